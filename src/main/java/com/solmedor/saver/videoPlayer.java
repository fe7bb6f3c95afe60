/*
 * Plays a video full screen in a VideoView built in code, with a MediaController for playback
 * controls.
 */
package com.solmedor.saver;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the link given in the extra "vid", with playback controls.
 */
public class videoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("vid")));
        // VideoView holds this start until the video is prepared, then begins playback.
        video.start();
    }
}
