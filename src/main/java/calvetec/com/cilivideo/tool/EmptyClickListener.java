/*
 * Consumes clicks without doing anything; MessageUtils attaches it to a popup's content container.
 */
package calvetec.com.cilivideo.tool;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
