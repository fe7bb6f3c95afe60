/*
 * Shows saved media files as cards with a thumbnail chosen by file type, a video or GIF badge, a
 * shortened title, a date and a size, and turns taps into file actions. It works directly on the
 * caller's list of recylerview_map_adapter entries. onBindViewHolder reads that list by position,
 * and the delete action shrinks it after removing the file and notifying the media scanner. The
 * overflow button opens a rename, move, play, share and delete menu, a card tap plays the file,
 * and a long press opens the same menu on the card. Taps at positions that are multiples of ten
 * also show the interstitial shared through MainActivity.
 */
package com.solmedor.saver;

import Utils.allinone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.macao.directorypicker.directoryPicker;
import com.macao.directorypicker.directoryPickerConfig;
import com.squareup.picasso.Picasso;

import config.admob;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy: deleting a row removes its entry here, so the caller
     * sees the shorter list too, and RecyclerView positions index straight into it.
     */
    private ArrayList<recylerview_map_adapter> mData;
    /**
     * Used as the context for views, images and intents. The rename action casts it to
     * FragmentActivity, so the host must be one, and the move action delivers its picker result to
     * it.
     */
    private Activity activity;
    Long size = Long.getLong("122");
    /**
     * Scratch slot reassigned by every bind and every delete; its value only means something
     * inside the call that just set it.
     */
    private File file;
    /**
     * Titles longer than this many characters are cut to exactly this many in onBindViewHolder.
     */
    int rmCharacter = 20;
    private InterstitialAd admobInterstitial;
    // data is passed into the constructor

    recylerview_adapter(Activity activity, ArrayList<recylerview_map_adapter> data) {
        this.mData = data;
        this.activity = activity;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching it to parent, because the RecyclerView attaches
        // rows itself.
        View view = inflater.inflate(R.layout.my_videos_view, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        recylerview_map_adapter vi = mData.get(position);
        file = new File(vi.getFilePath());
        // The badges are hidden first, so a recycled row keeps no earlier file's badge. Directory
        // entries bind nothing else, so their row keeps whatever its other views last showed.
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        if (!file.isDirectory()) {
            // The type checks run in the order video, audio, image, PDF, and the first match sets
            // the thumbnail; a file matching none keeps whatever thumbnail the recycled row last
            // showed.
            if (allinone.isVideo(vi.getFilePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);
                try {
                    // Glide decodes a frame from the video file itself and shows the thunbails
                    // drawable until that frame is ready.
                    Glide.with(activity)
                            .load(file)
                            .placeholder(R.drawable.thunbails)
                            .into(holder.thumbnail);
                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else if (allinone.isAudio(vi.getFilePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));

            } else if (allinone.isImage(vi.getFilePath())) {

                // The GIF test lowercases the path, so both .gif and .GIF get the badge.
                if (vi.getFilePath().toLowerCase().endsWith(".gif")) {
                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                }

                // Picasso draws a still picture, so for a GIF the badge is what marks it as
                // animated.
                Picasso.with(activity).load(file).into(holder.thumbnail);

            } else if (allinone.isPDF(vi.getFilePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
            }

            // long titles are cut, short ones lose their extension
            int dot = vi.getTitle().lastIndexOf(".");
            // With the limit of 20, "holiday_video_clip_2020.mp4" (27 characters) shows
            // "holiday_video_clip_2" and "clip.mp4" shows "clip". A title with no dot, such as
            // "notes", is shown whole because dot is -1.
            holder.title.setText(vi.getTitle().length() > rmCharacter ? vi.getTitle().substring(0, rmCharacter) : vi.getTitle().substring(0, dot >= 0 ? dot : vi.getTitle().length()));

            // timestamps longer than seconds are cut to their first ten digits
            try {
                // A 13-digit millisecond value such as 1473451856123 is longer than ten
                // characters, so its first ten digits, 1473451856, are parsed back as seconds; a
                // value of ten digits or fewer is passed on unchanged. A null value, or a
                // ten-digit prefix above Integer.MAX_VALUE, throws, and the catch leaves the date
                // text as it was.
                holder.lastmodifed.setText(getDate(vi.getLastModifed().toString().length() > ("1473451856").length() ? Integer.parseInt(vi.getLastModifed().toString().substring(0, "1473451856".length())) : vi.getLastModifed()));
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                // file.length() gives 0 for a missing file, so such a row shows a zero size
                // instead of failing; formatShortFileSize renders the byte count with a unit.
                size = file.length();
                holder.size.setText(Formatter.formatShortFileSize(activity, size));
            } catch (Exception e) {
                e.getStackTrace();
            }

        }


    }


    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so changes made to the list need a notify
        // call before they show.
        return mData.size();
    }


    /**
     * The overflow button and the card both send taps to onClick. A long press on the card goes to
     * onLongClick. viewIds tells the two views apart.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView thumbnail;
        private ImageView imagePlayer;
        private ImageView imagePlayerGif;
        private TextView title, size, lastmodifed;
        private ImageButton menu;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            title = itemView.findViewById(R.id.title);
            size = itemView.findViewById(R.id.size);
            lastmodifed = itemView.findViewById(R.id.lastmodifed);
            menu = itemView.findViewById(R.id.menu);
            cardView = itemView.findViewById(R.id.card_view);
            menu.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // A row that is being removed has no position any more.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // vi is captured at tap time, so the menu actions picked later act on this entry's
            // path even if rows shift in between.
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());

            // Positions 0, 10, 20 and so on show the shared ad. The tap's own action below runs
            // right away and does not wait for the ad to close.
            if ((getAdapterPosition() % 10) == 0) {
                MainActivity.minterstitialAd.show();
                MainActivity.minterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Loading the next ad on close, with the request kept in MainActivity,
                        // lets a later tap at a multiple-of-ten position show one again.
                        MainActivity.minterstitialAd.loadAd(MainActivity.madRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("abc", "=============InterError====" + i);
                    }
                });
            }


            // viewIds[0] is the overflow button, so the popup is anchored to it.
            if (viewIds[0] == view.getId()) {
                PopupMenu popup = new PopupMenu(activity, menu);
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_rename) {
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename alertDialog = dialog_rename.newInstance(vi.getFilePath());
                            // Not cancelable, so back presses and outside touches do not dismiss
                            // the rename dialog.
                            alertDialog.setCancelable(false);
                            alertDialog.show(fm, "fragment_alert");

                        }
                        else if (item.getItemId() == R.id.menu_movefile) {
                            // The path is parked in the static recyclerview.filepath because the
                            // picker's answer comes back to the activity's onActivityResult under
                            // ACTIVITY_CODE_REQUEST_PATH, not to this callback.
                            recyclerview.filepath = vi.getFilePath();
                            Intent intent = new Intent(activity, directoryPicker.class);
                            intent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            intent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            intent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(intent, recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                        }
                        else if (item.getItemId() == R.id.menu_play) {
                            // Paths ending in .gif open in gifanimate, with the path under the key
                            // "gif"; every other path goes to allinone.mPlayer.
                            if (vi.getFilePath().endsWith(".gif")) {
                                Intent intent2 = new Intent(activity, gifanimate.class);
                                intent2.putExtra("gif", vi.getFilePath());
                                activity.startActivity(intent2);
                            } else {
                                allinone.mPlayer(vi.getFilePath(), activity);
                            }
                        }
                        else if (item.getItemId() == R.id.menu_share) {
                            allinone.mediaShare(vi.getFilePath(), activity);
                        }
                        else if (item.getItemId() == R.id.menu_delete) {
                            // The entry is removed only when the file existed and delete()
                            // returned true; otherwise the menu closes with the list unchanged.
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        Uri fileUri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                                        } else {
                                            fileUri = Uri.fromFile(file);
                                        }
                                        // The scan broadcast lets the media store notice that the
                                        // file is gone; a failure here is caught, so the list
                                        // still updates.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    // The position is read again when the item is picked, since
                                    // rows may have moved since the tap. Example: with 5 entries,
                                    // deleting position 2 leaves 4, and notifyItemRangeChanged(2,
                                    // 2) rebinds the two rows that moved up.
                                    int removed = ViewHolder.this.getAdapterPosition();
                                    mData.remove(removed);
                                    notifyItemRemoved(removed);
                                    notifyItemRangeChanged(removed, mData.size() - removed);

                                }
                            }
                        }
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });

                popup.show();
            }
            else if (viewIds[1] == view.getId()) {

                // viewIds[1] is the card; a tap on it plays the file directly, using the same .gif
                // test as the menu's play action.
                if (vi.getFilePath().endsWith(".gif")) {
                    Intent intent2 = new Intent(activity, gifanimate.class);
                    intent2.putExtra("gif", vi.getFilePath());
                    activity.startActivity(intent2);
                } else {
                    allinone.mPlayer(vi.getFilePath(), activity);
                }
            }

        }

        /**
         * A long press on the card opens the same menu, anchored to the card, and is reported as
         * consumed, so no tap follows when the press ends.
         */
        @Override
        public boolean onLongClick(View view) {
            // A row being removed has no position; returning false leaves the press unconsumed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }
            final recylerview_map_adapter vi = mData.get(getAdapterPosition());
            // Only the card is registered for long presses, so this is the branch that runs.
            if (viewIds[1] == view.getId()) {
                PopupMenu popup = new PopupMenu(activity, cardView);
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());

                // These actions match onClick's menu: rename, move, play, share and delete behave
                // the same, and delete reads the row's position when the item is picked.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_rename) {
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            dialog_rename alertDialog = dialog_rename.newInstance(vi.getFilePath());
                            alertDialog.setCancelable(false);
                            alertDialog.show(fm, "fragment_alert");

                        } else if (item.getItemId() == R.id.menu_movefile) {
                            recyclerview.filepath = vi.getFilePath();
                            Intent intent = new Intent(activity, directoryPicker.class);
                            intent.putExtra(String.valueOf(directoryPickerConfig.CREATE_NEW_DIRECTORY_WITH_THIS_NAME), "");
                            intent.putExtra(String.valueOf(directoryPickerConfig.ALLOW_READ_EXTERNAL_STORAGE), true);
                            intent.putExtra(String.valueOf(directoryPickerConfig.ACTIVITY_CODE_REQUEST), recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                            activity.startActivityForResult(intent, recyclerview.ACTIVITY_CODE_REQUEST_PATH);
                        } else if (item.getItemId() == R.id.menu_play) {
                            if (vi.getFilePath().endsWith(".gif")) {
                                Intent intent = new Intent(activity, gifanimate.class);
                                intent.putExtra("gif", vi.getFilePath());
                                activity.startActivity(intent);
                            } else {
                                allinone.mPlayer(vi.getFilePath(), activity);
                            }
                        } else if (item.getItemId() == R.id.menu_share) {
                            allinone.mediaShare(vi.getFilePath(), activity);
                        } else if (item.getItemId() == R.id.menu_delete) {
                            file = new File(vi.getFilePath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        Uri fileUri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                                        } else {
                                            fileUri = Uri.fromFile(file);
                                        }
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                    // As in onClick, the media scan runs before the entry leaves
                                    // the list, and the rows after it are rebound.
                                    int removed = ViewHolder.this.getAdapterPosition();
                                    mData.remove(removed);
                                    notifyItemRemoved(removed);
                                    notifyItemRangeChanged(removed, mData.size() - removed);

                                }
                            }
                        }

                        return true;
                    }
                });

                popup.show();
                return true;

            }
            return false;
        }
    }

    /**
     * Treats time as seconds since the epoch: it is multiplied by 1000 into milliseconds and
     * formatted as yyyy-MM-dd HH:mm:ss in the default time zone and locale. For example,
     * 1473451856 becomes a Date at 1473451856000 ms.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(time * 1000);
        return sdf.format(date);
    }

    /**
     * Index 0 is the overflow button and index 1 is the card; onClick and onLongClick compare the
     * clicked view's id against these.
     */
    private int[] viewIds = {R.id.menu, R.id.card_view};

    /**
     * Builds a new interstitial on each call with the unit id in admob.interstitial and shows it
     * as soon as it finishes loading; a load failure only logs its error code. It does not touch
     * the ad shared through MainActivity.
     */
    public void ShowFulladmob() {
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(admob.interstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("abc", "========error=========" + i);
                super.onAdFailedToLoad(i);
            }
        });
    }

}
