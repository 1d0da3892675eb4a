/*
 * Shows the text of a scan that was neither a web link nor a magnet link. The text arrives in the
 * starting intent, is logged, and is set on the result TextView under a fixed toolbar title.
 */
package calvetec.com.cilivideo.activity.scanResult;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;

public class ScanResultActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView resultText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public void initView(View view) {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        TextView toolTitleTV = (TextView) findViewById(R.id.toolTitleTV);
        toolTitleTV.setText("二维码/条码 扫描结果");
        resultText= (TextView) findViewById(R.id.resultTextView);
        // "resultContent" is the key under which MipcaActivityCapture.handleDecodeResult stores
        // the raw scan text, so both sides must use the same string; the text is shown unchanged.
        String resultContent = getIntent().getStringExtra("resultContent");
        Log.e(tag,resultContent);
        resultText.setText(resultContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
