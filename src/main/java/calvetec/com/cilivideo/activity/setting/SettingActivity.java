/*
 * Settings page with two entries. One opens the about page. The other asks the Umeng update agent
 * for a new version and registers an UpdateListener to report the outcome. Clicks on both entries
 * go to onClick, and releaseResources clears the agent's listener so it no longer points at this
 * page.
 */
package calvetec.com.cilivideo.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.ResUtils;

import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity {
    @Override
    public void initData(Context context) {
        View aboutView = findViewById(R.id.layout_about);
        View checkView = findViewById(R.id.layout_check_update);

        // Both rows share this activity as their listener, and onClick tells them apart by view
        // id.
        aboutView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ResUtils.getStringId("action_settings"));
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void releaseResources() {
        // The agent is global: it keeps no listener that holds this page once it is gone.
        UmengUpdateAgent.setUpdateListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(this, AboutActivity.class);
                // If an about page is already in the task, CLEAR_TOP finishes the activities above
                // it instead of stacking a second copy.
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(aboutIntent);
                break;
            case R.id.layout_check_update:
                // A manual check started from this row; its result comes back through the listener
                // registered just below.
                UmengUpdateAgent.forceUpdate(getContext());
                // 检测新版本回调
                UpdateListener updateListener = new UpdateListener(this);
                // Each click registers a fresh listener that holds this activity until it is destroyed.
                UmengUpdateAgent.setUpdateListener(updateListener);
                break;
            default:
                break;
        }
    }
}
