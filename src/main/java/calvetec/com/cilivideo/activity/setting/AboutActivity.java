package calvetec.com.cilivideo.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.device.ApiConfig;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.ResUtils;

/**
 * Description: about page
 */
public class AboutActivity extends BaseActivity {
    private TextView disclaimerText;
    private TextView versionText;
    private TextView copyrightText;

    @Override
    public void initData(Context context) {
        disclaimerText = (TextView) findViewById(R.id.disclaimer);
        versionText = (TextView) findViewById(R.id.version);
        copyrightText = (TextView) findViewById(R.id.copyright);

        // Joins "@ ", the gv_black string, "v", the version name, three spaces and the
        // company_name string; with version 1.2 the middle reads "v1.2   ".
        versionText.setText("@ " + ResUtils.getString(R.string.gv_black) + "v" + ApiConfig.getAppVersionName() + "   " + ResUtils.getString(R.string.company_name));
        copyrightText.setText(ResUtils.getString(R.string.gv_enjoy));

        disclaimerText.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ResUtils.getStringId("activity_about_title"));
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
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
            case R.id.disclaimer:
                Intent disclaimerIntent = new Intent();
                disclaimerIntent.setClass(this, DisclaimerActivity.class);
                // If a disclaimer page is already in the task, CLEAR_TOP finishes the activities
                // above it instead of stacking another copy.
                disclaimerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(disclaimerIntent);
                break;
            default:
                break;
        }
    }
}
