/*
 * Drives WebSearchActivity under Robolectric through its intent extras, its web view clients and
 * its key handling. The open helper starts the activity with a "loadUrl" extra and an optional
 * "webName" extra. The web helper returns the shadow of the R.id.search WebView, so each test can
 * read the last loaded URL and call the installed WebViewClient and WebChromeClient directly. The
 * tests cover the toolbar title, link loading, the home button, the progress bar, back navigation
 * and the hand-off of magnet links to VideoListActivity.
 */
package calvetec.com.cilivideo.activity.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.activity.video.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class WebSearchActivityTest {

    static WebSearchActivity open(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSearchActivity.class)
                .putExtra("loadUrl", url);
        // A null name leaves the "webName" extra absent rather than empty, which is the case
        // withoutANameTheTitleIsTheSearchTitle relies on to get the default title.
        if (name != null) intent.putExtra("webName", name);
        // setup() runs the activity through create, start and resume, so the first page load has
        // already been requested when this returns.
        return Robolectric.buildActivity(WebSearchActivity.class, intent).setup().get();
    }

    static ShadowWebView web(WebSearchActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.search));
    }

    @Test
    public void loadsTheLinkWithItsNameAndHomeLoadsItAgain() {
        WebSearchActivity activity = open("http://example.com", "Example");
        assertEquals("http://example.com", web(activity).getLastLoadedUrl());
        assertEquals("Example", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        WebView view = (WebView) activity.findViewById(R.id.search);
        // Calling shouldOverrideUrlLoading directly stands for a tapped link; the next assertion
        // shows the client loads the new URL into the same view itself.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/next");
        assertEquals("http://example.com/next", web(activity).getLastLoadedUrl());
        // back_web does not step back one page: it reloads the URL the activity was opened with,
        // skipping "/next".
        activity.findViewById(R.id.back_web).performClick();
        assertEquals("http://example.com", web(activity).getLastLoadedUrl());
    }

    @Test
    public void withoutANameTheTitleIsTheSearchTitle() {
        WebSearchActivity activity = open("http://example.com", null);
        assertEquals(activity.getString(R.string.activity_search_title),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void progressBarShowsWhileLoadingAndHidesAtHundred() {
        WebSearchActivity activity = open("http://example.com", "Example");
        WebView view = (WebView) activity.findViewById(R.id.search);
        View bar = activity.findViewById(R.id.progress_bar);
        // Reporting 100 first and then 40 proves the bar toggles both ways and takes the reported
        // value as its progress.
        web(activity).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        web(activity).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
    }

    @Test
    public void backGoesThroughPageHistoryThenCloses() {
        WebSearchActivity activity = open("http://example.com", "Example");
        // setCanGoBack on the shadow decides what canGoBack returns, so one back press must step
        // through history rather than finish.
        web(activity).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        // A non-back key in between must neither go back nor close the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMagnetLinkInThePageOpensItsVideoList() {
        WebSearchActivity activity = open("http://example.com", "Example");
        WebView view = (WebView) activity.findViewById(R.id.search);
        // Returning true keeps the web view from loading the magnet link, so the last loaded URL
        // stays the opening page; only the btih value "FEED" becomes ciliHash, and the dn part is
        // dropped.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "magnet:?xt=urn:btih:FEED&dn=a"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("FEED", opened.getStringExtra("ciliHash"));
        assertEquals("http://example.com", web(activity).getLastLoadedUrl());
    }
}
