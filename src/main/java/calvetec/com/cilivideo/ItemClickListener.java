/*
 * Opens the tapped web record in WebSearchActivity, passing its URL and name as the loadUrl and
 * webName extras.
 */
package calvetec.com.cilivideo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import calvetec.com.cilivideo.activity.search.WebSearchActivity;
import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.StringUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        WebInfo webInfo = (WebInfo) activity.adapter.getItems().get(position);
        // A missing record or a blank URL shows a toast instead of navigating.
        if (webInfo == null || StringUtils.isEmpty(webInfo.getUrl())) {
            MessageUtils.showShortToast("获取网页链接失败，请重新选择网页");
            return;
        }
        String url = webInfo.getUrl();
        if (!StringUtils.trimToNull(url).matches("(?i)[a-z][a-z0-9+.-]*://.*")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setClass(activity, WebSearchActivity.class);
        // CLEAR_TOP closes the activities above an existing WebSearchActivity in the task instead
        // of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loadUrl", url);
        intent.putExtra("webName", webInfo.getName());
        activity.startActivity(intent);
    }
}
