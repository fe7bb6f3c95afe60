/*
 * Shows the files of the status folder on external storage in a two-column grid, newest first,
 * with banner ads above the grid. onCreate and onResume both hand loadMedia to a Permission check
 * for storage. loadMedia lists and sorts the folder and installs a whatsappAdapter wrapped in a
 * native-ad adapter. The adapter calls loadMedia back after each save, so the list refreshes in
 * place. A granted request restarts the activity so that onCreate runs again with access.
 */
package com.solmedor.saver;

import Utils.Permission;
import Utils.allinone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import config.admob;
import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class whatsappapi extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private TextView tvBack,tvGo;
    String whatsappStatus;
    File whatsappStatusFile;
    File[] whatsappStatusFiles;
    Uri whatsappStatusUri;
    /**
     * Handed to Permission and matched in onRequestPermissionsResult to pick out the storage
     * request.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;
    Permission mPermission;
    File file;
    /** The status folder under external storage, and the app that Go starts. */
    String statusFolder = "/WhatsApp/Media/.Statuses";
    String appPackage = "com.whatsapp";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whatsappapi);
        tvBack=findViewById(R.id.tvBack);
        tvGo=findViewById(R.id.txtGo);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the app named by appPackage, using the application context.
                allinone.runApp(appPackage,getApplicationContext());
            }
        });

        LinearLayout nativeAdContainer = findViewById(R.id.unitads);


        // The banner is built inside try/catch so an ad failure does not stop the grid from being
        // set up.
        try{
            AdView adView=new AdView(this, facebookAudienceNetwork.fbBannerID_HOME, AdSize.BANNER_320_50);


            nativeAdContainer.addView(adView);
            adView.loadAd();
        }catch(Exception ex){ex.getStackTrace();}



        admob.admobBannerCall(this,findViewById(R.id.admob));

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Runnable myRun = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };

        // Permission gets the storage permission, loadMedia as its action and the request code;
        // check then runs against this activity.
        mPermission=new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},myRun,CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);

    }

    void loadMedia() {

        // The hidden ".Statuses" folder under the app's media directory on external storage.
        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + statusFolder;
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);

        String state = Environment.getExternalStorageState();


        //get all files from folder into a list

        ArrayList<String> modelString = new ArrayList<String>();

        // Listing happens only when storage is mounted and the path is a directory; listFiles can
        // still return null, which is checked next.
        if (Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {
                for (File f : whatsappStatusFiles) {
                    file = f;
                    modelString.add(file.getName());
                }
            }
        }



        // fetching media from file and sorting list after by last first
        // Check External Storage to read from


        if (whatsappStatusFiles != null && Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {

            // sort File by last modified date


            Arrays.sort(whatsappStatusFiles, new Comparator<File>() {
                // Orders newest first by comparing the long timestamps instead of subtracting
                // them, which avoids overflow when cast to int: times 200 and 100 give -1, so the
                // file from 200 comes first.
                public int compare(File f1, File f2) {
                    if (f1.lastModified() > f2.lastModified()) return -1;
                    else if (f1.lastModified() < f2.lastModified()) return 1;
                    return 0;
                }
            });


            //check media if empty or no
            if (whatsappStatusFiles.length <= 0) {
                // An empty folder also drops any adapter set earlier, so no deleted file is listed.
                mRecyclerView.setAdapter(null);
                Toast.makeText(whatsappapi.this, "No items to display", Toast.LENGTH_LONG).show();

            } else {

                // The inner adapter is wrapped together with the native placement id, and
                // notifyDataSetChanged is sent to the inner adapter.
                RecyclerView.Adapter adapter = statusAdapter(whatsappStatusFiles);
                RecyclerView.Adapter wrappedAdapter = FBNativeAdAdapter.Builder.with(facebookAudienceNetwork.fbNAtive_HOME, adapter).build();
                mRecyclerView.setAdapter(wrappedAdapter);
                adapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Builds the grid's inner adapter; loadMedia wraps what this returns.
     */
    RecyclerView.Adapter statusAdapter(File[] files) {
        return new whatsappAdapter(this, files);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Runnable myRun = new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        };

        // Built again on every resume, so returning to the screen lists and sorts the folder anew.
        mPermission=new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},myRun,CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_REQUEST_PERMISSION_STORAGE) {
            // A grant restarts the activity after 500 ms with its own intent, so onCreate repeats
            // with storage access. A denial or an empty result hands over to notgrantedPermission
            // after the same delay.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        startActivity(getIntent());
                    }
                }, 500);
            }else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPermission.notgrantedPermission(whatsappapi.this);
                    }
                }, 500);
            }
        }
    }
}
