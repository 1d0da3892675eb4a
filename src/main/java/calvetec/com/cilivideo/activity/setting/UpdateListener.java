/*
 * Turns the update agent's status code into feedback on the settings page: an update dialog when a
 * new version exists, or a toast with duration 3000 for no update, no wifi or a timeout.
 */
package calvetec.com.cilivideo.activity.setting;

import calvetec.com.cilivideo.tool.MessageUtils;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 版本更新回调
 */
class UpdateListener implements UmengUpdateListener {
    /**
     * Used only for its context, which both the dialog and the toasts need.
     */
    final SettingActivity activity;

    UpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(activity.getContext(), updateInfo);
                break;
            case 1: // has no update
                MessageUtils.showToast(activity.getContext(), "当前已经是最新版本", 3000);
                break;
            case 2: //none wifi
                MessageUtils.showToast(activity.getContext(), "没有wifi连接， 只在wifi下更新", 3000);
                break;
            case 3: // time out
                MessageUtils.showToast(activity.getContext(), "连接超时,请重新更新", 3000);
                break;
            // Any other status code is ignored, and nothing is shown.
            default:
                break;
        }
    }
}
