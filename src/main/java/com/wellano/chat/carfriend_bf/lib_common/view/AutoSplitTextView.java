/*
 * Hard-wraps a TextView's text by inserting its own line breaks wherever the next character would
 * overflow the width left after padding, rather than using the framework's word-based wrapping.
 * onMeasure rewrites the text through autoSplitText before the normal measurement, but only when
 * both measure specs are EXACTLY, the view already has a nonzero size and splitting is enabled.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {

    /**
     * Set through setAutoSplitEnabled; when false, onMeasure leaves the text as it is.
     */
    private boolean mEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet as) {
        super(context, as);
    }

    public AutoSplitTextView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
    }

    public void setAutoSplitEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // getWidth and getHeight come from the previous layout pass, so the first measure
            // never splits; splitting starts once a size exists.
            if (getWidth() > 0 && getHeight() > 0) {
                if (mEnabled) {
                    String text = autoSplitText(this);
                    if (!TextUtils.isEmpty(text)) {
                        this.setText(text);
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example: with a usable width of 100 and every char 30 wide, "abcd" appends a, b,
                // c at 30, 60 and 90; d brings the width to 120, so a break is appended, the width
                // resets and --cnt retries d on the new line, giving "abc\nd".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // 单个字符比可用宽度还宽时也放在新行上，避免死循环
                    if (lineWidth <= tvWidth || lineWidth == charWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }

            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }
}
