/*
 * Toggles the search card according to its current visibility and keeps focus and the soft
 * keyboard in step with it.
 */
package calvetec.com.cilivideo.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 搜索栏的显示与隐藏
 */
public class ViewAnimUtils {

    /**
     * Shows the search card below the toolbar, with focus and the keyboard on the input, or hides
     * it again together with the keyboard.
     */
    public static void toggleSearchBar(Activity activity, CardView searchCard, Toolbar toolbar, EditText searchInput) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchCard.getVisibility() == View.VISIBLE) {
            searchCard.setVisibility(View.GONE);
            // The keyboard is hidden through the input's window token before focus moves to the
            // toolbar, so the hidden card's input no longer keeps focus.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            toolbar.requestFocus();
        } else {
            searchCard.setVisibility(View.VISIBLE);
            // Focus has to reach the input before showSoftInput, which opens the keyboard for the
            // focused view; with SHOW_IMPLICIT the system may decline.
            searchInput.requestFocus();
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
