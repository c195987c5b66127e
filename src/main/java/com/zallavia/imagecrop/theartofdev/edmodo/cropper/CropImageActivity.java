/*
 * onCreate builds the whole screen in code, then takes the source from saved state or the intent
 * and either loads it or starts a picker whose answer arrives in onActivityResult. Touch events
 * pass through dispatchTouchEvent so the overlay knows when to show ON_TOUCH lines. Each exit goes
 * through setResult and finish: the cancel button, a failed pick, finishWithError for load, crop
 * or write failures, and cropAndFinish for a written file. The source field is kept across
 * recreation so a chosen image is not lost and the picker is not started twice.
 */
package com.zallavia.imagecrop.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen started by {@link CropImage#activity}. Without a source image it first lets the
 * user pick one. The image can be moved and zoomed under the crop window (a centred square when
 * the aspect ratio is fixed, else the whole view); the chosen part, enlarged to the minimum result
 * size if it is smaller, is written to a JPEG file in the cache folder whose Uri is the result.
 */
public class CropImageActivity extends Activity {

    /**
     * Distinct from the caller's code 203; onActivityResult ignores every other code.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private static final String STATE_SOURCE = "source";

    /**
     * Fully qualified because the options class in this package has the same simple name.
     */
    private com.zallavia.android.base.addmed.templates.crop_image.CropImageView cropView;
    private GuideOverlay overlay;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Absent extra means free aspect ratio.
        boolean fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);

        cropView = new com.zallavia.android.base.addmed.templates.crop_image.CropImageView(this, null, 0);
        // Matches the overlay, which draws a centred square only when the ratio is fixed.
        cropView.setAspectRation(fixAspectRatio ? "1:1" : "free");
        // Either extra may be missing: a null shape draws a rectangle and null guidelines show no
        // lines, since neither equals OVAL, ON or ON_TOUCH.
        overlay = new GuideOverlay(this, fixAspectRatio,
                (CropImageView.CropShape) intent.getSerializableExtra(CropImage.EXTRA_CROP_SHAPE),
                (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES));

        FrameLayout images = new FrameLayout(this);
        images.setBackgroundColor(Color.BLACK);
        images.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the image view so the outline draws on top of it.
        images.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> cropAndFinish());
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(crop);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the image area take all room the buttons leave.
        root.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Saved state is read first so the image picked after launch survives a recreation.
        source = savedInstanceState != null ? savedInstanceState.getParcelable(STATE_SOURCE)
                : intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            showImage(source);
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_SOURCE, source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        // A cancelled or empty pick ends the screen without an error extra, so the caller sees a
        // plain cancel.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            source = data.getData();
            showImage(source);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showImage(Uri uri) {
        try {
            // Any exception while loading ends the screen and hands that exception to the caller.
            cropView.setUri(uri);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // DOWN and MOVE set true, UP and CANCEL false; the event is still dispatched normally
        // afterwards.
        overlay.setTouching(event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }

    private void cropAndFinish() {
        Bitmap cropped = cropView.getCroppedBitmap();
        // A missing bitmap is reported as an IOException so the caller always gets an Exception
        // back.
        if (cropped == null) {
            finishWithError(new IOException("The image could not be cropped"));
            return;
        }
        int minWidth = getIntent().getIntExtra(CropImage.EXTRA_MIN_RESULT_WIDTH, 0);
        int minHeight = getIntent().getIntExtra(CropImage.EXTRA_MIN_RESULT_HEIGHT, 0);
        if (cropped.getWidth() < minWidth || cropped.getHeight() < minHeight) {
            // The larger of the two ratios makes both sides reach their minimum. Example: crop
            // 200x100, minimum 300x300 gives max(1.5, 3) = 3, so the result is 600x300.
            float scale = Math.max(minWidth / (float) cropped.getWidth(), minHeight / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
                    Math.round(cropped.getHeight() * scale), true);
        }
        // The same file name is used every time, so each crop overwrites the previous one.
        File file = new File(getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // A file Uri into the app's own cache folder; it is what CropResult.getUri returns.
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
        finish();
    }

    private void finishWithError(Exception error) {
        // Still RESULT_CANCELED; the caller tells a failure from a cancel by a non-null getError.
        setResult(RESULT_CANCELED, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, error));
        finish();
    }

    /**
     * Draws the outline of the crop window (an oval for the oval shape) and, as the guidelines
     * option says, the lines that divide it in thirds.
     */
    private static final class GuideOverlay extends View {
        private final boolean square;
        private final boolean oval;
        private final CropImageView.Guidelines guidelines;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF window = new RectF();
        /**
         * Only consulted when guidelines are ON_TOUCH.
         */
        private boolean touching;

        GuideOverlay(Context context, boolean square,
                     CropImageView.CropShape shape,
                     CropImageView.Guidelines guidelines) {
            super(context);
            this.square = square;
            this.oval = shape == CropImageView.CropShape.OVAL;
            this.guidelines = guidelines;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // Two density-independent pixels, converted with the screen density.
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void setTouching(boolean touching) {
            // Redraws only on a change, not on every MOVE event.
            if (this.touching != touching) {
                this.touching = touching;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth(), h = getHeight();
            if (square) {
                // Side equals the shorter view side, centred. Example: a 1080x1600 view gives half
                // 540 and window (0, 260, 1080, 1340).
                float half = Math.min(w, h) / 2f;
                window.set(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half);
            } else {
                window.set(0, 0, w, h);
            }
            if (oval) {
                canvas.drawOval(window, paint);
            } else {
                canvas.drawRect(window, paint);
            }
            boolean showLines = guidelines == CropImageView.Guidelines.ON
                    || (guidelines == CropImageView.Guidelines.ON_TOUCH && touching);
            if (showLines) {
                // i = 1 and 2 give the lines at one and two thirds, e.g. x = 360 and 720 for a
                // 1080-wide window.
                for (int i = 1; i < 3; i++) {
                    float x = window.left + window.width() * i / 3f;
                    float y = window.top + window.height() * i / 3f;
                    canvas.drawLine(x, window.top, x, window.bottom, paint);
                    canvas.drawLine(window.left, y, window.right, y, paint);
                }
            }
        }
    }
}
