/*
 * Draws a circular progress indicator: a filled circle, a sine-shaped wave whose level rises with
 * waterProgress, a white outer ring and up to three centred text lines, all rendered into an
 * offscreen bitmap that is then copied onto the view's canvas. A background WaveThread advances
 * the wave phase every 20 ms and posts a message to WaveHandler, which calls invalidate so onDraw
 * redraws with the new phase. Attributes from the WaveView styleable set the starting look and the
 * fluent setters change it later. Detaching stops the thread and drops the handler, and
 * reattaching creates a fresh pair.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class CircleWaveView extends View {


    /*******
     * ***** 默认数据
     **********/
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 第一层波纹颜色
     */
    private int firstWaveColor;
    /**
     * 总体进度
     */
    private final static float waterProgressMax = 100f;
    /**
     * 进度
     */
    private float waterProgress;
    /**
     * 波纹幅度
     */
    private int amplitude;
    /**
     * 波纹速度
     */
    private int speed;
    /**
     * 波纹是否跳动
     */
    private boolean canLoopWave;
    /**
     * 绘制控件宽度
     */
    private int waveSize;
    /**
     * 当前角度
     */
    private int angle;
    /**
     * 角速度
     */
    private final static float palstance = 0.5f;
    /**
     * Message code that WaveThread sends and WaveHandler accepts to trigger a redraw.
     */
    private final static int whatStartWave = 100;

    /*******
     * ***** 扩展数据
     **********/
    /**
     * 中间文字
     */
    private String centerText;
    /**
     * 中间文字大小
     */
    private int centerTextSize;
    /**
     * 中间文字边框
     */
    private Rect centerTextBound;

    /**
     * 上部文字
     */
    private String topText;
    /**
     * 上部文字大小
     */
    private int topTextSize;
    /**
     * 文字边框
     */
    private Rect textBound;
    /**
     * 下部文字
     */
    private String buttomText;

    /**
     * 边框宽度
     */
    private int roundWidth;

    /**
     * 文字颜色
     */
    private int textColor;

    /*******
     * ***** 工具类
     **********/
    private WaveThread waveThread;
    /**
     * Set to null on detach and replaced on reattach; WaveThread copies it to a local before use,
     * so a null assignment between the check and the send cannot reach the send.
     */
    private WaveHandler waveHandler;
    private Paint backgroundPaint;
    private Paint firstWavePaint;
    private Paint textPaint;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Path firstPath;

    private final class WaveThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop runs only while waving is enabled and this thread is still the current one.
            // SystemClock.sleep ignores the interrupt from onDetachedFromWindow, so an old thread
            // leaves through these two checks once its current sleep ends.
            while (canLoopWave && waveThread == this) {
                // angle is the phase in degrees and falls by speed each tick; with speed 1 and a
                // 20 ms sleep it drops 50 degrees a second, and it is set back to 360 when it
                // reaches exactly 0.
                angle -= 1 * speed;
                if (angle == 0) angle = 360;
                WaveHandler handler = waveHandler;
                if (handler != null) handler.sendEmptyMessage(whatStartWave);
                SystemClock.sleep(20);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor on the thread that creates it, so invalidate
     * runs on that thread's Looper.
     */
    private final class WaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (whatStartWave == msg.what) {
                invalidate();
            }
        }
    }

    public CircleWaveView(Context context) {
        super(context);
        initView(null);
    }

    public CircleWaveView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden: the view always reports a square of waveSize pixels.
        setMeasuredDimension(waveSize, waveSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = waveSize / 2;

        firstPath.reset();
        /*画背景颜色*/
        bitmapCanvas.drawCircle(radius, radius, radius, backgroundPaint);
        // 根据控件的实际高度，进度最大值，设定的值等计算Y轴
        float waveY = (waterProgressMax - waterProgress) * (waveSize - roundWidth) * 0.01f;
        firstPath.moveTo(0, waveY);

        // 画第一条曲线
        for (int i = 0; i < waveSize; i++) {
            // The phase in degrees is i * 0.5 + angle, so the default 160-pixel width covers 80
            // degrees of the sine, and amplitude sets the peak offset from waveY.
            double y = amplitude * Math.sin(Math.PI * (i * palstance + angle) / 180) + waveY;
            firstPath.quadTo(i, (int) y, i + 1, (int) y);
        }
        // Closing the path through the bottom corners fills everything below the curve.
        firstPath.lineTo(waveSize, waveSize);
        firstPath.lineTo(0, waveSize);
        firstPath.close();

        // firstWavePaint uses SRC_ATOP, so the wave only lands on pixels the background circle
        // already covered, which clips it to the circle.
        bitmapCanvas.drawPath(firstPath, firstWavePaint);
        // 绘制最外层圆环
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(roundWidth);
        textPaint.setColor(Color.WHITE);
        bitmapCanvas.drawCircle(radius, radius,
                radius - roundWidth / 2, textPaint);
        textPaint.setColor(textColor);
        // 绘制中间文字
        centerTextBound = new Rect();
        if (!TextUtils.isEmpty(centerText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setTextSize(centerTextSize);
            textPaint.getTextBounds(centerText, 0, centerText.length(),
                    centerTextBound);
            bitmapCanvas.drawText(centerText, waveSize / 2
                            - centerTextBound.width() / 2,
                    waveSize / 2 + centerTextBound.height() / 2, textPaint);
        }
        // 上部文字
        textBound = new Rect();
        if (!TextUtils.isEmpty(topText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setTextSize(topTextSize);
            textPaint.getTextBounds(topText, 0, topText.length(), textBound);
            // The baseline sits a third of the radius above the centre, less half the centre text
            // height: radius 80 with centre text 20 high gives 80 - 10 - 26 = 44.
            bitmapCanvas.drawText(topText, radius - textBound.width()
                            / 2,
                    radius - centerTextBound.height() / 2 - radius / 3,
                    textPaint);
        }
        // 下部文字
        if (!TextUtils.isEmpty(buttomText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            // The bottom line reuses topTextSize and the textBound rect.
            textPaint.setTextSize(topTextSize);
            textPaint.getTextBounds(buttomText, 0, buttomText.length(),
                    textBound);
            // The baseline is half the centre height plus 1.5 radii: radius 80 and height 20 give
            // 10 + 80 + 40 = 130.
            bitmapCanvas.drawText(buttomText, radius - textBound.width()
                            / 2,
                    centerTextBound.height() / 2 + radius + radius / 2,
                    textPaint);
        }
        // 画上去
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The frame is composed in the bitmap first and copied in one call at the view origin,
        // with bitmap filtering enabled for the copy.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 初始化View
     */
    private void initView(AttributeSet attr) {
        textBound = new Rect();
        angle = 360;
        canLoopWave = true;//波纹 是否跳动
        waterProgress = 0f;//初始进度
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.WaveView);

        backgroundColor = typedArray.getColor(R.styleable.WaveView_backgroundColor, Color.parseColor("#44EEEEEE"));
        firstWaveColor = typedArray.getColor(R.styleable.WaveView_firstWaveColor, Color.parseColor("#C3F5FE"));
        waterProgress = typedArray.getFloat(R.styleable.WaveView_waterProgress, 0f);
        // The default amplitude is 40 dp converted to pixels by dpToPx.
        amplitude = typedArray.getInt(R.styleable.WaveView_amplitude, dpToPx(40));
        speed = typedArray.getInt(R.styleable.WaveView_speed, 1);
        waveSize = typedArray.getDimensionPixelSize(R.styleable.WaveView_waveSize, 160);
        centerText = typedArray.getString(R.styleable.WaveView_centerText);
        centerTextSize = typedArray.getDimensionPixelSize(R.styleable.WaveView_centerTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, getResources().getDisplayMetrics()));
        topText = typedArray.getString(R.styleable.WaveView_topText);
        topTextSize = typedArray.getDimensionPixelSize(R.styleable.WaveView_topTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, getResources().getDisplayMetrics()));
        buttomText = typedArray.getString(R.styleable.WaveView_buttomText);

        roundWidth = typedArray.getDimensionPixelOffset(R.styleable.WaveView_roundWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, getResources().getDisplayMetrics()));

        textColor = typedArray.getColor(R.styleable.WaveView_textColor, 44);

        waveThread = new WaveThread();
        waveHandler = new WaveHandler();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        // The bitmap is roundWidth larger per side than the measured size, so its right and bottom
        // edges lie outside the reported bounds.
        bitmap = Bitmap.createBitmap(waveSize + roundWidth, waveSize + roundWidth, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

        firstWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstWavePaint.setAntiAlias(true);
        firstWavePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        firstWavePaint.setColor(firstWaveColor);
        firstWavePaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_ATOP));

        firstPath = new Path();
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // Starting the thread here means the first onAttachedToWindow finds waveThread non-null
        // and does not start a second one.
        waveThread.start();
    }

    /**
     * 设置进度并更新绘图
     *
     * @param progress
     */
    public CircleWaveView setWaterProgress(float progress) {
        // Clamped to 0..100, so 150 becomes 100 before the next draw uses it.
        if (progress <= 0) progress = 0;
        if (progress >= waterProgressMax) progress = waterProgressMax;

        try {
            waterProgress = progress;
            invalidate();
        } catch (Exception e) {
        }

        return this;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }

    public void setButtomText(String buttomText) {
        this.buttomText = buttomText;
        invalidate();
    }

    /**
     * 设置第一层颜色
     *
     * @param color
     */
    public CircleWaveView setFirstWaveColor(int color) {
        firstWaveColor = color;
        firstWavePaint.setColor(firstWaveColor);
        invalidate();
        return this;
    }

    public CircleWaveView setSpeed(int speed) {
        // Clamped to 1..10 degrees per 20 ms tick; no invalidate is needed because the running
        // thread reads the new value on its next step.
        if (speed < 1) speed = 1;
        if (speed > 10) speed = 10;
        this.speed = speed;

        return this;
    }

    public CircleWaveView setAmplitude(int amplitude) {
        // Negative amplitudes become 0, which draws a flat wave at waveY.
        if (amplitude <= 0) amplitude = 0;
        this.amplitude = amplitude;
        invalidate();

        return this;
    }

    private int dpToPx(float dp) {
        // Example: density 2 turns 40 dp into 80 px, truncated toward zero.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only after a detach has cleared waveThread; canLoopWave is reset first so the
        // new thread's loop condition holds.
        if (waveThread == null) {
            canLoopWave = true;
            waveHandler = new WaveHandler();
            waveThread = new WaveThread();
            waveThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        canLoopWave = false;

        if (waveThread != null) {
            waveThread.interrupt();
            waveThread = null;
        }

        if (waveHandler != null) {
            // Pending redraw messages are dropped so no invalidate arrives after detach.
            waveHandler.removeMessages(whatStartWave);
            waveHandler = null;
        }
    }
}
