/*
 * Draws a vertical picker over an ArrayWheelAdapter that the user can drag, fling or tap until one
 * item rests on the centre line; that item then goes to the OnItemSelectedListener. The position
 * is kept as initPosition plus totalScrollY in pixels, and onDraw, getCurrentItem and smoothScroll
 * each work out the visible items from these two values. Dragging changes totalScrollY directly on
 * the main thread. Flings (an InertiaTimerTask started by scrollBy) and settling
 * (SmoothScrollTask) run on a shared Timer thread and post WHAT_* messages to handler for redraws
 * and selection. scrollBy and smoothScroll each cancel the running task before they start their
 * own.
 */
package com.wellano.chat.carfriend_bf.lib_common.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.adapter.ArrayWheelAdapter;
import com.wellano.chat.carfriend_bf.lib_common.listener.OnItemSelectedListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮选择控件：拖动、惯性滑动后停在一项上，中间一项为选中项
 */
public class WheelView extends View {
    /** Messages of handler: redraw, settle on the nearest item, report the selection. */
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * Number of rows onMeasure asks for, so the wanted height is seven times itemHeight plus
     * padding.
     */
    private static final int ITEMS_VISIBLE = 7;
    /**
     * Each row is this many text lines tall.
     */
    private static final float LINE_SPACING = 2.0F;
    /** Run interval of the fling and settle tasks, in ms. */
    private static final long TASK_PERIOD = 10L;

    /**
     * A single daemon thread for all wheels, so it never keeps the process alive. Its tasks change
     * totalScrollY but leave drawing to handler.
     */
    private static final Timer TIMER = new Timer("WheelView", true);

    /**
     * Bound to the main looper, so timer tasks can trigger invalidate and listener calls, which
     * must run on the UI thread.
     */
    final Handler handler;
    private final GestureDetector gestureDetector;
    /**
     * Task started last; cancelFuture stops it on touch, on a new fling or settle, on new data and
     * on detach.
     */
    private volatile TimerTask runningTask;

    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintOuterText;
    private final Paint paintCenterText;
    private final Paint paintIndicator;

    /**
     * When true, item indexes wrap modulo the count; when false they are clamped and the ends
     * cannot be scrolled past.
     */
    boolean isLoop = true;
    /**
     * Row height in pixels, set by setTextSize; getCurrentItem, smoothScroll and onDraw return
     * early while it is zero.
     */
    float itemHeight;
    /**
     * Item on the centre line while totalScrollY is 0.
     */
    int initPosition;
    /** Scroll in pixels from item initPosition; positive moves later items up. */
    volatile int totalScrollY;

