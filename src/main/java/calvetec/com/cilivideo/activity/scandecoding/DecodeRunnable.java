/*
 * Runs the decode of a gallery image on a background thread, because decodeFromFile loads and
 * scans a whole image file, and reports the outcome through the activity's resultHandler. A
 * non-null Result is sent as message 300 carrying the Result; null is sent as 303 carrying a
 * failure text.
 */
package calvetec.com.cilivideo.activity.scandecoding;

import android.os.Message;

import com.google.zxing.Result;

class DecodeRunnable implements Runnable {
    final MipcaActivityCapture activity;

    DecodeRunnable(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Result result = activity.decodeFromFile(activity.photoPath);
        if (result != null) {
            Message m = activity.resultHandler.obtainMessage();
            m.what = 300;
            m.obj = result;
            activity.resultHandler.sendMessage(m);
        } else {
            Message m = activity.resultHandler.obtainMessage();
            m.what = 303;
            m.obj = "Scan failed!";
            activity.resultHandler.sendMessage(m);
        }
    }
}
