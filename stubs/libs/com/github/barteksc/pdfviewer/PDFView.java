/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (PDFView, not served). Shows the pages of a
 * PDF file one under the other, each fitted to the view's width, rendered with the platform's
 * android.graphics.pdf.PdfRenderer; the position offset (0 = top, 1 = end) scrolls through them.
 * A file the renderer cannot read is reported to the error listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

/**
 * Unlike the library, which decodes pages with Pdfium on background threads and supports drag,
 * fling and pinch zoom, this stub opens the file and renders each page bitmap on the main thread,
 * and it handles no touch events.
 */
public class PDFView extends View {

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /** page sizes in points, [width, height] */
    private float[][] pageSizes = new float[0][];
    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<>();
    private float positionOffset;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Closes the open document and drops its rendered pages.
     */
    public void recycle() {
        for (int i = 0; i < pageBitmaps.size(); i++) {
            pageBitmaps.valueAt(i).recycle();
        }
        pageBitmaps.clear();
        pageSizes = new float[0][];
        positionOffset = 0f;
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
        renderer = null;
        descriptor = null;
        invalidate();
    }

    /**
     * Scrolls to the given fraction of the document: 0 shows the first page at the top, 1 the
     * end of the last page at the bottom.
     */
    public void setPositionOffset(float progress) {
        positionOffset = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    private float pageHeight(int index) {
        return pageSizes[index][1] * getWidth() / pageSizes[index][0];
    }

    private float documentHeight() {
        float total = 0f;
        for (int i = 0; i < pageSizes.length; i++) {
            total += pageHeight(i);
        }
        return total;
    }

    private Bitmap pageBitmap(int index) {
        Bitmap bitmap = pageBitmaps.get(index);
        int width = getWidth();
        int height = Math.max(1, Math.round(pageHeight(index)));
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }
        pageBitmaps.put(index, bitmap);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || getWidth() == 0 || pageSizes.length == 0) {
            return;
        }
        float scroll = Math.max(0f, documentHeight() - getHeight()) * positionOffset;
        float top = -scroll;
        for (int i = 0; i < pageSizes.length; i++) {
            float height = pageHeight(i);
            if (top + height > 0 && top < getHeight()) {
                canvas.drawBitmap(pageBitmap(i), 0f, top, null);
            }
            top += height;
        }
    }

    private void open(File file) throws Exception {
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
        int count = renderer.getPageCount();
        float[][] sizes = new float[count][];
        for (int i = 0; i < count; i++) {
            try (PdfRenderer.Page page = renderer.openPage(i)) {
                sizes[i] = new float[]{page.getWidth(), page.getHeight()};
            }
        }
        pageSizes = sizes;
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        /**
         * Opens the file once the view has been laid out, then reports the page count or the
         * failure.
         */
        public void load() {
            recycle();
            post(() -> {
                try {
                    open(file);
                } catch (Throwable t) {
                    recycle();
                    if (onErrorListener != null) {
                        onErrorListener.onError(t);
                    }
                    return;
                }
                invalidate();
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pageSizes.length);
                }
            });
        }
    }
}
