/*
 * Intercepts navigation in the search WebView. Magnet links are reduced to their hash and handed
 * to the video list page, and every other URL is loaded in the same view. Returning true in both
 * cases tells the WebView the app handled the navigation itself.
 */
package calvetec.com.cilivideo.activity.search;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calvetec.com.cilivideo.activity.video.VideoListActivity;
import calvetec.com.cilivideo.tool.StringUtils;

/**
 * webviewClient
 */
class SearchWebViewClient extends WebViewClient {
    final WebSearchActivity activity;

    SearchWebViewClient(WebSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The trimmed URL is lowercased, so the prefix match ignores case, and indexOf == 0
        // requires the prefix at the very start.
        if (!StringUtils.isEmpty(url) && StringUtils.trimToNull(url).toLowerCase().indexOf("magnet:?xt=urn:btih:") == 0) {
            // 是磁力连接, 跳转到列表页
            Intent videoListIntent = new Intent();
            videoListIntent.setClass(activity.getContext(), VideoListActivity.class);
            // A case-insensitive regex strips the prefix, so "MAGNET:?xt=urn:btih:ABC&dn=x"
            // becomes "ABC&dn=x", and the next step cuts at the first & to leave "ABC".
            String ciliHash = StringUtils.trimToNull(url).replaceFirst("(?i)magnet:\\?xt=urn:btih:", "");
            // Only a positive index triggers the cut, so a & at index 0 stays in the hash.
            if (ciliHash.indexOf("&") > 0) {
                ciliHash = ciliHash.substring(0, ciliHash.indexOf("&"));
            }
            videoListIntent.putExtra("ciliHash", ciliHash);
            videoListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(videoListIntent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