    /**
     * Raw Y of the last touch event, used for the drag delta of the next move.
     */
    private float previousY;
    /**
     * Raw Y and time of ACTION_DOWN; ACTION_UP compares against them to recognise a tap.
     */
    private float downY;
    private long downTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE:
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        smoothScroll();
                        break;
                    case WHAT_ITEM_SELECTED:
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(getCurrentItem());
                        }
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        // Without this, a finger held still long enough would be taken by GestureDetector as a
        // long press, and no fling would be reported when it lifts.
        gestureDetector.setIsLongpressEnabled(false);

        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator.setColor(0xFFD5D5D5);
        // One density-independent pixel wide.
        paintIndicator.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Also sets itemHeight, so the wheel has a row height before any adapter is set.
        setTextSize(18);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        // Stops a running fling or settle so it does not go on moving over the new data; the wheel
        // then starts at the first item.
        cancelFuture();
        this.adapter = adapter;
        initPosition = 0;
        totalScrollY = 0;
        // Needed because onMeasure sizes the width from the widest item text.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        // Example: 18 sp at a font scale of 2 gives 36 px, so the centre text is 36 px, the outer
        // text 32.4 px and itemHeight 36 × 1.2 × 2 = 86.4 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px * 0.9F);
        paintCenterText.setTextSize(px);
        // A line of text is about 1.2 text sizes high.
        itemHeight = px * 1.2F * LINE_SPACING;
        // Both measured width and height depend on itemHeight.
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        // Cancels any fling so it cannot move the wheel away from the chosen item. The listener is
        // not called.
        cancelFuture();
        int count = getItemsCount();
        if (count > 0) {
            // Out-of-range input is clamped: with 5 items, 9 becomes 4 and -2 becomes 0.
            initPosition = Math.max(0, Math.min(currentItem, count - 1));
        } else {
            initPosition = 0;
        }
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The item at the centre line; while moving, the one nearest to it.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return 0;
        }
        // Rounds the scroll to whole rows: with itemHeight 80, totalScrollY -130 gives
        // round(-1.625) = -2, so initPosition 1 gives index -1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // The double modulo keeps negative indexes in range: with 5 items, -1 gives ((-1 % 5)
            // + 5) % 5 = 4.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Starts a fling with the given vertical speed (pixels per second, downward positive).
     */
    void scrollBy(float velocityY) {
        // A fling never runs at the same time as a settle or an earlier fling.
        cancelFuture();
        startTask(new InertiaTimerTask(this, velocityY));
    }

    void cancelFuture() {
        // Copied to a local first because runningTask is volatile and may be changed between the
        // check and the call.
        TimerTask task = runningTask;
        if (task != null) {
            // TimerTask.cancel stops later runs; a run already in progress still finishes.
            task.cancel();
            runningTask = null;
        }
    }

    private void startTask(TimerTask task) {
        runningTask = task;
        // Runs at once and then again every TASK_PERIOD ms until the task cancels itself.
        TIMER.schedule(task, 0, TASK_PERIOD);
    }

    /**
     * Moves the wheel so that the nearest item (the first or last one when the wheel does not
     * loop) sits on the centre line, then reports it.
     */
    private void smoothScroll() {
        cancelFuture();
        if (getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        // Snaps to the nearest row: with itemHeight 80, totalScrollY 130 gives round(1.625) × 80 =
        // 160, so the task covers 30 px.
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        if (!isLoop) {
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            // Keeps the first and last items on the centre line at most: with initPosition 2, 5
            // items and itemHeight 80, target stays within -160 to 160.
            target = Math.max(top, Math.min(target, bottom));
        }
        startTask(new SmoothScrollTask((int) target - totalScrollY));
    }

    /**
     * Covers the remaining distance in steps of a tenth of it, at least one pixel each.
     */
    private class SmoothScrollTask extends TimerTask {
        /**
         * Pixels still to move, with the same sign convention as totalScrollY.
         */
        private int remaining;

        SmoothScrollTask(int offset) {
            remaining = offset;
        }

        @Override
        public void run() {
            // Once the distance is covered, the wheel is redrawn and the centred item is reported
            // through handler, on the main thread.
            if (remaining == 0) {
                cancel();
                handler.sendEmptyMessage(WHAT_INVALIDATE);
                handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                return;
            }
            // Example: 30 px moves 3, then 27 moves 2, and so on; below 10 px each step is 1 px.
            // -5 gives -0.5, which truncates to 0, so the step becomes -1.
            int step = (int) (remaining * 0.1F);
            if (step == 0) {
                step = remaining > 0 ? 1 : -1;
            }
            totalScrollY += step;
            remaining -= step;
            handler.sendEmptyMessage(WHAT_INVALIDATE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            // Measured with the larger centre paint, so every item fits when centred.
            int w = (int) paintCenterText.measureText(String.valueOf(adapter.getItem(i)));
            maxTextWidth = Math.max(maxTextWidth, w);
        }
        // One itemHeight is added as horizontal room around the widest text.
        int wantWidth = maxTextWidth + getPaddingLeft() + getPaddingRight() + (int) itemHeight;
        int wantHeight = (int) (itemHeight * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size within the parent's constraints.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        // The two lines around the centre row are drawn before the empty check, so they show even
        // without items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // Splits the scroll into whole rows and a pixel remainder: totalScrollY 130 with
        // itemHeight 80 gives base 1 and offset 50. Row k = 0 is item initPosition + 1, drawn 50
        // px above the centre.
        float scrolled = totalScrollY / itemHeight;
        int base = (int) Math.floor(scrolled);
        float offset = (scrolled - base) * itemHeight;
        // Rows needed above and below the centre, plus one spare: height 560 with itemHeight 80
        // gives ceil(3.5) + 1 = 5, so k runs from -5 to 5.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Without looping, rows before the first or after the last item stay empty.
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // Only the row within half a row of the centre gets the larger, darker paint.
            Paint paint = distance < itemHeight / 2 ? paintCenterText : paintOuterText;
            // Items fade out toward the top and bottom edges.
            float fade = 1F - Math.min(1F, distance / (getHeight() / 2F));
            // Alpha goes from 255 at the centre down to 63 at the top and bottom edges.
            paint.setAlpha((int) (255 * (0.25F + 0.75F * fade)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this puts the middle of the text height on y.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, baseline, paint);
        }
        // Both paints are reused by the next draw, so their full opacity is restored here.
        paintCenterText.setAlpha(255);
        paintOuterText.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the event is left to View and not consumed.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Every event goes to the detector first. On ACTION_UP, a true result means the gesture
        // listener handled the release, for example as a fling, and the snap below is skipped.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle, so the finger takes over where the wheel is.
                cancelFuture();
                previousY = event.getRawY();
                downY = previousY;
                downTime = System.currentTimeMillis();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used. Moving the finger up gives a positive dy and raises
                // totalScrollY, so later items move up.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                int scroll = (int) (totalScrollY + dy);
                if (!isLoop) {
                    // Dragging may pass the first or last item by a third of an item at most.
                    float top = (-initPosition - 0.3F) * itemHeight;
                    // Example: initPosition 0, 5 items and itemHeight 80 give limits of -24 and
                    // 344 px.
                    float bottom = (getItemsCount() - 1 - initPosition + 0.3F) * itemHeight;
                    scroll = (int) Math.max(top, Math.min(scroll, bottom));
                }
                totalScrollY = scroll;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    // A tap moves less than a quarter row and lasts under 200 ms.
                    boolean tap = Math.abs(event.getRawY() - downY) < itemHeight / 4
                            && System.currentTimeMillis() - downTime < 200;
                    if (tap) {
                        // A tap on an item above or below the centre moves that item there.
                        int items = Math.round((event.getY() - getHeight() / 2F) / itemHeight);
                        // Example: height 560, itemHeight 80, tap at y 440 gives round(160 / 80) =
                        // 2 rows, so totalScrollY grows by 160. Without looping, smoothScroll then
                        // clamps the target to the last item.
                        totalScrollY += (int) (items * itemHeight);
                    }
                    // Snaps to a row and, once done, reports the selected item.
                    smoothScroll();
                }
                break;
        }
        // Consumes every event while there are items, so the later MOVE and UP events of the
        // gesture still arrive here.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the shared timer from moving a wheel that is no longer shown.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
