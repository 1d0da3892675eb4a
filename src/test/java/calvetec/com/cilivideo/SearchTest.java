/*
 * Checks MainActivity's search card. The toolbar action and the search button toggle it, and the
 * clear button follows the input's contents. Pressing the keyboard's search key on a magnet link
 * starts VideoListActivity with the btih hash as ciliHash. The magnet cases fix what is accepted:
 * surrounding spaces and an upper-case scheme or keys pass, the hash keeps its own case and ends
 * at the first &, and text not starting with magnet, or naming another hash type, starts nothing.
 */
package calvetec.com.cilivideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calvetec.com.cilivideo.activity.video.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchActionAndButtonToggleTheCardAndClearEmptiesIt() {
        MainActivity activity = MainActivityTest.start();
        assertEquals(View.GONE, activity.searchCard.getVisibility());
        // Opening the card through the toolbar action must also give the input focus.
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, activity.searchCard.getVisibility());
        assertTrue(activity.searchInput.hasFocus());
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(View.GONE, activity.searchCard.getVisibility());
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, activity.searchCard.getVisibility());

        // The clear button stays hidden while the input is empty and appears as soon as text is
        // set.
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        activity.searchInput.setText("magnet");
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.clearButton.performClick();
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
    }

    /** Types text into the search box and presses the keyboard's search key. */
    static Intent search(MainActivity activity, String text) {
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard key. The result is null
        // when no activity was started.
        activity.searchInput.setText(text);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchingAMagnetLinkOpensItsVideoList() {
        MainActivity activity = MainActivityTest.start();
        Intent opened = search(activity, "magnet:?xt=urn:btih:76CAF564&dn=Some+Movie&tr=udp");
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("76CAF564", opened.getStringExtra("ciliHash"));
    }

    @Test
    public void magnetRulesCaseAmpersandAndPrefix() {
        MainActivity activity = MainActivityTest.start();
        // Example: "  MAGNET:?XT=URN:BTIH:ABC&dn=x " is trimmed and matched without regard to
        // case, and yields "ABC", cut at the &.
        assertEquals("ABC", search(activity, "  MAGNET:?XT=URN:BTIH:ABC&dn=x ").getStringExtra("ciliHash"));
        assertEquals("abc", search(activity, "Magnet:?xt=urn:btih:abc").getStringExtra("ciliHash"));
        // A magnet URI embedded in another URL is refused with the wrong-link toast.
        assertNull(search(activity, "http://example.com/?magnet:?xt=urn:btih:abc"));
        assertEquals("磁力链接有误,请尝试其他的链接", ShadowToast.getTextOfLatestToast());
        assertNull(search(activity, "magnet:?xt=urn:sha1:abc"));
    }
}
