/*
 * Handles the keyboard search action on the search field: a magnet link is reduced to its info
 * hash and sent to VideoListActivity as the ciliHash extra, and any other input shows an error
 * toast.
 */
package calvetec.com.cilivideo;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import calvetec.com.cilivideo.activity.video.VideoListActivity;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.StringUtils;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    SearchEditorListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other editor actions return false so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = this.activity.searchInput.getText().toString().trim();
            // The prefix test lowercases the input, so an uppercase prefix also passes, and the
            // replaceFirst below strips it case-insensitively as well.
            if (input.length() > 0 && StringUtils.trimToNull(input).toLowerCase().indexOf("magnet:?xt=urn:btih:") == 0) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the next screen opens.
                inputMethodManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.setClass(this.activity, VideoListActivity.class);
                // Example: magnet:?xt=urn:btih:ABC123&dn=x becomes ABC123&dn=x, then is cut at the
                // first & to ABC123; an & at index 0 is not cut because of the greater-than-zero
                // test.
                String hash = input.replaceFirst("(?i)magnet:\\?xt=urn:btih:", "");
                if (hash.indexOf("&") > 0) {
                    hash = hash.substring(0, hash.indexOf("&"));
                }
                intent.putExtra("ciliHash", hash);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
            } else {
                MessageUtils.showToast("磁力链接有误,请尝试其他的链接");
            }
            return true;
        }
        return false;
    }
}
