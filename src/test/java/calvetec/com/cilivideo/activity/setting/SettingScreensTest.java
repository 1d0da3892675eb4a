/*
 * Checks the screens of the settings area through their views and the intents they start. The text
 * helper reads a TextView by id. The tutorial must load its bundled asset in a WebView, the FAQ
 * must render its asset as HTML, and the about screen is reached from settings and in turn opens
 * the disclaimer. The update check must answer each status with a toast or a dialog. The home
 * arrow and a swipe from the left edge close a screen with slide animations.
 */
package calvetec.com.cilivideo.activity.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.activity.tutorial.TutorialActivity;
import calvetec.com.cilivideo.tool.AssetUtils;

import com.umeng.update.UmengUpdateAgent;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialShowsTheBundledPage() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals("使用教程", text(activity, R.id.toolbar_title));
        assertEquals("file:///android_asset/tutorial.html",
                shadowOf((WebView) activity.findViewById(R.id.webview_content)).getLastLoadedUrl());
        // The asset is read here too, to make sure it holds the markup that the WebView is
        // expected to show.
        assertTrue(AssetUtils.readAssetText(activity, "tutorial.html").contains("<html>"));
    }

    @Test
    public void faqShowsItsAssetAsHtml() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals(activity.getString(R.string.activity_faq_title), text(activity, R.id.toolbar_title));
        String faq = AssetUtils.readAssetText(activity, "faq.txt");
        assertTrue(faq.contains("<h3>"));
        // Comparing against Html.fromHtml of the same asset, together with the missing "<h3>",
        // proves the view shows rendered text and not raw markup.
        assertEquals(Html.fromHtml(faq).toString(), text(activity, R.id.text_faq));
        assertFalse(text(activity, R.id.text_faq).contains("<h3>"));
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndOpensTheDisclaimer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The version line is the fixed prefix, with three spaces before it, followed by the
        // company_name resource.
        assertEquals("@ 磁力视频 v1.0   " + activity.getString(R.string.company_name),
                text(activity, R.id.version));
        assertEquals(activity.getString(R.string.gv_enjoy), text(activity, R.id.copyright));
        activity.findViewById(R.id.disclaimer).performClick();
        Intent disclaimer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());

        DisclaimerActivity shown = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        assertEquals(activity.getString(R.string.activity_disclaimer_title), text(shown, R.id.toolbar_title));
        assertEquals(AssetUtils.readAssetText(shown, "disclaimer.txt"), text(shown, R.id.text_disclaimer));
    }

    @Test
    public void updateCheckAnswersEachStatus() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.layout_check_update).performClick();
        // The update answer arrives through the main looper, so it must be idled before the toast
        // or dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        // With no published version, the first check only toasts and shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // publishVersion makes the next check find a newer version, and "2.0" must then appear in
        // the dialog message.
        UmengUpdateAgent.publishVersion("2.0");
        activity.findViewById(R.id.layout_check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));

        // Statuses 2 and 3 are fed straight to a new UpdateListener with a null response; each
        // must map to its own toast.
        UpdateListener listener = new UpdateListener(activity);
        listener.onUpdateReturned(2, null);
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
        listener.onUpdateReturned(3, null);
        assertEquals("连接超时,请重新更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeArrowClosesTheScreenWithTheAnimations() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.layout_about).performClick();
        // Opening About sets the slide_right_in and slide_left_out transition; closing through
        // home replaces the exit animation with slide_right_out.
        assertEquals(R.anim.slide_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Sends one DOWN at fromX, then five evenly spaced MOVEs 10 ms apart, then an UP at toX after
     * 60 ms, all at half the decor height; from 4 to 804, the moves land at 164, 324, 484, 644 and
     * 804.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // Starting at x = 4 counts as the edge, and ending at 80% of the width is far enough to
        // close the screen.
        swipe(activity, 4, activity.getWindow().getDecorView().getWidth() * 0.8f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortSwipeOrOneNotFromTheEdgeKeepsTheScreen() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        int width = activity.getWindow().getDecorView().getWidth();
        // Two swipes that must fail, one for each condition: one starts at the edge but ends at
        // 20% of the width, and one is long but starts at 30% of the width.
        swipe(activity, 4, width * 0.2f);
        assertFalse(activity.isFinishing());
        swipe(activity, width * 0.3f, width * 0.95f);
        assertFalse(activity.isFinishing());
    }
}
