/*
 * A plain dialog whose layout shows one message text, set when it is constructed and replaceable
 * later with updateMessage.
 */
package calvetec.com.cilivideo.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import calvetec.com.cilivideo.R;

/**
 * 加载提示框
 */
public class LoadingDialog extends Dialog {
    private final TextView messageText;

    public LoadingDialog(Context context, String msg) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // The view exists only after setContentView, so that call has to come first.
        messageText = (TextView) findViewById(R.id.loading_message);
        messageText.setText(msg);
    }

    public void updateMessage(String msg) {
        messageText.setText(msg);
    }
}
