/*
 * Exercises the MipcaActivityCapture scanner. A faked preview surface makes CameraManager open a
 * shadow camera, and tests feed it hand-built preview frames, or album PNGs, holding a
 * ZXing-encoded code. They then check where the decoded text goes: magnet links to
 * VideoListActivity with the hash, web links to ACTION_VIEW, and anything else to
 * ScanResultActivity. Private state such as CameraManager's camera, the activity's mediaPlayer and
 * ShadowCamera's previewCallback is read by reflection. open() comes first and keeps the
 * controller for later lifecycle steps, and surfaceCreated must precede camera() so that the
 * camera field is set.
 */
package calvetec.com.cilivideo.activity.scandecoding;

import static calvetec.com.cilivideo.TestUtils.texts;
import static calvetec.com.cilivideo.TestUtils.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.activity.scanResult.ScanResultActivity;
import calvetec.com.cilivideo.activity.video.VideoListActivity;
import calvetec.com.cilivideo.widget.zxing.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ActivityController<MipcaActivityCapture> controller;

    @org.junit.Before
    public void beepIsPlayableMedia() {
        // Gives every media source info (150 ms long, no preparation delay) so the shadow player
        // can load the beep sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    MipcaActivityCapture open() {
        controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        return controller.get();
    }

    /** The system creates the preview surface. */
    static void surfaceCreated(MipcaActivityCapture activity) {
        SurfaceView view = (SurfaceView) activity.findViewById(R.id.preview_view);
        // Calls every registered callback with the view's holder, as the system would; in response
        // the activity starts the camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static ShadowCamera camera() throws ReflectiveOperationException {
        // Reads the private camera field of the CameraManager singleton; before surfaceCreated it
        // may be unset.
        return shadowOf((Camera) field(CameraManager.get(), "camera"));
    }

    static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    /** A preview frame (its luminance plane first) showing the code, or a blank one. */
    static byte[] frame(String text) throws Exception {
        Camera.Size size = ((Camera) field(CameraManager.get(), "camera")).getParameters().getPreviewSize();
        // A YUV 4:2:0 layout: width×height luminance bytes, then half as many chroma bytes. A
        // 640×480 preview, for example, gives 307200 + 153600 = 460800.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // A value of 255 makes the luminance white. Dark modules are set to 0, offset 10 pixels
        // from the top-left, so the 200×200 code needs a preview at least 210 pixels in each
        // direction.
        java.util.Arrays.fill(data, (byte) 255);
        BitMatrix code = text == null ? null : qr(text);
        for (int y = 0; code != null && y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) data[(y + 10) * size.width + x + 10] = 0;
            }
        }
        return data;
    }

    static Intent routed(Activity activity) {
        // Decoding happens off the main thread, so this waits until an activity start is queued
        // and then takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCameraFrameHoldingACodeIsDecodedAndRouted() throws Exception {
        MipcaActivityCapture activity = open();
        surfaceCreated(activity);
        assertTrue(camera().isPreviewing());
        camera().invokePreviewCallback(frame("magnet:?xt=urn:btih:C0DE&dn=film"));
        Intent intent = routed(activity);
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C0DE", intent.getStringExtra("ciliHash"));
        // A routed code finishes the scanner, vibrates for 200 ms and starts the beep player.
        assertTrue(activity.isFinishing());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((android.media.MediaPlayer) field(activity, "mediaPlayer")).getState());
    }

    @Test
    public void aSilentRingerGivesNoBeep() throws Exception {
        ((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        // With the ringer silenced, open() creates no media player at all.
        assertNull(field(open(), "mediaPlayer"));
    }

    @Test
    public void aFrameWithoutACodeAsksForTheNextFrame() throws Exception {
        MipcaActivityCapture activity = open();
        surfaceCreated(activity);
        // The current callback object is kept; a different reference later shows that the scanner
        // re-armed the camera for another frame after failing to decode.
        Object asked = field(camera(), "previewCallback");
        camera().invokePreviewCallback(frame(null));
        waitUntil(() -> {
            try {
                return field(camera(), "previewCallback") != asked;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The blank frame started nothing. A frame with plain words then decodes and goes to
        // ScanResultActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        camera().invokePreviewCallback(frame("plain words"));
        assertEquals(ScanResultActivity.class.getName(), routed(activity).getComponent().getClassName());
    }

    @Test
    public void eachKindOfTextGoesItsWay() {
        MipcaActivityCapture activity = open();
        assertEquals(Arrays.asList("二维码/条码", "相册"), texts(activity.findViewById(R.id.toolBar)));
        // handleDecodeResult is called directly with a hand-made Result and no bitmap. An
        // upper-case HTTPS scheme still counts as a web link, and the URI keeps the text as given.
        activity.handleDecodeResult(new Result("HTTPS://example.com/a", null, null, BarcodeFormat.QR_CODE), null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("HTTPS://example.com/a"), web.getData());

        activity.handleDecodeResult(new Result("magnet:?xt=urn:btih:BEEF", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("BEEF", shadowOf(activity).getNextStartedActivity().getStringExtra("ciliHash"));

        activity.handleDecodeResult(new Result("just text", null, null, BarcodeFormat.QR_CODE), null);
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), other.getComponent().getClassName());
        // The routed intent is launched for real, to check that the result screen shows the text
        // and its own toolbar title.
        ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, other).setup().get();
        assertEquals("just text", ((TextView) shown.findViewById(R.id.resultTextView)).getText().toString());
        assertEquals(Arrays.asList("二维码/条码 扫描结果"), texts(shown.findViewById(R.id.toolBar)));
    }

    @Test
    public void pausingClosesTheCameraAndAnIdleScreenClosesItself() throws Exception {
        MipcaActivityCapture activity = open();
        surfaceCreated(activity);
        ShadowCamera camera = camera();
        // Pausing must release the camera without finishing. Advancing the main-looper clock by
        // five minutes then lets the idle timer close the screen.
        controller.pause();
        assertTrue(camera.isReleased());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(activity.isFinishing());
    }

    /** Picks a file from the album: the chooser answers with the file's URI. */
    Intent pick(MipcaActivityCapture activity, File image) throws Exception {
        activity.findViewById(R.id.albumTextView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertSame(chooser, shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("正在扫描...", shadowOf(activity.progressDialog).getMessage().toString());
        return chooser;
    }

    /** A PNG image showing the code, or a blank one. */
    File image(String text) throws Exception {
        // A 240×240 white image with the 200×200 code drawn black at a 20-pixel offset, which
        // leaves a white margin around it.
        int size = 240;
        int[] pixels = new int[size * size];
        java.util.Arrays.fill(pixels, 0xffffffff);
        BitMatrix code = text == null ? null : qr(text);
        for (int y = 0; code != null && y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) pixels[(y + 20) * size + x + 20] = 0xff000000;
            }
        }
        // Written into the rule's temporary folder, which is removed after the test.
        File image = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumImageHoldingACodeIsRouted() throws Exception {
        MipcaActivityCapture activity = open();
        pick(activity, image("http://example.com/page"));
        // A decoded web link is opened as a URI, and the progress dialog must be gone by then.
        Intent web = routed(activity);
        assertEquals(Uri.parse("http://example.com/page"), web.getData());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumImageWithoutACodeOrAFileThatIsNoImageToastsScanFailed() throws Exception {
        MipcaActivityCapture activity = open();
        // A blank PNG and a file that is not an image must both end in the failure toast, a
        // dismissed dialog and no started activity. Toasts are reset each round so the wait cannot
        // match the previous round's toast.
        for (File picked : new File[]{image(null), folder.newFile("notes.txt")}) {
            ShadowToast.reset();
            pick(activity, picked);
            waitUntil(() -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.progressDialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
