/*
 * Reacts to the update dialog's buttons; whichever button is pressed, a toast is shown and the
 * application's finishAllActivities is called.
 */
package calvetec.com.cilivideo;

import calvetec.com.cilivideo.tool.MessageUtils;

import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {
    final MainActivity activity;

    UpdateDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(int i) {
        switch (i) {
            // Button code 5 shows a download notice with an extra argument of 3000; any other code
            // shows a notice that updating is required.
            case 5:
                MessageUtils.showToast("正在下载最新app，请留意手机上方下载进度", 3000);
                this.activity.app.finishAllActivities();
                break;
            default:
                MessageUtils.showToast("非常抱歉，您需要更新应用才能继续使用");
                this.activity.app.finishAllActivities();
                break;
        }
    }
}
