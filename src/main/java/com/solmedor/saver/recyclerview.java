/*
 * Lists the save folder's files, newest first, by building a new recylerview_adapter over them
 * each time loadFiles runs: at start, after a rename from dialog_rename and after a move, which
 * comes back from the directory picker through onActivityResult.
 */
package com.solmedor.saver;

import Utils.allinone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved files screen: the files of the save folder, newest first, through recylerview_adapter.
 */
public class recyclerview extends AppCompatActivity {
    /**
     * The file being moved, set by recylerview_adapter before it opens the directory picker.
     */
    static String filepath;
    static final int ACTIVITY_CODE_REQUEST_PATH = 101;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        loadFiles();
    }

    void loadFiles() {
        // The folder comes from the app's preferences, defaulting to the app folder at the root of
        // external storage.
        String folder = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE).getString(getString(R.string.pref_dir),
                Environment.getExternalStorageDirectory() + File.separator + getString(R.string.foldername));
        ArrayList<recylerview_map_adapter> rows = new ArrayList<recylerview_map_adapter>();
        File[] files = new File(folder).listFiles();
        // listFiles gives null when the folder doesn't exist or can't be read; the list then shows
        // empty.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Arguments reversed for descending order: files modified at 200 and 100 come
                    // out 200 first.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File f : files) {
                rows.add(new recylerview_map_adapter(f.getAbsolutePath(), f.getName(), f.lastModified()));
            }
        }
        list.setAdapter(new recylerview_adapter(this, rows));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result under ACTIVITY_CODE_REQUEST_PATH that returned a chosen location is
        // handled.
        if (requestCode == ACTIVITY_CODE_REQUEST_PATH && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The chosen URI's path is the target folder; with move true, the original is
                // deleted once copied.
                allinone.moveFile(new File(filepath), new File(data.getData().getPath()), true);
            } catch (IOException e) {
                Toast.makeText(this, "Sorry we can't move the file.", Toast.LENGTH_SHORT).show();
            }
            loadFiles();
        }
    }
}
