/*
 * Robolectric tests that drive FolderActivity over a temporary folder set as external storage.
 * setUp writes a fixed tree, makes AsyncTask work run inline, starts the activity, drains the main
 * looper and builds the list's row views so helpers can read rows by position. The tests cover
 * listing, opening a folder's videos, highlighting in the selection action mode, the delete and
 * details dialogs, and the byte-count formatter. Menu items are found by their visible text, and
 * the dialog a click opened is taken as the latest shown.
 */
package videoplayer.xvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.ActionBarContextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import videoplayer.xvideoplayer.Model.Folder;
import videoplayer.xvideoplayer.Utils.TheUtility;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private File storage;
    private FolderActivity activity;
    private ListView listView;

    private void file(String path, int bytes) throws IOException {
        File file = new File(storage, path);
        // mkdirs creates nested parents such as Docs/Deep in one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Content is all zero bytes; only the length matters, for the size sums.
            out.write(new byte[bytes]);
        }
    }

    /** Rows, in order: Camera (1 video), Deep (1), Movies (2); Docs holds no video. */
    @Before
    public void setUp() throws IOException {
        storage = temporaryFolder.newFolder("storage");
        // Redirects Environment.getExternalStorageDirectory, where the folder scan starts.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        file("Camera/c.3gp", 1000);
        // Docs holds only a text file and the Deep subfolder, so Deep gets a row and Docs gets
        // none.
        file("Docs/readme.txt", 10);
        file("Docs/Deep/d.avi", 700);
        file("Movies/a.mp4", 1500);
        // The upper-case extension checks that matching ignores case.
        file("Movies/b.MKV", 2500);
        file("Movies/notes.txt", 10);
        // Runs AsyncTask work on the calling thread at execute, so the scan is done before setup
        // returns; one test swaps in a queue to hold the work.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // Drains main-thread work posted by the task, such as its completion step that fills the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        listView = activity.findViewById(R.id.listview);
        // Builds child views for the adapter's items; without this getChildAt finds no rows.
        shadowOf(listView).populateItems();
    }

    private String rowText(int position, int id) {
        // getChildAt counts visible children, which match adapter positions here because the list
        // starts unscrolled.
        return ((TextView) listView.getChildAt(position).findViewById(id)).getText().toString();
    }

    private String actionModeTitle() {
        // The action mode bar comes from the appcompat library; its title carries the count of
        // checked rows.
        ActionBarContextView bar = activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        return bar.getTitle().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog clickMenu(String title) {
        // Clicks the first view anywhere in the window that shows the title; if nothing matches,
        // the null result throws NullPointerException.
        withText(activity.getWindow().getDecorView(), title).performClick();
        // Returns the most recently shown dialog, which may be an earlier one if the click opened
        // none.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachFolderHoldingVideosWithItsCount() {
        // Three rows, Camera, Deep and Movies; Docs has no direct video.
        assertEquals(3, listView.getCount());
        assertEquals("Camera", rowText(0, R.id.folder_name));
        // The plural resource picks the singular form for a count of 1 and the plural for 2.
        assertEquals("1 video", rowText(0, R.id.total_videos));
        assertEquals("Deep", rowText(1, R.id.folder_name));
        assertEquals("Movies", rowText(2, R.id.folder_name));
        assertEquals("2 videos", rowText(2, R.id.total_videos));
    }

    @Test
    public void tappingARowOpensItsVideos() {
        // Position 2 is Movies in the name-ordered list.
        shadowOf(listView).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the absolute folder path and the bare name as extras.
        assertEquals(new File(storage, "Movies").getAbsolutePath(), intent.getStringExtra("path"));
        assertEquals("Movies", intent.getStringExtra("name"));

        // Starts VideoActivity with the very intent the click produced, as a real launch would.
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Movies", ((TextView) videos.findViewById(R.id.folder_name)).getText().toString());
        ListView videoList = videos.findViewById(R.id.listview);
        assertEquals(2, videoList.getCount());
        // Sorted names, with a.mp4 before b.MKV and notes.txt left out.
        assertEquals("a.mp4", videoList.getItemAtPosition(0).toString());
        assertEquals("b.MKV", videoList.getItemAtPosition(1).toString());
    }

    @Test
    public void backClosesTheFolderList() {
        activity.findViewById(R.id.ic_back).performClick();
        // The back icon finishes the activity rather than opening another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkedRowsAreCountedAndHighlightedUntilTheModeEnds() {
        // Checking rows through the ListView drives the activity's selection handling; the title
        // then counts two rows.
        listView.setItemChecked(0, true);
        listView.setItemChecked(2, true);
        assertEquals("2 selected", actionModeTitle());
        // Rows are rebuilt so getView applies the new backgrounds.
        shadowOf(listView).populateItems();
        int highlight = activity.getResources().getColor(R.color.selected_row);
        assertEquals(highlight, ((ColorDrawable) listView.getChildAt(2).getBackground()).getColor());
        // Row 1, Deep, is unchecked and keeps a background that is not the highlight.
        assertFalse(((ColorDrawable) listView.getChildAt(1).getBackground()).getColor() == highlight);

        // Unchecking the last checked row ends the action mode, and row 2 is then drawn without
        // the highlight.
        listView.setItemChecked(0, false);
        listView.setItemChecked(2, false);
        shadowOf(listView).populateItems();
        assertFalse(((ColorDrawable) listView.getChildAt(2).getBackground()).getColor() == highlight);
    }

    @Test
    public void deleteOkRemovesTheSelectedFoldersAndTheirVideos() {
        listView.setItemChecked(0, true);
        listView.setItemChecked(2, true);
        // Delete opens a confirmation dialog, and its OK button starts the deletion.
        clickMenu("Delete").findViewById(R.id.btn_ok).performClick();
        // Lets the task's completion step run on the main looper before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // Camera and Movies are gone, so Deep is the only row left.
        assertEquals(1, listView.getCount());
        assertEquals("Deep", ((Folder) listView.getItemAtPosition(0)).getName());
        assertFalse(new File(storage, "Camera/c.3gp").exists());
        assertFalse(new File(storage, "Movies/a.mp4").exists());
        assertFalse(new File(storage, "Movies/b.MKV").exists());
        // Only video files go, so the text file in Movies survives.
        assertTrue(new File(storage, "Movies/notes.txt").exists());
        // Deep was not checked, so its video stays.
        assertTrue(new File(storage, "Docs/Deep/d.avi").exists());
    }

    @Test
    public void deleteLeavesTheRowsAloneUntilTheListIsTold() {
        List<Runnable> background = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the test chooses when the background
        // part runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        listView.setItemChecked(0, true);
        clickMenu("Delete").findViewById(R.id.btn_ok).performClick();
        // Runs only the background part, which deletes the file, while the completion step still
        // waits on the main looper.
        background.get(0).run();
        // A layout pass while the task is still finishing.
        listView.layout(0, 0, listView.getWidth(), listView.getHeight() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the completion step has run, Camera's row is removed: 3 rows become 2.
        assertEquals(2, listView.getCount());
        assertFalse(new File(storage, "Camera/c.3gp").exists());
    }

    @Test
    public void deleteCancelKeepsFilesAndSelection() {
        listView.setItemChecked(0, true);
        listView.setItemChecked(1, true);
        Dialog dialog = clickMenu("Delete");
        // Cancel closes the dialog and deletes nothing.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The earlier selection survived the cancel, so a third check gives 3 selected.
        listView.setItemChecked(2, true);
        assertEquals("3 selected", actionModeTitle());
        assertEquals(3, listView.getCount());
        assertTrue(new File(storage, "Camera/c.3gp").exists());
    }

    @Test
    public void detailsShowOneFolderOrASummaryOfSeveral() {
        // With one checked folder, Details shows that folder's own fields.
        listView.setItemChecked(2, true);
        Dialog one = clickMenu("Details");
        assertEquals("Movies", text(one, R.id.folder_name));
        assertEquals(new File(storage, "Movies").getAbsolutePath(), text(one, R.id.folder_path));
        assertEquals("2", text(one, R.id.total_videos));
        // 1500 + 2500 = 4000 bytes, and 4000 / 1024 ≈ 3.906, so binary units give "3.9 KiB".
        assertEquals("3.9 KiB", text(one, R.id.size));
        one.findViewById(R.id.btn_ok).performClick();

        listView.setItemChecked(0, true);
        Dialog two = clickMenu("Details");
        // With two checked folders, Details switches to a summary of the selection.
        assertEquals("2", text(two, R.id.total_selected));
        // Camera's 1000 plus Movies' 4000 is 5000 bytes, and 5000 / 1024 ≈ 4.88, which shows as
        // "4.9 KiB".
        assertEquals("4.9 KiB", text(two, R.id.video_size));
    }

    @Test
    public void byteCountsUseBytesThenBinaryOrDecimalUnits() {
        // Anything below one unit stays in plain bytes, so 1023 gives "1023 B".
        assertEquals("1023 B", TheUtility.humanReadableByteCount(1023, false));
        // 1536 / 1024 = 1.5 in binary units, shown as KiB.
        assertEquals("1.5 KiB", TheUtility.humanReadableByteCount(1536, false));
        // 1500 / 1000 = 1.5 in decimal units, shown with a lower-case k.
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1500, true));
    }
}
