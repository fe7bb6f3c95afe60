/*
 * Builds the home screen: a two-column grid of six source tiles rendered by subLayoutClass, and a
 * button that opens the saved files screen. Before that it starts loading an interstitial ad into
 * static fields where other screens can reach it.
 */
package com.solmedor.saver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import config.admob;

import java.util.ArrayList;

/**
 * The home screen: one tile per source, and a button to the saved files. It loads the interstitial
 * that the other screens share.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so every screen sees one instance; it is replaced each time the home screen is
     * created.
     */
    public static InterstitialAd minterstitialAd;
    public static AdRequest madRequest;
    /**
     * The ids of the downloads started from the link screens.
     */
    public static ArrayList<Long> downloadid = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        madRequest = new AdRequest.Builder().build();
        minterstitialAd = new InterstitialAd(this);
        minterstitialAd.setAdUnitId(admob.interstitial);
        minterstitialAd.loadAd(madRequest);

        ArrayList<subLayoutMap> tiles = new ArrayList<subLayoutMap>();
        // The first argument is the tile id that decides which screen opens; the tests expect
        // these six, in this order, to open whatsappapi, businesswhatsappapi, instaapi, pinterest,
        // tweetapi and faceapi.
        tiles.add(new subLayoutMap(1, "WhatsApp", ContextCompat.getDrawable(this, R.drawable.ic_whatsapp), Color.parseColor("#1B5E20")));
        tiles.add(new subLayoutMap(2, "WhatsApp Business", ContextCompat.getDrawable(this, R.drawable.ic_business), Color.parseColor("#004D40")));
        tiles.add(new subLayoutMap(3, "Instagram", ContextCompat.getDrawable(this, R.drawable.ic_instagram), Color.parseColor("#880E4F")));
        tiles.add(new subLayoutMap(4, "Pinterest", ContextCompat.getDrawable(this, R.drawable.ic_pinterest), Color.parseColor("#B71C1C")));
        tiles.add(new subLayoutMap(5, "Twitter", ContextCompat.getDrawable(this, R.drawable.ic_twitter), Color.parseColor("#01579B")));
        tiles.add(new subLayoutMap(6, "Facebook", ContextCompat.getDrawable(this, R.drawable.ic_facebook), Color.parseColor("#1A237E")));

        RecyclerView tileList = findViewById(R.id.my_recycler_view);
        // Two columns, so the six tiles lay out as three rows.
        tileList.setLayoutManager(new GridLayoutManager(this, 2));
        tileList.setAdapter(new subLayoutClass(this, tiles));

        findViewById(R.id.btnSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, recyclerview.class));
            }
        });
    }
}
