/*
 * Tests HistoryActivity over rows written straight into MApplication.dataManager. The save helper
 * stores a HistoryInfo with a null id, a title, a URL made from the title, a date, a duration and
 * a fixed cookie. The open helper waits for the adapter and lays out the window so rows have
 * views. The tests check newest-first order, duration formatting, paging at the end of the list, a
 * pull-down reload that replaces rather than appends, and a clear dialog that deletes rows only on
 * OK.
 */
package calvetec.com.cilivideo.activity.videohistory;

import static calvetec.com.cilivideo.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.tool.MApplication;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    static void save(String title, long date, int duration) {
        // The duration is in seconds: 125 shows as 02:05, and 3725 shows as 01:02:05, with hours
        // only when there are any.
        MApplication.dataManager.saveHistory(new HistoryInfo(null, title, "http://127.0.0.1/" + title, new Date(date), duration, 0, "FTN5K=c\r\n"));
    }

    static HistoryActivity open() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitUntil(() -> activity.adapter != null);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    static RecyclerView list(HistoryActivity activity) {
        return recycler(activity.findViewById(R.id.rvContent));
    }

    @Test
    public void listsSavedPlaysNewestFirstWithTheirDuration() {
        save("older", 1000, 125);
        save("newer", 2000, 3725);
        HistoryActivity activity = open();
        assertEquals(Arrays.asList("newer", "01:02:05", "older", "02:05"), texts(list(activity)));
        // The toolbar carries the screen title and the clear button text.
        assertEquals(Arrays.asList("播放历史", "清 空"), texts(activity.findViewById(R.id.toolbar)));
    }

    @Test
    public void theEndLoadsTheNextPageAndPullingDownReloadsWithoutDoubling() {
        // Dates 1000 to 1013 make "play 13" the newest, and the first page holds 12 rows.
        for (int i = 0; i < 14; i++) save("play " + i, 1000 + i, 60);
        HistoryActivity activity = open();
        assertEquals(12, list(activity).getAdapter().getItemCount());
        // Scrolling past the end loads the next page, which appends the last two rows, with the
        // oldest, "play 0", at index 13.
        list(activity).scrollBy(0, 100000);
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 14);
        assertEquals("play 0", ((HistoryInfo) activity.adapter.getItems().get(13)).getTitle());

        list(activity).scrollToPosition(0);
        layout(activity.getWindow().getDecorView());
        // The reload goes back to one 12-row page led by the newest row, rather than adding to the
        // 14 rows already shown.
        pullDown(list(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list(activity).getAdapter().getItemCount());
        assertEquals("play 13", ((HistoryInfo) activity.adapter.getItems().get(0)).getTitle());
    }

    @Test
    public void clearAsksAndDeletesEveryPlayOnlyOnOk() {
        save("one", 1000, 60);
        save("two", 2000, 60);
        HistoryActivity activity = open();
        activity.findViewById(R.id.clearify).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要清空所有历史记录吗？", shadowOf(dialog).getMessage().toString());
        // The negative button leaves both rows in place; only the positive button deletes
        // everything and empties the adapter.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MApplication.dataManager.getHistories(0).size());

        activity.findViewById(R.id.clearify).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MApplication.dataManager.getHistories(0).isEmpty());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
