/*
 * Backs a list of image URLs for an AdapterView: each row shows the image loaded by Glide, a tap
 * opens it in imageview, and a button downloads it. getView reuses rows through a ViewHolder
 * stored in the view's tag and sets fresh click listeners on every call. downloader builds a
 * random file name with the URL's extension inside the folder from mBaseFolderPath, then records
 * the returned download id in MainActivity.downloadid. Taps at positions 0, 10, 20 and so on also
 * show the interstitial shared through MainActivity.
 */
package com.solmedor.saver;

import Utils.allinone;
import Utils.downloaderFile;
import Utils.webtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.io.File;
import java.util.ArrayList;

public class InstaImageAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor; getCount and every click read that list's
     * current contents.
     */
    ArrayList<String> imagelist = new ArrayList<String>();
    SharedPreferences preferences;
    Activity activity;
    Context mContext;
    LayoutInflater layoutInflater;
    /**
     * context (the second argument) supplies the preferences and the inflater. activity is the
     * Activity used to start screens and downloads. The list is stored as given, not copied.
     */
    public InstaImageAdapter(Activity activity, Context context, ArrayList<String> imgarray) {
        mContext = context;
        imagelist = imgarray;
        this.activity = activity;
        preferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers take the URL from imagelist instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an id names the same URL only while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        InstaImageAdapter.ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its holder kept in
        // the tag; otherwise the holder from the tag saves the findViewById lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta, viewGroup, false);
            holder = new InstaImageAdapter.ViewHolder();


            holder.btndl = view.findViewById(R.id.btndl);

              holder.ivInsta = view.findViewById(R.id.ivInsta);


            view.setTag(holder);
        } else {
            holder = (InstaImageAdapter.ViewHolder) view.getTag();
        }


        try {
            // Glide takes the URL string and shows the thunbails placeholder until it loads; any
            // exception here is dropped, since getStackTrace only returns the trace.
            Glide.with(mContext).load(imagelist.get(position)).placeholder(R.drawable.thunbails).into(holder.ivInsta);
        } catch (Exception e) {
            e.getStackTrace();
        }

        holder.ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {

                    // Positions 0, 10, 20, ... show the shared ad, whose listener only reloads it
                    // with MainActivity.madRequest on close and logs a failed load. The image
                    // screen starts right after show() without waiting for the ad to close.
                    if(position % 10 == 0)

                        {
                            MainActivity.minterstitialAd.show();
                            MainActivity.minterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    Log.e("abc","=============InterError===="+errorCode);
                                }
                            });
                        }



                Intent i = new Intent(activity, imageview.class);
                // imageview receives the URL under the extra key "src"; any exception from this
                // handler is caught and dropped.
                i.putExtra("src", imagelist.get(position));

                activity.startActivity(i);



            }  catch (Exception e1) {
                    e1.getStackTrace();
              }



        }
        });

        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloader(imagelist.get(position));
            }
        });
        return view;
    }


    private class ViewHolder {
        Button btndl ;
       ImageView ivInsta;
    }

    /**
     * Starts a download of links into the save folder, under a random name plus the extension
     * webtools derives from the URL. The pref_notificationdownloader setting, true when unset, is
     * passed on. On any exception the same steps run once more with File.separator as the joiner;
     * a second failure shows the failure toast.
     */
    void downloader(String links) {
        try {
            String path = mBaseFolderPath() + "/" + allinone.getRandomName() + webtools.getExtensionFromUrl(links);
            boolean isNotify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);

            // Each started download's id is added to the app-wide MainActivity.downloadid.
            MainActivity.downloadid.add(downloaderFile.notificationDownloader(activity, links, path, isNotify));

            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                String path = mBaseFolderPath() + File.separator + allinone.getRandomName() + webtools.getExtensionFromUrl(links);
                boolean isNotify = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);

                MainActivity.downloadid.add( downloaderFile.notificationDownloader(activity, links, path, isNotify));
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
            } catch (Exception text) {
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Uses the stored pref_dir path unless it is missing or "DEFAULT"; otherwise it builds the
     * foldername folder under external storage and stores that path. mkdir creates only the last
     * level, and its result is ignored.
     */
    String mBaseFolderPath() {
        String sendPath;
        if (!preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            sendPath = preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT");

            if (!new File(sendPath).exists()) {
                new File(sendPath).mkdir();
            }
        } else {
            sendPath = Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.foldername);
            if (!new File(sendPath).exists()) {
                new File(sendPath).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(mContext.getResources().getString(R.string.pref_dir), sendPath);
            editor.apply();
        }
        return sendPath;
    }


    /**
     * Each call makes its own local interstitial, loads it, and shows it as soon as onAdLoaded
     * fires; a failed load is only logged.
     */
    public void ShowFulladmob() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("abc", "========error=========" + errorCode);

                super.onAdFailedToLoad(errorCode);

            }
        });

    }
}
