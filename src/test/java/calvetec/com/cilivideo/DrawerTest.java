/*
 * Robolectric tests of MainActivity's navigation drawer, of back handling while the drawer is
 * open, and of the start-up update dialog. Each test starts the activity through
 * MainActivityTest.start, drives the drawer or a dialog, then checks the started intent, the
 * finishing state, toasts and shown dialogs. settle advances the main looper in small steps so
 * drawer animations finish before the assertions run.
 */
package calvetec.com.cilivideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import calvetec.com.cilivideo.activity.scandecoding.MipcaActivityCapture;
import calvetec.com.cilivideo.activity.setting.FAQActivity;
import calvetec.com.cilivideo.activity.setting.SettingActivity;
import calvetec.com.cilivideo.activity.tutorial.TutorialActivity;
import calvetec.com.cilivideo.activity.videohistory.HistoryActivity;

import com.umeng.update.UmengUpdateAgent;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Sixty steps of 16 ms, about one second of frames; each step also calls computeScroll so the
     * drawer's settling scroll advances with the clock.
     */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndClosesTheDrawer() {
        MainActivity activity = MainActivityTest.start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: the item at each index must open the screen at
        // the same index.
        int[] items = {R.id.nav_camera, R.id.nav_history, R.id.nav_tutorial, R.id.nav_faq, R.id.nav_settings};
        Class<?>[] screens = {MipcaActivityCapture.class, HistoryActivity.class, TutorialActivity.class,
                FAQActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened for every item, because each selection is expected to close
            // it.
            drawer.openDrawer(Gravity.START);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // the activity its own item started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // An id that is not in the menu resource exercises the fallback path, which must show an
        // alert with the given message.
        nav.getMenu().add(0, 4242, 0, "?");
        nav.getMenu().performIdentifierAction(4242, 0);
        assertEquals("功能暂未开放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backWithTheDrawerOpenClosesIt() {
        MainActivity activity = MainActivityTest.start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        // No toast may appear, so the back press did nothing beyond closing the drawer.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionOnStartShowsTheUpdateDialogAndEveryButtonEndsTheApp() {
        // Runs once for each button, each time with a fresh activity and a freshly published
        // version.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Version 9.9 is published before the activity starts, so the start-up check sees it.
            UmengUpdateAgent.publishVersion("9.9");
            MainActivity activity = MainActivityTest.start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(1, showing());
            assertTrue(dialog.isShowing());
            // The dialog must not be cancelable, so back or a tap outside cannot dismiss it
            // without a button.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(button).performClick();
            // Idling the looper runs any work the click posted before finishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // Counts only dialogs still showing, so the update dialog must also be gone once the
            // app ends.
            assertEquals(0, showing());
        }
    }

    static long showing() {
        // getShownDialogs lists every dialog shown so far, so the filter keeps only those still on
        // screen.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void withNoNewerVersionStartShowsNoDialog() {
        MainActivityTest.start();
        // No version is published in this test, so a null latest dialog shows that start opened
        // nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
