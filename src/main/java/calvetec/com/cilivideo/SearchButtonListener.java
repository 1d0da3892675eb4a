/*
 * Search icon tap handler that shows or hides the search bar by handing the activity's search
 * card, toolbar and input to ViewAnimUtils.toggleSearchBar.
 */
package calvetec.com.cilivideo;

import android.view.View;

import calvetec.com.cilivideo.helper.ViewAnimUtils;

class SearchButtonListener implements View.OnClickListener{
    final MainActivity activity;

    SearchButtonListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ViewAnimUtils.toggleSearchBar(this.activity, this.activity.searchCard, this.activity.toolbar, this.activity.searchInput);
    }
}
