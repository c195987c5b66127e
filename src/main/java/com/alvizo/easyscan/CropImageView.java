/*
 * Displays a bitmap scaled to fit the view, turned by the image's orientation matrix plus the
 * user's quarter turns, and draws an editable crop frame over it. Corners are kept in image
 * coordinates. drawMatrix maps them to view coordinates for drawing and hit tests, and its inverse
 * maps touch points back into the image. setCropImage, the rotate methods and size changes rebuild
 * drawMatrix. A drag moves one corner on each move event, and the frame is checked only when the
 * drag ends, through a short-lived routine from the SdkFactory set beforehand. getCropData hands
 * back the edited frame and the turn count.
 */
package com.alvizo.easyscan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvizo.imagesdk.Corners;
import com.alvizo.imagesdk.ImageProcessing;

/**
 * Shows the image fitted into the view and, when corners are known, the crop frame over it. A
 * corner is moved by dragging it; the frame turns red while the scanning library rejects it.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Crop frame in image coordinates, clockwise from the upper left corner, and the quarter turns
     * clockwise the user added with the rotate buttons.
     */
    public static class CropData {
        @NonNull
        public final Corners corners;
        public final int quarterTurns;

        public CropData(@NonNull Corners corners, int quarterTurns) {
            this.corners = corners;
            this.quarterTurns = quarterTurns;
        }
    }

    @Nullable
    private SdkFactory sdkFactory;
    @Nullable
    private Bitmap bitmap;
    /** Image orientation given with the image. */
    private final Matrix imageMatrix = new Matrix();
    /** Image coordinates to view coordinates. */
    private final Matrix drawMatrix = new Matrix();
    @Nullable
    private Corners corners;
    /**
     * Kept within 0 to 3 by rotateLeft and rotateRight; setCropImage takes the value from the crop
     * data as given.
     */
    private int quarterTurns;
    /**
     * Index into corners.points of the corner being dragged, or -1 while no drag is active.
     */
    private int dragIndex = -1;
    /**
     * Starts true so the frame is drawn green until a check rejects it.
     */
    private boolean cornersValid = true;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(@NonNull Context context) {
        this(context, null);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the MATRIX scale type, ImageView draws with the matrix passed to setImageMatrix,
        // and updateDrawMatrix relies on that.
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp wide; at density 2 that is 6 pixels.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setSdkFactory(@Nullable SdkFactory sdkFactory) {
        this.sdkFactory = sdkFactory;
    }

    /**
     * A null bitmap clears the view; a null matrix means no orientation; null crop data hides the
     * frame.
     */
    public void setCropImage(@Nullable Bitmap bitmap, @Nullable Matrix matrix, @Nullable CropData cropData) {
        this.bitmap = bitmap;
        imageMatrix.reset();
        if (matrix != null) {
            imageMatrix.set(matrix);
        }
        corners = cropData != null ? new Corners(cropData.corners) : null;
        quarterTurns = cropData != null ? cropData.quarterTurns : 0;
        // A drag in progress is dropped, because its index refers to the previous frame.
        dragIndex = -1;
        setImageBitmap(bitmap);
        // Validation runs before the first draw, so the new frame already has the right colour.
        validateCorners();
        updateDrawMatrix();
    }

    @Nullable
    public CropData getCropData() {
        return corners != null ? new CropData(new Corners(corners), quarterTurns) : null;
    }

    public void rotateLeft() {
        // Adding 3 instead of subtracting 1 keeps the value non-negative: 0 becomes 3 and 3
        // becomes 2.
        quarterTurns = (quarterTurns + 3) % 4;
        updateDrawMatrix();
    }

    public void rotateRight() {
        quarterTurns = (quarterTurns + 1) % 4;
        updateDrawMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit scale depends on the view size, so the matrix is rebuilt on every size change.
        updateDrawMatrix();
    }

    /**
     * Builds drawMatrix as the orientation, then the quarter turns about the origin, then a shift
     * and a uniform scale that centre the result. Example: a 400x300 bitmap with identity
     * orientation and one turn spans x -300..0 and y 0..400; shifting by 300 gives a 300x400 box,
     * and in a 600x600 view the scale is min(2, 1.5) = 1.5, giving 450x600 placed 75 pixels from
     * the left. Without a bitmap, or before layout, the matrix stays identity.
     */
    private void updateDrawMatrix() {
        drawMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            drawMatrix.set(imageMatrix);
            drawMatrix.postRotate(90 * quarterTurns);
            // Moves the rotated image to the origin, then fits it centred into the view.
            final RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(bounds);
            drawMatrix.postTranslate(-bounds.left, -bounds.top);
            final float scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate((getWidth() - bounds.width() * scale) / 2,
                    (getHeight() - bounds.height() * scale) / 2);
        }
        setImageMatrix(drawMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || corners == null) {
            return;
        }
        final float[] pts = viewPoints();
        final Path frame = new Path();
        frame.moveTo(pts[0], pts[1]);
        for (int i = 1; i < Corners.LENGTH; i++) {
            frame.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        frame.close();
        framePaint.setColor(cornersValid ? Color.rgb(0, 200, 83) : Color.rgb(229, 57, 53));
        canvas.drawPath(frame, framePaint);
        final float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < Corners.LENGTH; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, framePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one without an image or frame, gets the default touch handling.
        if (!isEnabled() || bitmap == null || corners == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragIndex = nearestCorner(event.getX(), event.getY());
                // Returning false for a down away from every corner gives up the gesture, and the
                // view then receives no move or up events for it.
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    moveCorner(dragIndex, event.getX(), event.getY());
                    invalidate();
                }
                return dragIndex >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragIndex >= 0) {
                    dragIndex = -1;
                    // The library check runs once per drag, on release, not on every move.
                    validateCorners();
                    invalidate();
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the corners as x,y pairs in view coordinates, in corner order, for drawing and for
     * hit tests.
     */
    private float[] viewPoints() {
        final float[] pts = new float[2 * Corners.LENGTH];
        for (int i = 0; i < Corners.LENGTH; i++) {
            pts[2 * i] = corners.points[i].x;
            pts[2 * i + 1] = corners.points[i].y;
        }
        drawMatrix.mapPoints(pts);
        return pts;
    }

    /**
     * Only a touch within 32dp of a corner picks it up.
     */
    private int nearestCorner(float x, float y) {
        final float[] pts = viewPoints();
        final float reach = 32 * getResources().getDisplayMetrics().density;
        int nearest = -1;
        // Squared distances are compared, so no square roots are needed, and starting at reach
        // squared rejects anything farther. At density 2 the reach is 64 pixels and the limit
        // 4096. The <= lets a later corner win a tie.
        float best = reach * reach;
        for (int i = 0; i < Corners.LENGTH; i++) {
            final float dx = pts[2 * i] - x;
            final float dy = pts[2 * i + 1] - y;
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        return nearest;
    }

    private void moveCorner(int index, float x, float y) {
        final Matrix inverse = new Matrix();
        // A drawMatrix with no inverse leaves the corner where it was.
        if (!drawMatrix.invert(inverse)) {
            return;
        }
        final float[] pt = {x, y};
        inverse.mapPoints(pt);
        // The corner stays inside the image.
        final int imageX = Math.round(Math.max(0, Math.min(bitmap.getWidth() - 1, pt[0])));
        final int imageY = Math.round(Math.max(0, Math.min(bitmap.getHeight() - 1, pt[1])));
        corners.points[index].set(imageX, imageY);
    }

    /**
     * Without the scanning library, or before a factory is set, the frame counts as valid.
     */
    private void validateCorners() {
        // Each early return and any exception leave the frame valid, so only an actual rejection
        // turns it red.
        cornersValid = true;
        if (sdkFactory == null || bitmap == null || corners == null) {
            return;
        }
        // A routine is made and closed for each check. The static call still waits for
        // routine.sdk, which is non-null only when the library is loaded.
        try (SdkFactory.Routine routine = sdkFactory.createRoutine()) {
            if (routine.sdk != null) {
                cornersValid = ImageProcessing.validateDocumentCorners(corners,
                        new Point(bitmap.getWidth(), bitmap.getHeight()));
            }
        } catch (Throwable err) {
            cornersValid = true;
        }
    }
}
