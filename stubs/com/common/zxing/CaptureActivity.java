// Stand-in for the scanner screen of com.common.zxing, which no registry serves (scanning needs a
// camera): only what the app uses. Once the screen shows (onResume), the text of the Java system
// property "carfriend.scan" counts as the scanned code and goes to the subclass's handleScanner,
// as the real scanner hands over each code it decodes. Without the setting this is a scanner that
// sees no code: it shows its prompt until the user goes back.
package com.common.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public abstract class CaptureActivity extends Activity {
    private static final String SCAN_PROPERTY = "carfriend.scan";

    private boolean scanned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setGravity(Gravity.CENTER);
        prompt.setText("将二维码放入框内，即可自动扫描");
        setContentView(prompt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String text = System.getProperty(SCAN_PROPERTY);
        if (text == null || scanned) {
            return;
        }
        scanned = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    handleScanner(new Result(text, null, null, BarcodeFormat.QR_CODE));
                }
            }
        });
    }

    protected abstract void handleScanner(Result result);
}
