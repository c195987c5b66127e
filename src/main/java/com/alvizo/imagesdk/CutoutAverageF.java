package com.alvizo.imagesdk;

/** {@link CutoutAverage#CutoutAverage(int, int)} */
@Deprecated
public class CutoutAverageF extends CutoutAverage {

    /**
     * @param type type of cutout.
     * @param qtyCorners number of corners in cutout.
     */
    public CutoutAverageF(@CutoutAverage.Type int type, int qtyCorners) {
        // Passes type as the buffer size argument of the parent constructor.
        super(type, qtyCorners);
    }
}
