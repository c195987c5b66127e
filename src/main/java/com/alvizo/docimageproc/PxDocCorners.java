package com.alvizo.docimageproc;

import android.graphics.Point;

/**
 * In-out holder for {@link DocImageProc#detectDocumentCorners}: lowT and hiT go in as detection
 * thresholds, the four corners and the smart-crop flag come back.
 */
@Deprecated
public class PxDocCorners {
    public int lowT;
    public int hiT;
    public boolean isSmartCropMode;
    public Point ptUL;
    public Point ptUR;
    public Point ptBL;
    public Point ptBR;
}
