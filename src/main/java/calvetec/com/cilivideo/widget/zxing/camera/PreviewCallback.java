/*
 * Forwards one preview frame to a handler as a message: what is the given code, arg1 and arg2 are
 * the preview width and height, and obj holds the raw bytes.
 */
package calvetec.com.cilivideo.widget.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据交给解码Handler
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final Handler handler;
    private final int message;
    private final int width;
    private final int height;

    PreviewCallback(Handler handler, int message, int width, int height) {
        this.handler = handler;
        this.message = message;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // sendToTarget queues the message on the handler's own thread, which is the decode thread
        // when CaptureActivityHandler makes the request.
        handler.obtainMessage(message, width, height, data).sendToTarget();
    }
}
