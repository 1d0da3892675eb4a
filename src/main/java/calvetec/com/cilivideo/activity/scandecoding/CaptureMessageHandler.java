/*
 * Carries the outcome of a gallery-image decode from DecodeRunnable's worker thread back to the
 * thread that created this handler, so the UI work runs there. Each message first closes the
 * progress dialog. Message 300 passes its Result and the activity's bitmap to handleDecodeResult,
 * and 303 shows its string as a long toast.
 */
package calvetec.com.cilivideo.activity.scandecoding;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.Result;

class CaptureMessageHandler extends Handler {
    final MipcaActivityCapture activity;

    CaptureMessageHandler(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressDialog.dismiss();
        switch (msg.what) {
            case 300:
                Result rawResult = (Result) msg.obj;
                activity.handleDecodeResult(rawResult, activity.bitmap);
                break;
            case 303:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
        }

    }
}
