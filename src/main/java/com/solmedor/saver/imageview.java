package com.solmedor.saver;

/**
 * Shows the image at the link given in the extra "src".
 */
public class imageview extends gifanimate {

    @Override
    String source() {
        return getIntent().getStringExtra("src");
    }
}
