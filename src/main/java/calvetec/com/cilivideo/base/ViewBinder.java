/*
 * Contract for binding a view by its id with a supplied Context.
 */
package calvetec.com.cilivideo.base;

import android.content.Context;
import android.view.View;

public interface ViewBinder {

    int getViewId();

    void bindView(View view);

    void setupContext(Context context);
}
