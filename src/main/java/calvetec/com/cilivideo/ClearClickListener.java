/*
 * Clears the activity's search field when its clear button is tapped and toggles the soft
 * keyboard; an already empty field leaves both the text and the keyboard untouched.
 */
package calvetec.com.cilivideo;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearClickListener implements View.OnClickListener {
    final MainActivity activity;

    ClearClickListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.searchInput.getText().toString().length() != 0) {
            // toggleSoftInput flips the keyboard's current state rather than setting it, so
            // whether it ends up shown depends on whether it was open.
            this.activity.searchInput.setText("");
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
