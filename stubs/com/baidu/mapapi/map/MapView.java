// Stand-in for the Baidu map SDK, which no registry serves (it draws map tiles with native code
// and needs a key): only what the app uses. A plain ground with what its BaiduMap holds: lines,
// markers (their asset icons, or a red pin when the icon can't be read), the user's position and
// the info window's view above its point. A tap goes to the map's click listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class MapView extends FrameLayout {
    private static final int GROUND = 0xFFEAF1E4;
    private static final int TRAFFIC_TINT = 0x2200C853;
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setWillNotDraw(false);
        setBackgroundColor(GROUND);
        setClickable(true);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: the stand-in draws only when the view is drawn. */
    public final void onResume() {
    }

    /** Nothing to pause: the stand-in draws only when the view is drawn. */
    public final void onPause() {
    }

    /** Empties the map. */
    public final void onDestroy() {
        // Only clears the overlays here; the SDK's onDestroy also frees the native map.
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.fitPendingBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this) {
            View v = window.view;
            PointF p = map.getProjection().toScreen(window.position);
            int l = Math.round(p.x - v.getMeasuredWidth() / 2f);
            int t = Math.round(p.y + window.yOffset - v.getMeasuredHeight());
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (map.isTrafficEnabled()) {
            canvas.drawColor(TRAFFIC_TINT);
        }
        Projection projection = map.getProjection();
        for (Overlay overlay : map.inDrawingOrder()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                List<LatLng> points = line.points;
                for (int i = 1; i < points.size(); i++) {
                    PointF a = projection.toScreen(points.get(i - 1));
                    PointF b = projection.toScreen(points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                RectF bounds = markerBounds(marker, projection);
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                if (icon != null) {
                    canvas.drawBitmap(icon, null, bounds, null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFE53935);
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 3, paint);
                }
            }
        }
        MyLocationData location = map.myLocationData;
        if (map.myLocationEnabled && location != null) {
            PointF p = projection.toScreen(new LatLng(location.latitude, location.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
            if (map.myLocationConfiguration.enableDirection) {
                double angle = Math.toRadians(location.direction);
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(p.x, p.y, (float) (p.x + 14 * density * Math.sin(angle)),
                        (float) (p.y - 14 * density * Math.cos(angle)), paint);
            }
        }
    }

    /** Where the marker's icon is drawn: its anchor on the marker's point. */
    RectF markerBounds(Marker marker, Projection projection) {
        PointF p = projection.toScreen(marker.position);
        Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
        float size = 32 * getResources().getDisplayMetrics().density;
        float w = icon != null ? icon.getWidth() : size;
        float h = icon != null ? icon.getHeight() : size;
        float left = p.x - marker.anchorX * w;
        float top = p.y - marker.anchorY * h;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts, as a tap; the SDK also pans and zooms on drags and pinches.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }
}
