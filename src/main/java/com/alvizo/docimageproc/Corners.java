/*
 * Keeps the old package's corner type usable by passing each of its four constructor forms
 * straight to the image SDK's corner class.
 */
package com.alvizo.docimageproc;

import android.graphics.Point;

/**
 * Thin deprecated alias that forwards every constructor to com.alvizo.imagesdk.Corners.
 */
@Deprecated
public class Corners extends com.alvizo.imagesdk.Corners {

    public Corners() {
        super();
    }

    public Corners(Point ptUL, Point ptUR, Point ptBL, Point ptBR) {
        super(ptUL, ptUR, ptBL, ptBR);
    }

    public Corners(Point[] points) {
        super(points);
    }

    public Corners(Corners src) { super(src); }
}
