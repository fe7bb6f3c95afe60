/*
 * Shows a list of files as RecyclerView cards, each with a preview, a save button, a share button
 * and a tap action. onBindViewHolder picks a preview through the allinone type checks: a video
 * frame via Glide, an image via Picasso, and fixed drawables for audio and PDF. It then wires the
 * three click handlers for that position. Save moves the file into the folder from
 * mBaseFolderPath, asks the media scanner to index the result, then calls loadMedia on the host
 * activity. Tapping the card may first show the app-wide interstitial held in MainActivity, then
 * opens the file in gifanimate or through allinone.mPlayer.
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

class BusinesswhatsappAdapter extends RecyclerView.Adapter<BusinesswhatsappAdapter.ViewHolder> {
    Long size = Long.getLong("122");
    /**
     * Recreated on every save click and dismissed at the end of that same click, since the move
     * runs on the main thread inside the handler.
     */
    ProgressDialog prgDialog;
    SharedPreferences sharedPref;
    /**
     * The rows' backing files, kept as given rather than copied; row i shows mData[i], and
     * getItemCount returns its length.
     */
    private File[] mData;
    /**
     * Overwritten by every bind, so it holds only the last bound row's file; the click handlers
     * read mData[position] instead of this field.
     */
    private File file;
    private Activity activity;
    /**
     * Set only by ShowFulladmob; a second call replaces the earlier ad object.
     */
    private InterstitialAd admobInterstitial;
    // data is passed into the constructor
    BusinesswhatsappAdapter(Activity context, File[] data) {
        this.mData = data;
        this.activity = context;
    }

    /**
     * Creates a fresh interstitial with the unit id from admob.interstitial, starts loading it,
     * and shows it from onAdLoaded, so it appears as soon as loading ends. A failed load is only
     * logged with its error code, and nothing is shown.
     */
    public void ShowFulladmob() {
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(admob.interstitial);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("abc", "========error=========" + errorCode);

                super.onAdFailedToLoad(errorCode);

            }
        });

    }

    // inflates the row layout from xml when needed
    @Override
    public BusinesswhatsappAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_recylcer_children, parent, false);
            return new BusinesswhatsappAdapter.ViewHolder(view);
    }

    // binds the file preview and actions to each row
    @Override
    public void onBindViewHolder(final BusinesswhatsappAdapter.ViewHolder holder, final int position) {
        file = mData[position];
        // The badges are hidden first, so a recycled row keeps no earlier file's badge.
        // Directories get no preview here; only the click handlers below are set for them.
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        if (!file.isDirectory()) {
            // The type checks run in the order video, audio, image, PDF on the absolute path, so a
            // path that two helpers accept takes the earlier branch.
            if (allinone.isVideo(file.getAbsolutePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);

                try {
                    // Glide shows the thunbails drawable until the frame is ready. Any exception
                    // is caught and dropped, since getStackTrace only returns the trace and logs
                    // nothing.
                    Glide.with(activity).load(file).placeholder(R.drawable.thunbails).into(holder.thumbnail);
                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else if (allinone.isAudio(file.getAbsolutePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));
            } else if (allinone.isImage(file.getAbsolutePath())) {

                // The extension test lowercases the path, so both a.gif and a.GIF get the GIF
                // badge; the image itself still goes through Picasso below.
                if (file.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                    holder.imagePlayer.setVisibility(View.GONE);
                }


                holder.imagePlayer.setVisibility(View.GONE);
                Picasso.with(activity).load(file).into(holder.thumbnail);
            } else if (allinone.isPDF(file.getAbsolutePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }
        }
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads mData[position] at click time rather than the file field, which later
                // binds overwrite; position is the value captured when this row was bound.
                File inputFile = mData[position];
                File input = new File(inputFile.getAbsolutePath());
                // mBaseFolderPath may create the folder and store its path on first use; output is
                // that folder itself, not a file inside it.
                File output = new File(mBaseFolderPath());
                prgDialog = new ProgressDialog(activity);
                // Set Cancelable as False
                prgDialog.setCancelable(false);

                // Show Progress Dialog
                prgDialog.show();
                try {
                    // The returned file is the moved copy at its new place, and it is what gets
                    // scanned. An IOException skips the toast, scan and reload and goes straight
                    // to the failure toast; other exception types are not caught here.
                    final File finalFile = allinone.moveFile(input, output, false);
                    Log.e("abc", "===src=====" + input);
                    Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();

                    // Asks the media scanner to index the moved file so media apps can list it.
                    // The callback runs later, after this click has returned, and only logs the
                    // path, uri and destination.
                    MediaScannerConnection.scanFile(activity, new String[]{finalFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("abc", "=Media path=" + path);
                            Log.e("abc", "=Media uri=" + uri);
                            Log.e("abc", "=Media dest string=" + finalFile.toString());
                        }
                    });
                    ((businesswhatsappapi) activity).loadMedia();

                } catch (IOException e) {
                    Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }
                // Reached after both success and IOException, so the dialog closes in either case.
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final File item = mData[position];

                // every other item shows the interstitial, when it is loaded, before opening
                if (position % 2 == 0 && MainActivity.minterstitialAd.isLoaded()) {

                    MainActivity.minterstitialAd.show();
                    MainActivity.minterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reloading on close with the shared MainActivity.madRequest is what
                            // lets a later even-position tap find isLoaded() true again.
                            MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);//preloader
                            // Extensions are compared case-sensitively: paths ending .jpg, .gif or
                            // .png go to gifanimate with the path in the "gif" extra. Anything
                            // else, such as clip.mp4 or photo.JPG, goes to allinone.mPlayer.
                            if (item.getAbsolutePath().endsWith(".jpg")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);

                            } else if (item.getAbsolutePath().endsWith(".gif")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);


                            } else if (item.getAbsolutePath().endsWith(".png")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);
                            } else {

                                allinone.mPlayer(item.getAbsolutePath(), activity);

                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("abc", "=============InterError====" + errorCode);
                            if (item.getAbsolutePath().endsWith(".jpg")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);

                            } else if (item.getAbsolutePath().endsWith(".gif")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);


                            } else if (item.getAbsolutePath().endsWith(".png")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif",
                                        item.getAbsolutePath());

                                activity.startActivity(intent);
                            } else {

                                allinone.mPlayer(item.getAbsolutePath(), activity);

                            }
                        }
                    });
                }
                else {
                    // Odd positions, and even ones with no ad loaded (whose show() would do nothing
                    // and call back nothing), open the file at once with the same dispatch.
                    if (item.getAbsolutePath().endsWith(".jpg")) {
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif",
                                item.getAbsolutePath());

                        activity.startActivity(intent);

                    } else if (item.getAbsolutePath().endsWith(".gif")) {
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif",
                                item.getAbsolutePath());

                        activity.startActivity(intent);


                    } else if (item.getAbsolutePath().endsWith(".png")) {
                        Intent intent = new Intent(activity, gifanimate.class);
                        intent.putExtra("gif",
                                item.getAbsolutePath());

                        activity.startActivity(intent);
                    } else {

                        allinone.mPlayer(item.getAbsolutePath(), activity);

                    }
                }



            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the row's file by its absolute path through allinone.mediaShare, reading
                // mData at click time like the other handlers.
                allinone.mediaShare(mData[position].getAbsolutePath(), activity);
            }
        });


    }

    /**
     * Returns the save folder: the path stored under pref_dir in the preferences named
     * pref_appname. When that value is missing or equals the sentinel "DEFAULT", it builds the
     * foldername folder under external storage and stores it, so later calls take the first
     * branch.
     */
    String mBaseFolderPath() {
        String sendPath;
        sharedPref =
                activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (!sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            sendPath = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(sendPath).exists()) {
                // mkdir makes only the last path level and its false result is ignored, so the
                // returned path may not exist if its parent is missing.
                new File(sendPath).mkdir();
            }
        } else {
            // For example, with external storage at /storage/emulated/0 and foldername Saves, this
            // yields /storage/emulated/0/Saves.
            sendPath = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername);
            if (!new File(sendPath).exists()) {
                new File(sendPath).mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), sendPath);
            // apply writes to disk in the background, but the new value is visible in memory to
            // the next getString right away.
            editor.apply();
        }

        return sendPath;
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // The count follows the array passed to the constructor, so a null array throws here.
        return mData.length;
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView imagePlayer;
        private ImageView imagePlayerGif;
        private Button save;

        private ImageButton share;
        private CardView cardView;

        /**
         * Looks each child view up once per inflated row, so later binds reuse these references.
         * share is found by the id view, and cardView is the whole-card tap target.
         */
        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);

            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            save = itemView.findViewById(R.id.save);
            share = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }


}
