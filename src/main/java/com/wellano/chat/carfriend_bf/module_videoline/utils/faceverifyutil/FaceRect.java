/*
 * Holds one detected face: a bounding Rect, optional landmark points and a score. The constructor
 * creates only the two Rects, so point, raw_point and score stay at null or zero until a parser
 * fills them.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.faceverifyutil;

import android.graphics.Point;
import android.graphics.Rect;

/** 脸部识别位置
 */
public class FaceRect {
    public Rect bound;
    public Point point[];
    public float score;
    public Rect raw_bound;
    public Point raw_point[];

    public FaceRect() {
        bound = new Rect();
        raw_bound = new Rect();
    }

    @Override
    public String toString() {
        // Prints only the bound rectangle. The points and score are left out.
        return this.bound.toString();
    }
}
