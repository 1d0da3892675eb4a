/*
 * Displays the disclaimer, read as plain text from the disclaimer.txt asset, under a toolbar
 * titled from a string resource; the page has no click actions.
 */
package calvetec.com.cilivideo.activity.setting;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.AssetUtils;
import calvetec.com.cilivideo.tool.ResUtils;

public class DisclaimerActivity extends BaseActivity {
    private TextView contentText;

    @Override
    public void initData(Context context) {
        contentText = (TextView) findViewById(R.id.text_disclaimer);
        String text = AssetUtils.readAssetText(context, "disclaimer.txt");
        // The string is set as is, so any markup in the asset shows literally, unlike the FAQ
        // page, which parses its text as HTML.
        contentText.setText(text);
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title is looked up by resource name through ResUtils, so a renamed string must also
        // be renamed here.
        toolbarTitle.setText(ResUtils.getStringId("activity_disclaimer_title"));
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclaimer;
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
