/*
 * Drives a progress bar from a WebView's load progress: the bar is hidden once a page reports 100
 * and is shown again with the current value for any lower figure.
 */
package calvetec.com.cilivideo.activity.search;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * change progress bar state while page loading
 */
class ProgressChromeClient extends WebChromeClient {
    final WebSearchActivity activity;
    final ProgressBar progressBar;

    ProgressChromeClient(WebSearchActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // Visibility only changes when the bar is hidden, so later steps just move the value;
            // for 30 then 60, the bar is made visible once and then updated.
            if(View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
