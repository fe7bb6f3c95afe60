/*
 * Runs the home screen under Robolectric: one test checks that the six tiles show their titles in
 * order and that the saved files button opens recyclerview, the other that each tile opens its own
 * screen, both with the interstitial from onCreate in place and after it is swapped for a fresh
 * one.
 */
package com.solmedor.saver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static RecyclerView startHome(MainActivity activity) {
        RecyclerView tiles = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Running the main looper's pending work lets the RecyclerView lay out, so
        // findViewHolderForAdapterPosition finds holders for the tiles.
        shadowOf(Looper.getMainLooper()).idle();
        return tiles;
    }

    /** Starts the app and prints what its home screen shows; the README's start command runs it. */
    @Test
    public void homeScreenShowsSixTilesAndSavedFiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = startHome(activity);
        String[] titles = {"WhatsApp", "WhatsApp Business", "Instagram", "Pinterest", "Twitter", "Facebook"};
        assertEquals(titles.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            assertEquals(titles[i], title.getText().toString());
            System.out.println("Tile " + (i + 1) + ": " + title.getText());
        }
        Button saved = (Button) activity.findViewById(R.id.btnSaved);
        System.out.println("Button: " + saved.getText());
        saved.performClick();
        // getNextStartedActivity also removes the intent, so later checks only see newer starts.
        assertEquals(recyclerview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreenOnceTheAdClosesOrAtOnceWithNoAdLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = startHome(activity);
        Class<?>[] screens = {whatsappapi.class, businesswhatsappapi.class, instaapi.class, pinterest.class, tweetapi.class, faceapi.class};
        for (int i = 0; i < screens.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            // With the interstitial created in onCreate, a click is expected to start nothing
            // until queued main-thread work runs.
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // A fresh, never-loaded interstitial replaces the shared one; each click must then start
        // its screen at once, with no looper run.
        MainActivity.minterstitialAd = new InterstitialAd(activity);
        for (int i = 0; i < screens.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
