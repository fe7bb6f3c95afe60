/*
 * Robolectric tests for the two status screens, whatsappapi and its subclass businesswhatsappapi,
 * and for the allinone file helpers. Each test writes status files with set modified times under
 * test external storage, then opens a screen with or without the storage permission. It taps
 * cards, buttons or menu items and checks the started intents, toasts, copies and moved files. The
 * static helpers file, open and card, together with startApp, are also used by SavedFilesTest,
 * which relies on file writing a file's name as its content.
 */
package com.solmedor.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import Utils.allinone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
    /**
     * Folder of the plain WhatsApp screen, relative to external storage.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";
    /** The two status screens, each with the folder it lists. */
    private static final String[] FOLDERS = {STATUSES, "WhatsApp Business/Media/.Statuses"};
    /**
     * Matched to FOLDERS by index, so SCREENS[i] lists FOLDERS[i]. The raw Class type is why the
     * loops cast unchecked.
     */
    private static final Class[] SCREENS = {whatsappapi.class, businesswhatsappapi.class};

    /**
     * Starts the app, which loads the shared interstitial. FileProvider keeps its roots across
     * tests, while each test gets its own external storage folder, so they are forgotten here.
     */
    @Before
    public void startApp() throws Exception {
        // Storage must read as mounted for the screens to list files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reads the private static field named sCache by reflection. If that field were absent,
        // every test's setup would throw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Makes a file of the given text under external storage, last modified at the given time. */
    static File file(String folder, String name, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Each test starts with empty storage, so the folder has to be made.
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // The content is the name's bytes, so the file length equals the name length; for example,
        // "clip.mp4" gives 8 bytes.
        out.write(name.getBytes());
        out.close();
        // Set after closing the stream, since writing would change the time again.
        f.setLastModified(modified);
        return f;
    }

    /**
     * With granted false the permission stays missing, so the screen does not list files (the
     * denied test sees a null array). The looper is drained so that listing and binding finish.
     */
    static <T extends whatsappapi> T open(Class<T> screen, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View card(whatsappapi activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        // Throws if that position has no laid-out row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsStatusesNewestFirstWithAnAdAfterEveryFourItems() throws IOException {
        // Times ranked b 5M, e 4M, c 3M, d 2M, a 1M give the expected order b, e, c, d, a.
        file(STATUSES, "a.jpg", 1000000);
        file(STATUSES, "b.mp4", 5000000);
        file(STATUSES, "c.png", 3000000);
        file(STATUSES, "d.gif", 2000000);
        file(STATUSES, "e.jpg", 4000000);
        whatsappapi activity = open(whatsappapi.class, true);

        String[] newestFirst = {"b.mp4", "e.jpg", "c.png", "d.gif", "a.jpg"};
        for (int i = 0; i < newestFirst.length; i++) {
            assertEquals(newestFirst[i], activity.whatsappStatusFiles[i].getName());
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Five files plus one ad row: the ad is at position 4 after four files, and the fifth file
        // is at position 5.
        assertEquals(6, adapter.getItemCount());
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(4)).itemView instanceof AdView);
        assertFalse(adapter.onCreateViewHolder(list, adapter.getItemViewType(5)).itemView instanceof AdView);

        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(3));
        // Position 3 is d.gif, so its gif icon shows. Rebinding the same holder to position 1,
        // e.jpg, must hide the icon again.
        adapter.bindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iconplayergif).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.iconplayergif).getVisibility());
    }

    @Test
    public void aFolderLeftEmptyIsToldAndListsNothingOnResume() throws IOException {
        File status = file(STATUSES, "a.jpg", 1000000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<whatsappapi> screen = Robolectric.buildActivity(whatsappapi.class).setup();
        status.delete();
        // The only status is deleted after setup, so the pause and resume reload an empty folder.
        // The screen then shows a toast and sets no adapter.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) screen.get().findViewById(R.id.my_recycler_view)).getAdapter());
    }

    @Test
    public void saveCopiesTheStatusIntoTheSaveFolderOnBothScreens() throws IOException {
        for (int i = 0; i < SCREENS.length; i++) {
            // The names differ by index so that the two copies in Saver don't clash.
            File status = file(FOLDERS[i], "status" + i + ".jpg", 1000000);
            whatsappapi activity = open((Class<whatsappapi>) SCREENS[i], true);
            card(activity, 0).findViewById(R.id.save).performClick();

            File saved = new File(Environment.getExternalStorageDirectory(), "Saver/" + status.getName());
            assertTrue(saved.exists());
            // The original stays in place, so saving copies rather than moves.
            assertTrue(status.exists());
            assertEquals("Saved Successful.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aTapOpensImagesInTheViewerAndOtherFilesInAPlayer() throws IOException {
        // The video is newer, so it takes position 0 and the image position 1.
        File video = file(STATUSES, "clip.mp4", 2000000);
        File image = file(STATUSES, "photo.jpg", 1000000);
        whatsappapi activity = open(whatsappapi.class, true);

        card(activity, 1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(gifanimate.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), viewer.getStringExtra("gif"));

        card(activity, 0).performClick();
        // The video tap starts nothing at once; the player appears only after queued main-looper
        // work runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
        // The player gets a FileProvider content uri with this authority, not a file path.
        assertEquals("com.solmedor.saver.provider", player.getData().getAuthority());
        assertTrue(player.getData().getPath().endsWith(video.getName()));
    }

    @Test
    public void withNoAdLoadedAnEvenPositionTapOpensTheFileAtOnceOnBothScreens() throws IOException {
        for (int i = 0; i < SCREENS.length; i++) {
            File image = file(FOLDERS[i], "photo" + i + ".jpg", 1000000);
            whatsappapi activity = open((Class<whatsappapi>) SCREENS[i], true);
            // A new InterstitialAd that never had loadAd called reports isLoaded false, so a tap
            // at position 0 opens the file at once with no ad step.
            MainActivity.minterstitialAd = new InterstitialAd(activity);
            card(activity, 0).performClick();
            assertEquals(image.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("gif"));
        }
    }

    @Test
    public void theShareButtonSharesTheFile() throws IOException {
        file(STATUSES, "photo.jpg", 1000000);
        whatsappapi activity = open(whatsappapi.class, true);
        // The asserts show that the button with id view shares the file through a chooser.
        card(activity, 0).findViewById(R.id.view).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("photo.jpg"));
    }

    @Test
    public void aDeniedPermissionIsTold() {
        whatsappapi activity = open(whatsappapi.class, false);
        assertNull(activity.whatsappStatusFiles);
        // Called directly with a denial, since no permission dialog is answered in the test. Half
        // a second of looper time then lets the toast appear.
        activity.onRequestPermissionsResult(activity.CODE_REQUEST_PERMISSION_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Storage permission denied: the statuses can't be listed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goStartsTheAppOrTellsItIsMissingAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName("com.whatsapp.w4b", "com.whatsapp.w4b.Main");
        // Registers a MAIN/LAUNCHER activity for the business package so that the business
        // screen's Go finds something to start; nothing is registered for the plain screen, which
        // shows a toast instead.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        whatsappapi business = open(businesswhatsappapi.class, true);
        business.findViewById(R.id.txtGo).performClick();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        whatsappapi activity = open(whatsappapi.class, true);
        activity.findViewById(R.id.txtGo).performClick();
        assertEquals("The app is not installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvBack).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moveFileCopiesOrMovesAndLeavesAFileAlreadyThereWhole() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Saver");
        folder.mkdirs();
        File status = file(STATUSES, "x.jpg", 1000000);
        // With false, moveFile copies: it returns the same name in the folder and keeps the
        // source.
        File copy = allinone.moveFile(status, folder, false);
        assertEquals(new File(folder, "x.jpg"), copy);
        assertTrue(status.exists());
        assertEquals(status.length(), copy.length());

        File video = file(STATUSES, "clip.mp4", 1000000);
        File moved = allinone.moveFile(video, folder, true);
        assertFalse(video.exists());
        assertEquals("clip.mp4".length(), moved.length());

        // Moving a file into the folder it already sits in returns that file with its content
        // unchanged.
        assertEquals(moved, allinone.moveFile(moved, folder, true));
        assertEquals("clip.mp4".length(), moved.length());
        try {
            // A missing target folder throws IOException and leaves the source in place.
            allinone.moveFile(status, new File(folder, "missing"), true);
            fail();
        } catch (IOException expected) {
            assertTrue(status.exists());
        }
    }

    @Test
    public void typesGoByTheExtensionInAnyCase() {
        assertTrue(allinone.isImage("/s/A.GIF") && allinone.isImage("p.jpeg"));
        assertTrue(allinone.isVideo("/s/CLIP.Mp4") && allinone.isAudio("v.opus") && allinone.isPDF("doc.PDF"));
        // Only the last path segment's extension counts, and a name with no dot, such as "mp4",
        // has none.
        assertFalse(allinone.isImage("/s/dir.jpg/file") || allinone.isVideo("mp4") || allinone.isImage("a.txt"));
    }
}
