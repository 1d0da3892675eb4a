/*
 * Drives MainActivity under Robolectric to check its grid of stored links. Each test seeds records
 * through MApplication.dataManager, then starts the activity, then acts through the add/edit
 * popup, the long-press context menu, the delete confirmation, cell clicks or the back key.
 * start() must come first in every test, because it waits for the adapter and lays out the window
 * so RecyclerView view holders exist. After every write the tests wait in reloaded() or waitUntil,
 * since the grid refreshes in the background. Popups and dialogs are always looked up as the
 * latest one recorded, so each helper sees whatever was shown most recently.
 */
package calvetec.com.cilivideo;

import static calvetec.com.cilivideo.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import calvetec.com.cilivideo.activity.search.WebSearchActivity;
import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The adapter may not be set when setup() returns, so this polls (ten seconds at most) until
     * it is. It then forces a layout pass, because without measured views
     * findViewHolderForAdapterPosition has no holders to return.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.adapter != null);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Blocks until the adapter reports exactly count items, then lays out again so the new cells
     * get view holders. A count that never comes up ends in an AssertionError after ten seconds.
     */
    static void reloaded(MainActivity activity, int count) {
        waitUntil(() -> activity.adapter.getItemCount() == count);
        layout(activity.getWindow().getDecorView());
    }

    /**
     * Returns the item view bound at an adapter position. It throws a NullPointerException if that
     * position has no laid-out holder, for example before layout().
     */
    static View cell(MainActivity activity, int position) {
        return recycler(activity.recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the most recent PopupWindow the shadow application tracked, so after a dismiss it
     * still returns the same hidden window; the isShowing checks rely on that.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Looks up a view by id inside the latest popup's content; the cast assumes the id names an
     * EditText.
     */
    static EditText field(int id) {
        return (EditText) popup().getContentView().findViewById(id);
    }

    /** Long-presses a cell and picks an item of its context menu (0 edit, 1 delete). */
    static void contextMenu(MainActivity activity, int position, int item) {
        // performLongClick returns true only when a listener handled the press, so this fails if
        // no context-menu handler is attached.
        assertTrue(cell(activity, position).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The two labels are checked in order before clicking, so a reordered menu fails here
        // instead of running the wrong action.
        assertEquals(Arrays.asList("编辑", "删除"), Arrays.asList(
                menu.getListView().getAdapter().getItem(0).toString(), menu.getListView().getAdapter().getItem(1).toString()));
        shadowOf(menu).clickOnItem(item);
        // Drains the main looper so the chosen item's handler runs, showing the edit popup or the
        // confirmation, before the caller looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static List<WebInfo> stored() {
        // Reads page 0 straight from the data manager rather than from the adapter, so assertions
        // check what was persisted.
        return MApplication.dataManager.queryPage(0);
    }

    @Test
    public void homeScreenShowsStoredLinksByName() {
        // Inserted before start(), so both rows must come from the database on the first load.
        MApplication.dataManager.insert(new WebInfo(null, "Example", "example.com"));
        MApplication.dataManager.insert(new WebInfo(null, "Magnets", "http://localhost/m"));
        MainActivity activity = start();
        RecyclerView grid = recycler(activity.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).containsAll(Arrays.asList("Example", "Magnets")));
    }

    @Test
    public void addStoresLinkFromThePopupAndReloadsTheGrid() {
        MainActivity activity = start();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("url", "http://clip.example/"));
        // The clipboard already holds an http URL here, so the popup's URL field is expected to be
        // prefilled from it.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(popup().isShowing());
        assertEquals("http://clip.example/", field(R.id.add_url).getText().toString());

        field(R.id.add_name).setText("Clip");
        popup().getContentView().findViewById(R.id.add_sure).performClick();
        // After the success toast, reloaded waits for the background reload to show the one new
        // row.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        reloaded(activity, 1);
        assertEquals("Clip", stored().get(0).getName());
        assertEquals("http://clip.example/", stored().get(0).getUrl());
        assertTrue(texts(activity.recyclerView).contains("Clip"));
        // A successful add empties the name field and dismisses the popup; popup() still finds
        // that hidden window.
        assertEquals("", field(R.id.add_name).getText().toString());
        assertFalse(popup().isShowing());
    }

    @Test
    public void addWithoutClipboardTextOffersHttpAndDismissButtonCloses() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals("http://", field(R.id.add_url).getText().toString());
        // Closed directly so the second fab click below is checked on a new showing.
        popup().dismiss();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("image", android.net.Uri.parse("content://media/1")));
        // A clip that carries only a URI and no text is not taken as the URL, so the default
        // appears again.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("http://", field(R.id.add_url).getText().toString());
        // The popup's own dismiss icon must close it.
        popup().getContentView().findViewById(R.id.iv_dialog_dismiss).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void addAndEditRefuseAnEmptyNameOrUrl() {
        MApplication.dataManager.insert(new WebInfo(null, "Example", "example.com"));
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        // A name made only of spaces counts as empty: the add is refused with a toast and the
        // popup stays open.
        field(R.id.add_name).setText("   ");
        popup().getContentView().findViewById(R.id.add_sure).performClick();
        assertEquals("请输入链接名称和地址", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
        popup().dismiss();

        // Item 0 opens the same popup for editing. Clearing the URL there must be refused with the
        // update-specific toast, and the stored record must stay unchanged and alone.
        contextMenu(activity, 0, 0);
        field(R.id.add_url).setText("");
        popup().getContentView().findViewById(R.id.add_sure).performClick();
        assertEquals("请输入更新链接名称和地址", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
        assertEquals("example.com", stored().get(0).getUrl());
        assertEquals(1, stored().size());
    }

    @Test
    public void editWritesTheChangeToTheStoredRecord() {
        MApplication.dataManager.insert(new WebInfo(null, "Example", "example.com"));
        MainActivity activity = start();
        // The id is kept to prove that the edit updates the existing row in place rather than
        // inserting a new one.
        long id = stored().get(0).getId();
        contextMenu(activity, 0, 0);
        assertEquals("Example", field(R.id.add_name).getText().toString());
        assertEquals("example.com", field(R.id.add_url).getText().toString());
        field(R.id.add_name).setText("Renamed");
        popup().getContentView().findViewById(R.id.add_sure).performClick();
        // layoutAgain always returns false, so each failed check lays the window out again and
        // polling goes on until a fresh layout shows "Renamed" or ten seconds pass.
        waitUntil(() -> texts(activity.recyclerView).contains("Renamed") || layoutAgain(activity));
        assertEquals(1, stored().size());
        assertEquals(id, (long) stored().get(0).getId());
        assertEquals("Renamed", stored().get(0).getName());
        assertFalse(popup().isShowing());
    }

    /**
     * A helper for use inside a waitUntil condition: it forces a layout and returns false, so the
     * other operand of || decides.
     */
    private static boolean layoutAgain(MainActivity activity) {
        layout(activity.getWindow().getDecorView());
        return false;
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyOnOk() {
        MApplication.dataManager.insert(new WebInfo(null, "Keep", "keep.example"));
        MApplication.dataManager.insert(new WebInfo(null, "Drop", "drop.example"));
        MainActivity activity = start();

        // Position 1 is "Drop", the second insert. Menu item 1 must ask for confirmation first,
        // and the negative button must leave both records.
        contextMenu(activity, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, stored().size());

        contextMenu(activity, 1, 1);
        // Only the positive button deletes; reloaded then waits for the grid to shrink to one
        // cell.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reloaded(activity, 1);
        assertEquals(1, stored().size());
        assertEquals("Keep", stored().get(0).getName());
        assertFalse(texts(activity.recyclerView).contains("Drop"));
    }

    @Test
    public void clickOpensTheLinkWithHttpInFrontOnlyWhenItHasNoScheme() {
        MApplication.dataManager.insert(new WebInfo(null, "Example", "example.com"));
        MApplication.dataManager.insert(new WebInfo(null, "News", "https://example.org/news"));
        MainActivity activity = start();
        cell(activity, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com", opened.getStringExtra("loadUrl"));
        assertEquals("Example", opened.getStringExtra("webName"));
        // A URL that already has an https scheme is passed through unchanged.
        cell(activity, 1).performClick();
        assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void backTwiceSoonExitsAndAfterTheWaitToastsAgain() throws InterruptedException {
        MainActivity activity = start();
        // The first press only shows the back toast and does not finish.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sleeping past BackPressThread.WAIT_MILLIS, with 300 ms of slack, lets the window expire,
        // so the next press counts as a first press again. Resetting the toasts makes sure the
        // assertion sees a new toast and not the old one.
        Thread.sleep(BackPressThread.WAIT_MILLIS + 300);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksArePagedTwelveAtATimeOldestFirst() {
        // Thirteen records, one more than a page holds.
        for (int i = 0; i < 13; i++) {
            MApplication.dataManager.insert(new WebInfo(null, "Link " + i, "l" + i + ".example"));
        }
        MainActivity activity = start();
        // The first page holds 12 rows, loadOffset has moved on by 12, and rows come oldest first.
        // queryPage at that offset returns only "Link 12".
        assertEquals(12, activity.adapter.getItemCount());
        assertEquals(12, activity.loadOffset);
        assertEquals("Link 0", activity.webInfos.get(0).getName());
        List<WebInfo> next = MApplication.dataManager.queryPage(activity.loadOffset);
        assertEquals(1, next.size());
        assertEquals("Link 12", next.get(0).getName());
    }
}
