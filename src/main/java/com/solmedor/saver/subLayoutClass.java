/*
 * Binds each subLayoutMap entry's title, icon and card colour into a tile. A tap starts one of six
 * activities, chosen by the entry's id from 1 to 6, and any other id does nothing. All six cases
 * follow one pattern: start the screen at once when MainActivity's static interstitial is not
 * loaded; otherwise show it and start the screen from its listener when it closes or reports a
 * load failure. ShowFulladmob is separate from this and uses an ad object of its own.
 */
package com.solmedor.saver;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.util.ArrayList;

/**
 * Shows one tile per source, with a title, an icon and a card colour. Tapping a tile shows the
 * shared interstitial, when it is loaded, and then opens the screen for that tile's id.
 */
class subLayoutClass extends RecyclerView.Adapter<subLayoutClass.ViewHolder> {

    /**
     * The caller's list itself; tiles index into it by adapter position.
     */
    private ArrayList<subLayoutMap> mData;
    private Activity activity;

    // data is passed into the constructor
    subLayoutClass(Activity activity, ArrayList<subLayoutMap> mData) {
        this.mData = mData;
        this.activity = activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each tile is inflated without attaching it to parent, because the RecyclerView attaches
        // it.
        View view = inflater.inflate(R.layout.sublayout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Title, icon and colour are all set on every bind, so a recycled tile keeps nothing from
        // the entry it showed before.
        subLayoutMap subLayoutMap = mData.get(i);
        viewHolder.title.setText(subLayoutMap.getTitle());
        viewHolder.icon.setImageDrawable(subLayoutMap.getIcon());
        // setCardBackgroundColor takes a colour value, so getColor must hold a resolved ARGB int,
        // not a colour resource id.
        viewHolder.cardView.setCardBackgroundColor(subLayoutMap.getColor());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The tile count follows the list's current size, so changes to the list need a notify
        // call before they show.
        return mData.size();
    }

    /**
     * Creates a fresh interstitial with the admob.interstitial unit id and shows it as soon as it
     * loads; a load failure only logs its code.
     */
    public void ShowFulladmob() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(admob.interstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("abc", "========error=========" + i);
                super.onAdFailedToLoad(i);
            }
        });
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card_view);
            // Only the card gets this listener; onClick still checks the id before acting.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The entry is looked up at tap time from the tile's current adapter position.
            subLayoutMap subLayoutMap = mData.get(getAdapterPosition());
            if (R.id.card_view == view.getId()) {
                // Ids 1 to 6 each map to one activity; an id outside that range matches no case
                // and the tap does nothing.
                switch (subLayoutMap.getId()) {
                    case 1: {
                        // The shared ad is shown before its listener is set. The listener replaces
                        // any earlier one, including the one set by recylerview_adapter.
                        // With no ad loaded, show() does nothing and no callback follows, so
                        // the screen opens at once.
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            // When no ad is loaded, no listener is attached and break leaves the
                            // switch, so the shared ad keeps whatever listener it had before.
                            activity.startActivity(new Intent(activity, whatsappapi.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // The next ad is requested before the screen starts, so a later
                                // tap can show one again; the screen opens only after this ad is
                                // dismissed.
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, whatsappapi.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                // The screen also starts when the ad reports a load failure, so an
                                // error still ends on whatsappapi.
                                activity.startActivity(new Intent(activity, whatsappapi.class));
                            }
                        });
                        break;
                    }
                    // Id 2 repeats the id 1 steps with businesswhatsappapi as the screen.
                    case 2: {
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            activity.startActivity(new Intent(activity, businesswhatsappapi.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // As for id 1, the reload comes before businesswhatsappapi starts.
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, businesswhatsappapi.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                activity.startActivity(new Intent(activity, businesswhatsappapi.class));
                            }
                        });
                        break;
                    }
                    // Id 3 repeats the same steps with instaapi.
                    case 3: {
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            activity.startActivity(new Intent(activity, instaapi.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, instaapi.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                activity.startActivity(new Intent(activity, instaapi.class));
                            }
                        });
                        break;
                    }
                    // Id 4 repeats the same steps with pinterest.
                    case 4: {
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            activity.startActivity(new Intent(activity, pinterest.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, pinterest.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                activity.startActivity(new Intent(activity, pinterest.class));
                            }
                        });
                        break;
                    }
                    // Id 5 repeats the same steps with tweetapi.
                    case 5: {
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            activity.startActivity(new Intent(activity, tweetapi.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, tweetapi.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                activity.startActivity(new Intent(activity, tweetapi.class));
                            }
                        });
                        break;
                    }
                    // Id 6 repeats the same steps with faceapi; it is the last id handled.
                    case 6: {
                        if (!MainActivity.minterstitialAd.isLoaded()) {
                            activity.startActivity(new Intent(activity, faceapi.class));
                            break;
                        }
                        MainActivity.minterstitialAd.show();
                        MainActivity.minterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                                activity.startActivity(new Intent(activity, faceapi.class));
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Log.e("abc", "=============InterError====" + i);
                                activity.startActivity(new Intent(activity, faceapi.class));
                            }
                        });
                        break;
                    }
                }

            }

        }
    }
}
