/*
 * Runs on the decode thread's looper and turns each DECODE message into one zxing decode attempt.
 * The frame bytes, width and height come from the message. The outcome goes back to the
 * CaptureActivityHandler as DECODE_SUCCEEDED carrying the Result, or as DECODE_FAILED carrying
 * null.
 */
package calvetec.com.cilivideo.widget.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程上解码一帧预览数据，结果交回CaptureActivityHandler
 */
final class DecodeHandler extends Handler {
    private final CaptureActivityHandler captureHandler;
    /**
     * One reader is reused for every frame and is touched only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivityHandler captureHandler, Looper looper, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    /**
     * 预览帧为YUV格式，前width*height字节即亮度
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop covers the whole frame, from 0,0 across the full width and height, with no
            // horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            // reset runs after every attempt, successful or not, so each frame starts from a clean
            // reader state.
            reader.reset();
        }
        // The reply is posted to the capture handler, so it is handled on that handler's thread
        // rather than here.
        Message.obtain(captureHandler, result != null ? CaptureActivityHandler.DECODE_SUCCEEDED
                : CaptureActivityHandler.DECODE_FAILED, result).sendToTarget();
    }
}
