/*
 * Backs the link screens: Get reads the pasted link, a worker thread fetches the page and extracts
 * its og:image and og:video links through webtools, and the result is posted back to the UI thread
 * for showMedia to show or report.
 */
package com.solmedor.saver;

import Utils.webtools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.jsoup.nodes.Document;

import java.util.ArrayList;

/**
 * Takes a post link, fetches its page off the main thread and lists the images (og:image) and the
 * videos (og:video) that the page names, each with a download button.
 */
public class instaapi extends AppCompatActivity {
    private EditText etLink;
    private ListView lvImages, lvVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instaapi);
        etLink = findViewById(R.id.etLink);
        lvImages = findViewById(R.id.lvImages);
        lvVideos = findViewById(R.id.lvVideos);

        findViewById(R.id.btnGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String link = etLink.getText().toString().trim();
                if (link.isEmpty()) {
                    Toast.makeText(instaapi.this, "Paste a post link first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fetch runs off the main thread, where Android forbids network access.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> images = null, videos = null;
                        try {
                            Document page = webtools.fetchPage(link);
                            images = webtools.metaContents(page, "og:image");
                            videos = webtools.metaContents(page, "og:video");
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                        // Copied into final locals so the anonymous Runnable below can capture
                        // them.
                        final ArrayList<String> foundImages = images, foundVideos = videos;
                        // Views may only be touched on the UI thread, so the result is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMedia(foundImages, foundVideos);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Null lists mean the page couldn't be fetched.
     */
    private void showMedia(ArrayList<String> images, ArrayList<String> videos) {
        // A failed fetch or a page with no media leaves the lists from an earlier search on
        // screen.
        if (images == null) {
            Toast.makeText(this, "Can't open that link.", Toast.LENGTH_SHORT).show();
        } else if (images.isEmpty() && videos.isEmpty()) {
            Toast.makeText(this, "No media found at that link.", Toast.LENGTH_SHORT).show();
        } else {
            // New adapters replace those of any earlier search.
            lvImages.setAdapter(new InstaImageAdapter(this, this, images));
            lvVideos.setAdapter(new InstaVideoAdapter(this, this, videos));
        }
    }
}
