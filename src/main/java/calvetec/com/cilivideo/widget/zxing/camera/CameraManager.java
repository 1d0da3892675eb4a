/*
 * A single process-wide manager owns one Camera and a previewing flag. The expected order is
 * openDriver, startPreview, any number of requestPreviewFrame calls, stopPreview, then
 * closeDriver; each step does nothing when the current camera or preview state does not allow it.
 * Every frame request installs a one-shot callback, so each frame needs a new request.
 */
package calvetec.com.cilivideo.widget.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 管理系统摄像头：打开、预览、取单帧预览数据、关闭
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;

    /**
     * 在使用get()之前调用一次
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        // Returns null until init has been called.
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none; that case becomes the IOException below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            // Resetting previewing here lets a later openDriver and startPreview begin again.
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is dropped first, so no frame is delivered after the
            // stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以message发给handler：obj为数据，arg1、arg2为宽高
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The preview size is read now and travels with the callback, so the decoder knows the
            // frame's width and height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setOneShotPreviewCallback(new PreviewCallback(handler, message, size.width, size.height));
        }
    }
}
