/*
 * Binds each file of a status folder to a grid card with a thumbnail, a save button and a share
 * button, and opens the file when the card is tapped. The activity passes the file array in. Each
 * binding reads mData by position, and the save, open and share listeners keep that position.
 * Saving resolves the target folder through mBaseFolderPath, which stores its default in shared
 * preferences, then asks the hosting whatsappapi activity to reload, so that activity must be the
 * one creating this adapter. Card taps use the interstitial ad held statically by MainActivity.
 */
package com.solmedor.saver;

import Utils.allinone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import config.admob;

import java.io.File;
import java.io.IOException;

class whatsappAdapter extends RecyclerView.Adapter<whatsappAdapter.ViewHolder> {


    /**
     * Built anew on every ShowFulladmob call; only that method uses it.
     */
    private InterstitialAd admobInterstitial;
    private Activity activity;
    private File[] mData;
    /**
     * Holds the file of the row bound most recently; the listeners read mData[position] instead,
     * so they do not depend on it.
     */
    private File file;
    Long size = Long.getLong("122");
    /**
     * Shared by all rows: each save tap replaces it with a new non-cancelable dialog, which is
     * dismissed before that click handler returns.
     */
    ProgressDialog prgDialog;
    SharedPreferences sharedPref;

    /**
     * Keeps a reference to the given array, so getItemCount and every listener see the elements in
     * the order the activity sorted them.
     */
    whatsappAdapter(Activity activity, File[] mData) {
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * Creates a new interstitial, starts loading it and shows it from onAdLoaded as soon as the
     * load finishes; on a failed load only the error code is logged and nothing is shown.
     */
    public void ShowFulladmob(){
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(admob.interstitial);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                admobInterstitial.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("abc","========error========="+i);
                super.onAdFailedToLoad(i);
            }
        });
    }

    @Override
    public whatsappAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.whatsapp_recylcer_children, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Directories get no thumbnail; a file whose type matches none of the checks below keeps
        // whatever the layout shows by default. The badges are hidden first, so a recycled row
        // keeps no earlier file's badge.
        file = mData[position];
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        if (!file.isDirectory()) {
            if (allinone.isVideo(file.getAbsolutePath())) {
                Log.e("abc","=========video======");
                holder.imagePlayer.setVisibility(View.VISIBLE);

                try {
                    // Glide decodes a frame of the video as the thumbnail, with the placeholder
                    // drawable shown until that frame is ready.
                    Glide.with(activity).load(file).placeholder(R.drawable.thunbails).into(holder.thumbnail);
                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else if (allinone.isAudio(file.getAbsolutePath())) {
                // Audio files, and PDFs below, get fixed icons instead of a decoded preview.
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
            } else if (allinone.isImage(file.getAbsolutePath())) {
                Log.e("abc","==========Image=======");

                // The path is lowercased first, so both .GIF and .gif get the GIF badge.
                if (file.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                    Log.e("abc","=========gif======");

                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                    holder.imagePlayer.setVisibility(View.GONE);

                }  {
                    Log.e("abc","========else=====");

                    holder.imagePlayer.setVisibility(View.GONE);
                    Picasso.with(activity).load(file).into(holder.thumbnail);
                }


            } else if (allinone.isPDF(file.getAbsolutePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }
        }


        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position captured at bind time picks the file, so the tap saves the file
                // this row was bound to.
                File f = mData[position];

                final File src = new File(f.getAbsolutePath());
                // mBaseFolderPath creates the folder if it is missing and may write the default
                // path to preferences before the move starts.
                File dest = new File(mBaseFolderPath());
                prgDialog = new ProgressDialog(activity);
                prgDialog.setCancelable(false);
                prgDialog.show();


                //wrap into try/catch to handle IOException
                try {
                    // moveFile gets the source, the target folder and false, and the file it
                    // returns is what the media scanner indexes. On success the list is then
                    // reloaded through the hosting activity; an IOException skips the toast, the
                    // scan and the reload and shows the failure toast instead.
                    final File finalDest = allinone.moveFile(src, dest, false);
                    Log.e("abc","===src====="+src);

                    Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();

                    // Scanning the new path lets gallery apps find the saved file; the callback
                    // only logs the path, the URI and the destination.
                    MediaScannerConnection.scanFile(activity, new String[]{finalDest.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("abc", "=Media path=" + path);
                            Log.e("abc", "=Media uri=" + uri);
                            Log.e("abc", "=Media dest string=" + finalDest.toString());
                        }
                    });

                    ((whatsappapi) activity).loadMedia();
                } catch (IOException e) {
                    //some error occurred, notify the user
                    Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }

                // Reached after success or an IOException alike, so either path closes the dialog.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }

            }
        });

        // Taps on even positions (0, 2, 4, ...) go through the shared MainActivity interstitial
        // when it is loaded and open the file only from the ad callbacks; other taps open it at
        // once, as show() on an ad that is not loaded does nothing and no callback follows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("abc","=================position===="+position);

                final File f = mData[position];

                // position%2==0 selects rows 0, 2, 4 and so on; for row 3 the check fails and the
                // file opens at once even when an ad is ready.
                if(position%2==0 && MainActivity.minterstitialAd.isLoaded()){
                    MainActivity.minterstitialAd.show();

                    // The listener is attached to the shared ad and stays there until the next ad
                    // tap replaces it.
                    MainActivity.minterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reloading the shared ad on close lets a later even-row tap show one
                            // again.
                            MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);

                            // The extension checks are case-sensitive: a.jpg opens in gifanimate
                            // under the "gif" extra, while a.JPG falls through to
                            // allinone.mPlayer, as does any video or audio file.
                            if (f.getAbsolutePath().endsWith(".jpg")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else if (f.getAbsolutePath().endsWith(".gif")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else if (f.getAbsolutePath().endsWith(".png")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else {
                                allinone.mPlayer(f.getAbsolutePath(), activity);
                            }
                        }
                        // Runs when a load of the shared ad fails while this listener is set, such
                        // as the reload started in onAdClosed, and opens the same file by the same
                        // rules.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("abc", "=============InterError===="+errorCode);

                            if (f.getAbsolutePath().endsWith(".jpg")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else if (f.getAbsolutePath().endsWith(".gif")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else if (f.getAbsolutePath().endsWith(".png")) {
                                Intent i = new Intent(activity, gifanimate.class);
                                i.putExtra("gif", f.getAbsolutePath());
                                activity.startActivity(i);
                            } else {
                                allinone.mPlayer(f.getAbsolutePath(), activity);
                            }
                        }
                    });


                }else {

                    // Same dispatch as in the ad callbacks: .jpg, .gif and .png go to gifanimate,
                    // everything else goes to allinone.mPlayer.
                    if (f.getAbsolutePath().endsWith(".jpg")) {
                        Intent i = new Intent(activity, gifanimate.class);
                        i.putExtra("gif", f.getAbsolutePath());
                        activity.startActivity(i);
                    } else if (f.getAbsolutePath().endsWith(".gif")) {
                        Intent i = new Intent(activity, gifanimate.class);
                        i.putExtra("gif", f.getAbsolutePath());
                        activity.startActivity(i);
                    } else if (f.getAbsolutePath().endsWith(".png")) {
                        Intent i = new Intent(activity, gifanimate.class);
                        i.putExtra("gif", f.getAbsolutePath());
                        activity.startActivity(i);
                    } else {
                        allinone.mPlayer(f.getAbsolutePath(), activity);
                    }


                }
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the bound row's file by absolute path.
                allinone.mediaShare(mData[position].getAbsolutePath(), activity);
            }
        });

    }

    /**
     * Returns the save folder: the path stored under pref_dir if one is set, otherwise the
     * foldername directory at the external storage root. The default is written back with apply(),
     * so later calls take the first branch. A stored value equal to "DEFAULT" counts as unset.
     */
    String mBaseFolderPath() {
        String destString;
        sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);


        if (!sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {

            destString = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(destString).exists()) {
                new File(destString).mkdir();
            }


        } else {
            destString =
                    Environment.getExternalStorageDirectory()
                            + File.separator
                            + activity.getResources().getString(R.string.foldername);
            if (!new File(destString).exists()) {
                new File(destString).mkdir();
            }

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), destString).apply();
        }
        return destString;
    }

    @Override
    public int getItemCount() {
        // One row per file in the array; the activity builds this adapter only for a non-empty
        // array.
        return mData.length;
    }

    /**
     * Looks up the card's views once, so binding only sets content and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView thumbnail, imagePlayer,imagePlayerGif;
        private Button save;
        private ImageButton share;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            save = itemView.findViewById(R.id.save);
            // The share button sits under the id view in the row layout.
            share = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.card_view);

        }

    }


}
