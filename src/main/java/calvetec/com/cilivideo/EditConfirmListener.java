/*
 * Saves the edit popup by copying the name and URL from the activity's nameInput and urlInput into
 * editingInfo. onContextItemSelected assigns and fills those fields before binding this listener.
 */
package calvetec.com.cilivideo;

import android.view.View;

import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.StringUtils;

class EditConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    EditConfirmListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        String content = this.activity.nameInput.getText().toString();
        String contentUrl = this.activity.urlInput.getText().toString();
        // Both fields must be non-empty; otherwise a toast is shown and the popup stays open for
        // correction.
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(contentUrl)) {
            MessageUtils.showShortToast("请输入更新链接名称和地址");
            return;
        }
        // The record is changed in place, persisted with update and the list reloaded; the popup
        // is dismissed whether or not a record was being edited.
        if(this.activity.editingInfo != null){
            this.activity.editingInfo.setName(content);
            this.activity.editingInfo.setUrl(contentUrl);
            this.activity.app.dataManager.update(this.activity.editingInfo);
            MessageUtils.showShortToast("修改成功");
            this.activity.loadData();
        }else {
            MessageUtils.showShortToast("没有选择信息");
        }
        this.activity.popupWindow.dismiss();
    }
}
