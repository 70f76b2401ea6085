/*
 * Draws a thin grey line after each item of a RecyclerView. getItemOffsets reserves a gap of size
 * pixels to the right of or below every item, and onDraw fills that same gap, so the two must
 * agree on the orientation test.
 */
package com.wellano.chat.carfriend_bf.module_videoline.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between the items of a list: after each item, to its right for a horizontal
 * list (LinearLayoutManager.HORIZONTAL), below it for a vertical one.
 */
public class VideoDecorator extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public VideoDecorator(Context context, int orientation) {
        this.orientation = orientation;
        // One dp rounded down to whole pixels, at least 1: density 3.0 gives 3, 1.5 gives 1 and
        // 0.75 gives 0, raised to 1.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Any orientation other than HORIZONTAL is treated as vertical.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The rectangle lies exactly in the gap reserved by getItemOffsets.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
