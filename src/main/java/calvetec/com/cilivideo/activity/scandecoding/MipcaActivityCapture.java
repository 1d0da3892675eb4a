/*
 * Reads codes either from the live camera preview, whose decoding is driven by a
 * CaptureActivityHandler, or from an image picked in the gallery. The decoded text is sent to a
 * browser, the video list or a plain result screen. Camera setup follows the lifecycle: onResume
 * opens the camera at once if the preview surface already exists, otherwise surfaceCreated opens
 * it; onPause stops the decode handler and closes the camera. A gallery pick runs
 * onActivityResult, then DecodeRunnable on a worker thread, then decodeFromFile, then
 * CaptureMessageHandler on the UI thread, then handleDecodeResult. photoPath, bitmap,
 * progressDialog and resultHandler are package-visible so those helper classes can read them.
 */
package calvetec.com.cilivideo.activity.scandecoding;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.activity.scanResult.ScanResultActivity;
import calvetec.com.cilivideo.activity.video.VideoListActivity;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.helper.UriUtils;
import calvetec.com.cilivideo.tool.StringUtils;
import calvetec.com.cilivideo.widget.zxing.camera.CameraManager;
import calvetec.com.cilivideo.widget.zxing.source.BitmapLuminanceSource;
import calvetec.com.cilivideo.widget.zxing.decoding.CaptureActivityHandler;
import calvetec.com.cilivideo.widget.zxing.decoding.InactivityTimer;
import calvetec.com.cilivideo.widget.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Created by initCamera only after the camera has opened, and set back to null in onPause so
     * that the next resume builds a new one; getHandler() returns it, so it can be null.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it tells onResume whether it can open the
     * camera directly or must wait for the surface callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume; it is false whenever the ringer is not in normal mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Shown by onActivityResult just before the decode thread starts, and dismissed by
     * CaptureMessageHandler for either outcome.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the downsampled gallery image left by decodeFromFile; CaptureMessageHandler passes it
     * on to handleDecodeResult together with the Result.
     */
    Bitmap bitmap;

    /**
     * Created while the activity object is being constructed on the main thread, so this Handler
     * is bound to the main looper and its messages are handled on the UI thread even though
     * DecodeRunnable sends them from a worker.
     */
    Handler resultHandler = new CaptureMessageHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.albumTextView:
                //打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
                innerIntent.setType("image/*");
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
                this.startActivityForResult(wrapperIntent, 100); //100是RequestCode,由于解析要回调这个方法
                break;
        }
    }

    @Override
    public void initData(Context context) {

    }

    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultText = rawResult.getText();
        if (!StringUtils.isEmpty(resultText) && (resultText.toLowerCase().indexOf("http://") == 0 || resultText.toLowerCase().indexOf("https://") == 0)) {
            Intent webIntent = new Intent();
            webIntent.setAction(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(resultText));
            startActivity(webIntent);
            MipcaActivityCapture.this.finish();
        } else if (!StringUtils.isEmpty(resultText) && StringUtils.trimToNull(resultText).toLowerCase().indexOf("magnet:?xt=urn:btih:") == 0) {
            Intent videoListIntent = new Intent();
            videoListIntent.setClass(this, VideoListActivity.class);
            // For example "Magnet:?xt=urn:btih:ABC&dn=x" gives the hash "ABC".
            videoListIntent.putExtra("ciliHash", StringUtils.trimToNull(resultText).replaceFirst("(?i)magnet:\\?xt=urn:btih:", "").split("&")[0]);
            // With CLEAR_TOP, if a VideoListActivity is already in the task, the activities above
            // it are cleared, so a second copy does not stack on top.
            videoListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(videoListIntent);
            MipcaActivityCapture.this.finish();
        } else {
            Intent scanResultIntent = new Intent();
            scanResultIntent.setClass(this, ScanResultActivity.class);
            // The key must match the one ScanResultActivity reads with getStringExtra.
            scanResultIntent.putExtra("resultContent", resultText);
            scanResultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(scanResultIntent);
            MipcaActivityCapture.this.finish();

        }
    }

    @Override
    public void initView(View view) {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        TextView toolTitleTV = (TextView) findViewById(R.id.toolTitleTV);
        toolTitleTV.setText("二维码/条码");
        toolTitleTV.setVisibility(View.VISIBLE);
        TextView albumTextView = (TextView) findViewById(R.id.albumTextView);
        albumTextView.setText("相册");
        albumTextView.setVisibility(View.VISIBLE);
        // Must run before any CameraManager.get() call, which onResume, onPause and initCamera all
        // make.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // Starts with no surface; surfaceCreated sets this flag once the preview view has one.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        albumTextView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 100, the chooser opened in onClick, starts a
        // decode; a cancelled pick does nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        //获取选中图片的路径
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            photoPath = UriUtils.getPath(this, data.getData());
                        } else {
                            //4.4系统以下
                            Uri uri = data.getData();
                            ContentResolver resolver = getContentResolver();
                            String[] columns = {MediaStore.Images.Media.DATA};
                            Cursor cursor = resolver.query(uri, columns, null, null, null);
                            // If the cursor has no row, photoPath keeps its earlier value. On a
                            // first pick that is null, which makes decodeFromFile return null and
                            // report "Scan failed!".
                            if (cursor.moveToFirst()) {
                                photoPath = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                            }
                            cursor.close();
                        }
                        // The dialog cannot be cancelled, so it stays up until
                        // CaptureMessageHandler dismisses it after the worker's message arrives.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("正在扫描...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // DecodeRunnable reads the photoPath that was just set above, so the path
                        // must be assigned before the thread starts.
                        new Thread(new DecodeRunnable(this)).start();
                        break;
                }
                break;
        }
    }

    /**
     * Reads only QR codes. Returns null for an empty path, a file that is no image, or when the
     * reader throws.
     */
    public Result decodeFromFile(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Tells the QR reader to interpret byte-mode content as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        Result result = null;//扫描结果
        Bitmap scanBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds this first pass only fills outWidth and outHeight without
        // allocating pixels, and decodeFile returns null.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(photoPath, options);
        bitmap = scanBitmap;
        options.inJustDecodeBounds = false;
        // Scales the image to about 200 px high. A 1000 px tall photo gives 5, which the decoder
        // rounds down to the power of two 4. A 150 px photo gives 0, which is raised to 1, meaning
        // no downsampling.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(photoPath, options);
        bitmap = scanBitmap;
        // Null here means the file could not be decoded as an image.
        if (scanBitmap == null) {
            return null;
        }
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        // HybridBinarizer chooses black or white from local blocks of the image, which copes with
        // uneven lighting in photographs.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // Each of the three reader exceptions is caught and leaves result null, which
        // DecodeRunnable turns into the "Scan failed!" message.
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        // Also frees the beep player that initBeepSound created.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is shut down and dropped before the camera driver is closed; with
        // handler null, the next initCamera creates a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();//关闭系统摄像头
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface is true when the surface survived the pause, so the camera can open right
        // now; otherwise the callback registered below opens it in surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The push-buffer type is what camera preview needed on old Android versions; later
            // versions set it automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, while vibration is switched on again
        // on every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps the camera from being opened a second time if this callback fires while
        // the surface is already known.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for surfaceCreated instead of opening the camera at once.
        hasSurface = false;
    }

    /**
     * Builds the player only once, while mediaPlayer is null, and only when beeping is allowed;
     * later resumes reuse it. On IOException the player is released and cleared, so
     * playBeepAndVibrate then skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC); //管理从哪个通道播放
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed as soon as setDataSource returns.
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Sound needs both playBeep and a prepared player; vibration lasts 200 ms.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Rewinds the beep after each playback so that the next start plays it again from the
     * beginning.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);

    /**
     * 打开相机，失败时直接返回；成功后创建解码Handler
     *
     * @param surfaceHolder 预览用的SurfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);//打开系统摄像头
        } catch (IOException | RuntimeException ioe) {
            // Returning here leaves handler null, so nothing decodes the preview until the camera
            // opens on a later resume.
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);//输入预览区界面，解码格式和编码方式
        }
    }
}
