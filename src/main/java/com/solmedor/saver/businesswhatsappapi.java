package com.solmedor.saver;

import android.support.v7.widget.RecyclerView;

import java.io.File;

/**
 * The status screen of WhatsApp Business: its own status folder, listed through
 * BusinesswhatsappAdapter, with Go starting WhatsApp Business.
 */
public class businesswhatsappapi extends whatsappapi {
    {
        statusFolder = "/WhatsApp Business/Media/.Statuses";
        appPackage = "com.whatsapp.w4b";
    }

    @Override
    RecyclerView.Adapter statusAdapter(File[] files) {
        return new BusinesswhatsappAdapter(this, files);
    }
}
