// Stand-in for MuPDF's viewer screen (com.artifex.mupdfdemo), which no registry serves (it renders
// with native code): a plain screen that names the document it was given (the intent's data) or
// says that no document was given.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        text.setBackgroundColor(0xFFFFFFFF);
        Uri document = getIntent().getData();
        if (document == null) {
            text.setText("没有要打开的文档");
        } else {
            // The file is never opened, so a missing one goes unnoticed, unlike in MuPDF.
            String name = document.getLastPathSegment();
            text.setText(name != null ? name : document.toString());
        }
        setContentView(text);
    }
}
