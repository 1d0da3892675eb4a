/*
 * Drives a scan loop between the main thread and a dedicated decode thread. The constructor builds
 * the decode hints, starts the thread and the preview, and asks for the first frame. Each frame
 * goes to DecodeHandler, whose reply comes back here as DECODE_SUCCEEDED or DECODE_FAILED; a
 * failure requests the next frame, while a success stops the loop and hands the Result to the
 * activity. quitSynchronously ends the loop and drops replies still queued.
 */
package calvetec.com.cilivideo.widget.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import calvetec.com.cilivideo.activity.scandecoding.MipcaActivityCapture;
import calvetec.com.cilivideo.widget.zxing.camera.CameraManager;

/**
 * 扫描页的消息处理：开启预览，把预览帧交给解码线程，解码成功交给Activity，失败则请求下一帧
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * Message codes shared with DecodeHandler: DECODE goes to the decode thread, and the other two
     * come back here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    /**
     * Gates the loop: while false, no new frame is requested.
     */
    private boolean previewing;

    /**
     * @param decodeFormats 解码格式，为空时识别所有格式
     * @param characterSet  字符集，为空时由zxing判断
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // An empty vector is treated like null, so zxing tries all formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // getLooper waits until the started thread has a looper, so start has to come before it.
        decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
        // Set before the first request, which restartPreviewAndDecode skips while the flag is
        // false.
        previewing = true;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                previewing = false;
                // Clearing the flag first means no further frame is requested after a success.
                activity.handleDecodeResult((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (previewing) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            // The viewfinder is redrawn with every frame request.
            activity.drawViewfinder();
        }
    }

    /**
     * 停止预览与解码线程，之后不再交出结果
     */
    public void quitSynchronously() {
        previewing = false;
        CameraManager.get().stopPreview();
        // quit drops the decode thread's pending messages; join waits at most 500 ms, so a decode
        // already running may still post a reply.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Removing queued replies after the join keeps a late success or failure from reaching the
        // activity.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
