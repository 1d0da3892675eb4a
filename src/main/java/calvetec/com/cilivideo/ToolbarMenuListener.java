/*
 * Handles toolbar menu taps; only the search action has an effect, toggling the search bar the
 * same way the search icon does.
 */
package calvetec.com.cilivideo;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import calvetec.com.cilivideo.helper.ViewAnimUtils;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final MainActivity activity;

    ToolbarMenuListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                ViewAnimUtils.toggleSearchBar(this.activity, this.activity.searchCard, this.activity.toolbar, this.activity.searchInput);
                break;
        }
        // Every item, search included, returns false, reporting the event as not consumed.
        return false;
    }
}
