package com.solmedor.saver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image or the animated gif at the path given in the extra "gif".
 */
public class gifanimate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(source()).placeholder(R.drawable.thunbails).into(image);
    }

    String source() {
        return getIntent().getStringExtra("gif");
    }
}
