/*
 * Displays the FAQ from the faq.txt asset, parsed as HTML so its tags become styled text, under a
 * toolbar titled from a string resource; the page has no click actions.
 */
package calvetec.com.cilivideo.activity.setting;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.AssetUtils;
import calvetec.com.cilivideo.tool.ResUtils;

public class FAQActivity extends BaseActivity {
    private TextView contentText;

    @Override
    public void initData(Context context) {
        contentText = (TextView) findViewById(R.id.text_faq);
        String text = AssetUtils.readAssetText(context, "faq.txt");
        // Html.fromHtml turns tags such as <b> into spans and treats plain line breaks as
        // whitespace, so the asset needs <br> or <p> to break lines.
        contentText.setText(Html.fromHtml(text));
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ResUtils.getStringId("activity_faq_title"));
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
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
}
