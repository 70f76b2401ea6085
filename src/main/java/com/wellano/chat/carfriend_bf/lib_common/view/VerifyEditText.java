/*
 * Takes up to four digits and draws them itself, one per square box, instead of showing the
 * EditText's own text. A length filter and number input limit what can be typed.
 * onSelectionChanged pins the caret at the end, so digits are added and removed only there.
 * afterTextChanged tells the listener inputComplete at exactly four characters and notComplete
 * otherwise, including after deletions.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a 4-digit verification code, drawn as one box per digit. The listener hears whether
 * the code is complete after each change.
 */
public class VerifyEditText extends EditText {

    /**
     * Used both as the length filter's limit and as the number of boxes drawn.
     */
    private static final int CODE_LENGTH = 4;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    /**
     * Space between neighbouring boxes: 12dp in pixels.
     */
    private final float mGap;
    private inputCompleteListener mInputCompleteListener;

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGap = 12 * density;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The caret is hidden and long press is off, since the boxes show where input goes.
        setCursorVisible(false);
        setLongClickable(false);
        // Transparent, so only the boxes drawn in onDraw appear.
        setBackgroundColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputCompleteListener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    mInputCompleteListener.inputComplete(VerifyEditText.this, s.toString());
                } else {
                    mInputCompleteListener.notComplete(VerifyEditText.this, s.toString());
                }
            }
        });
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // digits are always typed and deleted at the end
        int length = getText() == null ? 0 : getText().length();
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText's text never shows; each digit is drawn
        // centred in its own box instead.
        String content = getContent();
        float half = mBoxPaint.getStrokeWidth() / 2;
        // The box side is the smaller of the height less the stroke and an equal share of the
        // width after the gaps: on 300 by 60 pixels at density 1 the gap is 12, so min(59, (300 -
        // 36) / 4 = 66) gives 59.
        float side = Math.min(getHeight() - 2 * half, (getWidth() - (CODE_LENGTH - 1) * mGap) / CODE_LENGTH);
        // Centres the row of boxes: continuing the example, (300 - 4 * 59 - 36) / 2 leaves 14
        // pixels on each side.
        float left = (getWidth() - CODE_LENGTH * side - (CODE_LENGTH - 1) * mGap) / 2;
        float top = (getHeight() - side) / 2;
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            mBox.set(left, top, left + side, top + side);
            // the box that takes the next digit is highlighted
            mBoxPaint.setColor(i == content.length() && isFocused() ? Color.parseColor("#1B8EEF") : Color.parseColor("#CCCCCC"));
            canvas.drawRect(mBox, mBoxPaint);
            if (i < content.length()) {
                // Subtracting the average of ascent and descent from the box centre puts the
                // glyph's middle, not its baseline, on the centre.
                canvas.drawText(content.substring(i, i + 1), mBox.centerX(), mBox.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
            left += side + mGap;
        }
    }

    /** The digits typed so far. */
    public String getContent() {
        return getText() == null ? "" : getText().toString();
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        mInputCompleteListener = listener;
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText view, String inputContent);

        void notComplete(VerifyEditText view, String inputContent);
    }
}
