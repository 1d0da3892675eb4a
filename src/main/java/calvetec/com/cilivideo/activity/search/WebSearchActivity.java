/*
 * Hosts a search site in a WebView whose start URL and optional title come from the launching
 * intent. initView reads the intent and sets up the toolbar and the home button. initData then
 * loads that URL and attaches two client classes: SearchWebViewClient sends magnet links to the
 * video list, and ProgressChromeClient drives the progress bar. searchUrl is set in initView, so
 * initData relies on initView having run first. The home button reloads the start URL.
 */
package calvetec.com.cilivideo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.ResUtils;

/**
 * Description: the web search page
 */
public class WebSearchActivity extends BaseActivity {
    private Toolbar toolbar;
    private WebView webView;
    /**
     * Read from the loadUrl extra and used both for the first load and for every home-button
     * reload.
     */
    private String searchUrl;
    private String webName;

    @Override
    public void initData(Context context) {
        webView = (WebView) findViewById(R.id.search);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // searchUrl is null here if the intent carried no loadUrl extra.
        webView.loadUrl(searchUrl);
        webView.setWebViewClient(new SearchWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initView(View view) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // get load url and activity name
        Intent intent = this.getIntent();
        searchUrl = intent.getStringExtra("loadUrl");
        webName = intent.getStringExtra("webName");

        // set toolbar text
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // If there is no webName extra, the title falls back to a string resource looked up by
        // name.
        if (webName == null) {
            toolbarTitle.setText(ResUtils.getStringId("activity_search_title"));
        } else {
            toolbarTitle.setText(webName);
        }
        toolbarTitle.setVisibility(View.VISIBLE);
        // web home
        TextView webHome = (TextView) findViewById(R.id.back_web);
        webHome.setBackgroundResource(ResUtils.getDrawableId("onclick_web_home"));
        webHome.setVisibility(View.VISIBLE);
        // Clicks go to onClick, which reloads the start URL, not the previous page.
        webHome.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_search;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_web:
                webView.loadUrl(searchUrl);
                break;
            default:
                break;
        }
    }

    /**
     * when click back button, back to parent webview
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through the WebView history while it has earlier pages. Only after that does
        // the activity close; other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
