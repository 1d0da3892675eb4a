/*
 * Closes the given popup if it is showing; MessageUtils attaches it to a popup's dismiss view.
 */
package calvetec.com.cilivideo.tool;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {

    final PopupWindow popupWindow;

    PopupDismissListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
