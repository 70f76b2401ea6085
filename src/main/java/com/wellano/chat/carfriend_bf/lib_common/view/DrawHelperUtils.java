/*
 * Appends a half circle to a Path as two cubic Bézier segments, with lT and rB as the two ends of
 * its diameter; the path's current point is expected to be at lT, since cubicTo starts from it.
 * The branch taken depends on whether the ends share an x value and on the direction of travel,
 * and reverse flips which side the arc bulges to.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {

    // 用两段三次贝塞尔曲线近似绘制从 lT 到 rB 的半圆，reverse 控制半圆凸出的方向

    public static void drawPartCircle(PointF lT, PointF rB, Path path, boolean reverse) {
        PointF middle = new PointF(lT.x + (rB.x - lT.x) / 2, lT.y + (rB.y - lT.y) / 2);//center-point
        // The radius is half the distance between the endpoints; for equal points it is 0 and
        // every control point collapses onto lT.
        float radius = (float) Math.sqrt(Math.pow((middle.x - lT.x), 2) + Math.pow((middle.y - lT.y), 2)); //radius
        // 0.5519 times the radius is the usual control-point distance for approximating a quarter
        // circle with one cubic curve.
        float CONTROLPOINT_OFFSET = radius * 0.55191502449f;

        // Equal x values take the vertical branch; any other pair is treated as horizontal, with
        // the arc peak placed straight above or below the midpoint.
        if (lT.x == rB.x) {

            if (!reverse) {

                // Travel down the screen bulges left and travel up bulges right; e.g. lT (0,0) and
                // rB (0,100) give middle (0,50), radius 50 and an offset of about 27.6, and the
                // first cubic ends at (-50,50).
                boolean should = (rB.y - lT.y > 0 ? true : false);

                if (should) {

                    path.cubicTo(lT.x - CONTROLPOINT_OFFSET * 1, lT.y, middle.x - radius * 1, middle.y - CONTROLPOINT_OFFSET * 1, middle.x - radius * 1, middle.y);//bezierPath
                    path.cubicTo(middle.x - radius * 1, middle.y + CONTROLPOINT_OFFSET * 1, rB.x - CONTROLPOINT_OFFSET * 1, rB.y, rB.x, rB.y);//bezierPath

                } else {

                    path.cubicTo(lT.x - CONTROLPOINT_OFFSET * -1, lT.y, middle.x - radius * -1, middle.y - CONTROLPOINT_OFFSET * -1, middle.x - radius * -1, middle.y);//bezierPath
                    path.cubicTo(middle.x - radius * -1, middle.y + CONTROLPOINT_OFFSET * -1, rB.x - CONTROLPOINT_OFFSET * -1, rB.y, rB.x, rB.y);//bezierPath

                }

            } else {

                // The sides are swapped from the branch above: downward travel bulges right and
                // upward travel bulges left.
                boolean should = (rB.y - lT.y > 0 ? true : false);

                if (should) {

                    path.cubicTo(lT.x + CONTROLPOINT_OFFSET * 1, lT.y, middle.x + radius * 1, middle.y - CONTROLPOINT_OFFSET * 1, middle.x + radius * 1, middle.y);//bezierPath
                    path.cubicTo(middle.x + radius * 1, middle.y + CONTROLPOINT_OFFSET * 1, rB.x + CONTROLPOINT_OFFSET * 1, rB.y, rB.x, rB.y);//bezierPath

                } else {

                    path.cubicTo(lT.x + CONTROLPOINT_OFFSET * -1, lT.y, middle.x + radius * -1, middle.y - CONTROLPOINT_OFFSET * -1, middle.x + radius * -1, middle.y);//bezierPath
                    path.cubicTo(middle.x + radius * -1, middle.y + CONTROLPOINT_OFFSET * -1, rB.x + CONTROLPOINT_OFFSET * -1, rB.y, rB.x, rB.y);//bezierPath

                }
            }
        } else {

            if (reverse) {

                // Rightward travel bulges up toward smaller y, and leftward travel bulges down.
                boolean should = (rB.x - lT.x > 0 ? true : false);

                if (should) {

                    path.cubicTo(lT.x, lT.y - CONTROLPOINT_OFFSET * 1, middle.x - CONTROLPOINT_OFFSET * 1, middle.y - radius * 1, middle.x, middle.y - radius * 1);
                    path.cubicTo(middle.x + CONTROLPOINT_OFFSET * 1, middle.y - radius * 1, rB.x, rB.y - CONTROLPOINT_OFFSET * 1, rB.x, rB.y);

                } else {

                    path.cubicTo(lT.x, lT.y - CONTROLPOINT_OFFSET * -1, middle.x - CONTROLPOINT_OFFSET * -1, middle.y - radius * -1, middle.x, middle.y - radius * -1);
                    path.cubicTo(middle.x + CONTROLPOINT_OFFSET * -1, middle.y - radius * -1, rB.x, rB.y - CONTROLPOINT_OFFSET * -1, rB.x, rB.y);

                }

            } else {

                // Rightward travel bulges down toward larger y, and leftward travel bulges up.
                boolean should = (rB.x - lT.x > 0 ? true : false);

                if (should) {

                    path.cubicTo(lT.x, lT.y + CONTROLPOINT_OFFSET * 1, middle.x - CONTROLPOINT_OFFSET * 1, middle.y + radius * 1, middle.x, middle.y + radius * 1);
                    path.cubicTo(middle.x + CONTROLPOINT_OFFSET * 1, middle.y + radius * 1, rB.x, rB.y + CONTROLPOINT_OFFSET * 1, rB.x, rB.y);

                } else {

                    path.cubicTo(lT.x, lT.y + CONTROLPOINT_OFFSET * -1, middle.x - CONTROLPOINT_OFFSET * -1, middle.y + radius * -1, middle.x, middle.y + radius * -1);
                    path.cubicTo(middle.x + CONTROLPOINT_OFFSET * -1, middle.y + radius * -1, rB.x, rB.y + CONTROLPOINT_OFFSET * -1, rB.x, rB.y);
                }
            }
        }
    }

}
