/*
 * Shows the usage tutorial from the bundled tutorial.html asset in a zoomable WebView under a
 * fixed toolbar title. All setup happens in initView through initWebView, and the other lifecycle
 * hooks and onClick do nothing.
 */
package calvetec.com.cilivideo.activity.tutorial;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;

public class TutorialActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void initData(Context context) {

    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("使用教程");
        toolbarTitle.setVisibility(View.VISIBLE);
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void onClick(View v) {

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        webView.loadUrl("file:///android_asset/tutorial.html");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // setSupportZoom allows the page to be zoomed at all, and the built-in controls set above
        // supply pinch and button zoom.
        webSettings.setSupportZoom(true);
        // NARROW_COLUMNS fits text columns to the screen width where possible.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 缩放操作
        webView.setInitialScale(100); //适合屏幕大小
    }
}
