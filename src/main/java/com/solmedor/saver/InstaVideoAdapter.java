/*
 * Backs a list of video URLs: each row's image view opens videoPlayer with the URL, and its button
 * downloads the video to the save folder. Besides the shared MainActivity interstitial shown at
 * every tenth position, the adapter keeps its own interstitial. getView recreates that ad and
 * starts loading it on every call, and ShowInter shows it after each tap or download if it has
 * loaded by then. Rows are reused through a ViewHolder kept in the view's tag. downloader and
 * mBaseFolderPath read preferences and resources through activity.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.io.File;
import java.util.ArrayList;

public class InstaVideoAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor; getCount and the click handlers read that
     * list.
     */
    ArrayList<String> videolist = new ArrayList<String>();
    SharedPreferences preferences;
    Activity activity;
    Context mContext;
    LayoutInflater layoutInflater;
    /**
     * Overwritten by each getView call, so ShowInter always uses the ad from the latest getView,
     * which may still be loading.
     */
    private InterstitialAd mInterstitialAd;

    public InstaVideoAdapter(Activity activity, Context context, ArrayList<String> videoarray) {
        mContext = context;

        videolist = videoarray;
        this.activity = activity;
        // Preferences and resources come from activity here, while the inflater uses mContext.
        preferences = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return videolist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new ad and load request are made for every row drawn, before the row is inflated or
        // reused.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        InstaVideoAdapter.ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta_video, viewGroup, false);
            holder = new InstaVideoAdapter.ViewHolder();


            holder.btndl = view.findViewById(R.id.btndl);

            holder.ivInsta = view.findViewById(R.id.ivInsta);


            view.setTag(holder);
        } else {
            holder = (InstaVideoAdapter.ViewHolder) view.getTag();
        }


        holder.ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0, 10, 20, ... also show the shared MainActivity ad, whose listener
                // reloads it with MainActivity.madRequest on close. The player starts right after,
                // without waiting for the ad.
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

                Intent i = new Intent(activity, videoPlayer.class);
                // videoPlayer receives the URL under the extra key "vid".
                i.putExtra("vid", videolist.get(position));
                activity.startActivity(i);
                // After the player starts, ShowInter may also show this adapter's own ad.
                ShowInter();

            }
        });

        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloader(videolist.get(position));
                ShowInter();
            }
        });
        return view;
    }
    /**
     * Shows the current ad only if it has finished loading, and starts another load either way, so
     * a tap before loading ends shows nothing.
     */
    private void ShowInter() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Builds the save folder path plus a random name plus the extension from the URL, and passes
     * the notification setting (true if unset). Adds the returned download id to
     * MainActivity.downloadid. On any exception it repeats once with "/" as the joiner, then shows
     * the failure toast if that also throws.
     */
    void downloader(String links) {
        try {
            String path = mBaseFolderPath() + File.separator + allinone.getRandomName() + webtools.getExtensionFromUrl(links);
            boolean isNotify = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);

            MainActivity.downloadid.add(downloaderFile.notificationDownloader(activity, links, path, isNotify));

            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                String path = mBaseFolderPath() + "/" + allinone.getRandomName() + webtools.getExtensionFromUrl(links);
                boolean isNotify = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);

                MainActivity.downloadid.add(downloaderFile.notificationDownloader(activity, links, path, isNotify));
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
            } catch (Exception text) {
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Uses the stored pref_dir path unless it is missing or "DEFAULT"; otherwise it builds the
     * foldername folder under external storage and stores it. mkdir makes only the last level, and
     * its false return is ignored.
     */
    String mBaseFolderPath() {
        String sendPath;
        if (!preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            sendPath = preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");

            if (!new File(sendPath).exists()) {
                new File(sendPath).mkdir();
            }
        } else {
            sendPath = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername);
            if (!new File(sendPath).exists()) {
                new File(sendPath).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), sendPath);
            editor.apply();
        }
        return sendPath;
    }


    /**
     * Makes its own local interstitial, separate from the mInterstitialAd field, and shows it once
     * onAdLoaded fires; failures are only logged.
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

    /**
     * Caches the button and image view per inflated row so reused rows skip the lookups.
     */
    private class ViewHolder {
        Button btndl;
        ImageView ivInsta;


    }
}
