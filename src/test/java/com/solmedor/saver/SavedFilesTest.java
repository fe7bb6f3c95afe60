/*
 * Robolectric tests for the saved-files screen, the recyclerview activity, which lists files from
 * the Saver folder under external storage. Before each test, the setup starts the app through
 * StatusScreenTest.startApp and writes two files with fixed modified times. It then builds the
 * screen and drains the main looper so that the rows are bound. The helpers reach rows by adapter
 * position, tap popup-menu items by their title, and search view trees by type. The tests check
 * row order and fields, opening, sharing, deleting, renaming, and moving a file through the
 * directory picker.
 */
package com.solmedor.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.macao.directorypicker.directoryPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    /**
     * Both files are written into Saver before each test. The gif has the later time, so it sits
     * at position 0 and the clip at position 1.
     */
    private File clip, gif;
    private recyclerview activity;

    @Before
    public void openSavedFiles() throws Exception {
        // Called by hand because a @Before method of another class does not run for this class's
        // tests. It mounts storage, clears FileProvider roots and starts MainActivity.
        new StatusScreenTest().startApp();
        // The clip's date shown in its row is asserted below to start with 2016-09.
        clip = StatusScreenTest.file("Saver", "holiday_video_clip_final.mp4", 1473451856000L);
        gif = StatusScreenTest.file("Saver", "funny.gif", 1473451900000L);
        activity = Robolectric.buildActivity(recyclerview.class).setup().get();
        // Running the posted work lets the RecyclerView lay out and bind its rows, which row()
        // depends on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws for such a position.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView list() {
        // Found by type from the decor view, so no view id is needed.
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Taps the menu item of that title in the popup menu shown last. */
    private static void pick(String title) {
        // Reads the most recent popup window, so a menu button must have been clicked just before
        // the call.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every item whose text equals the title is clicked, and if none matches, nothing
            // happens.
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        // Runs the work that the click posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself first and then its children in order; returns
     * the first match, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheSavedFilesNewestFirstWithTitleDateAndSize() {
        assertEquals("funny", text(0, R.id.title));
        // The title is cut at 20 characters with the extension dropped: "holiday_video_clip_final"
        // is 24 characters long, so only "holiday_video_clip_f" remains.
        assertEquals("holiday_video_clip_f", text(1, R.id.title));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iconplayergif).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iconplayer).getVisibility());
        assertTrue(text(1, R.id.lastmodifed).startsWith("2016-09-"));
        // A file's content is its own name, so "holiday_video_clip_final.mp4" holds 28 bytes.
        assertEquals("28 B", text(1, R.id.size));

        RecyclerView.ViewHolder gifRow = list().findViewHolderForAdapterPosition(0);
        // Rebinding the gif's holder to the clip's position checks that a reused row hides the gif
        // icon rather than keeping it.
        list().getAdapter().bindViewHolder(gifRow, 1);
        assertEquals(View.GONE, gifRow.itemView.findViewById(R.id.iconplayergif).getVisibility());
    }

    @Test
    public void aTapPlaysGifsInTheViewerAndOtherFilesInAPlayer() {
        row(0).findViewById(R.id.card_view).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(gifanimate.class.getName(), viewer.getComponent().getClassName());
        assertEquals(gif.getAbsolutePath(), viewer.getStringExtra("gif"));
        // Building the viewer from the intent checks that it starts with that extra.
        Robolectric.buildActivity(gifanimate.class, viewer).setup();

        row(1).findViewById(R.id.card_view).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
    }

    @Test
    public void theMenuSharesAndALongPressOpensItToo() {
        row(1).findViewById(R.id.menu).performClick();
        pick("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        View card = row(1).findViewById(R.id.card_view);
        // A long press: the down event, then one second of looper time so the long-press timeout
        // fires, then the up event at 1000 ms. The null check shows the release did not count as a
        // tap, and the long press opened the menu that pick("Play") uses.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick("Play");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deleteRemovesTheFileAndItsRowWhichTakesNoMoreTaps() {
        // Held before the delete so that tapping the removed row afterwards can be checked to
        // start nothing.
        View removed = row(1).findViewById(R.id.card_view);
        row(1).findViewById(R.id.menu).performClick();
        pick("Delete");
        assertFalse(clip.exists());
        assertEquals(1, list().getAdapter().getItemCount());
        removed.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renameRenamesTheFileAndAnEmptyNameIsTold() {
        row(0).findViewById(R.id.menu).performClick();
        pick("Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Whitespace alone counts as an empty name: the screen shows a toast and leaves the file
        // as it was. button1 is the dialog's positive button.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("  ");
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
        assertTrue(gif.exists());

        row(0).findViewById(R.id.menu).performClick();
        pick("Rename");
        dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("party.gif");
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gif.exists());
        assertTrue(new File(gif.getParentFile(), "party.gif").exists());
        // After the rename, the row shows the new name without its extension.
        assertEquals("party", text(0, R.id.title));
    }

    @Test
    public void moveMovesTheFileIntoThePickedFolder() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Created first so that the picker, which lists the folders under external storage, offers
        // Music.
        music.mkdirs();
        row(1).findViewById(R.id.menu).performClick();
        pick("Move");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(directoryPicker.class.getName(), request.getComponent().getClassName());

        directoryPicker picker = Robolectric.buildActivity(directoryPicker.class, request).setup().get();
        ListView folders = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItem(i).equals("Music")) {
                folders.performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result intent to the screen as the answer to this request, then runs
        // the work the screen posts.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(clip.exists());
        assertTrue(new File(music, clip.getName()).exists());
        // Only the gif row is left after the clip moves out of Saver.
        assertEquals(1, list().getAdapter().getItemCount());
    }
}
