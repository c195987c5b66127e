/*
 * Stand-in for MPAndroidChart v3.1 (com.github.PhilJay:MPAndroidChart, not served): LineChart.
 * Draws its LineData as lines with circles over a grid, with the left Y axis and the X axis labels
 * (right axis, description and legend are components the app turns off), and highlights the entry
 * nearest to a tap, drawing the marker there. No zoom or drag gestures.
 */
package com.github.mikephil.charting.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {

    private final Description description = new Description();
    /**
     * The legend, right axis and description are kept only for their getters: onDraw never reads
     * them. The library draws each of these while it is enabled.
     */
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean doubleTapToZoomEnabled = true;
    private IMarker marker;
    private Highlight highlight;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    // ranges of the last draw, used to map a tap back to an entry
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /**
     * Kept for the API; this chart has no zoom gestures, so a double tap never zooms.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
        invalidate();
    }

    /**
     * Highlights the given entry, or clears the highlight with null.
     */
    public void highlightValue(Highlight h) {
        highlight = h;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void styleText(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTypeface(null);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        computeRanges();
        float[] yLabels = axisLeft.computeLabelValues(yMin, yMax);
        float[] xLabels = xAxis.computeLabelValues(xMin, xMax);
        computeContent(yLabels, xLabels);

        drawGrid(canvas, yLabels, xLabels);
        drawAxes(canvas, yLabels, xLabels);
        drawData(canvas);
        drawHighlight(canvas);
    }

    private void computeRanges() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        float[] x = xAxis.resolveRange(dxMin, dxMax);
        float[] y = axisLeft.resolveRange(dyMin, dyMax);
        xMin = x[0];
        xMax = x[1];
        yMin = y[0];
        yMax = y[1];
    }

    private void computeContent(float[] yLabels, float[] xLabels) {
        float pad = dp(8f);
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (axisLeft.isEnabled()) {
            styleText(axisLeft);
            float widest = 0f;
            for (float v : yLabels) {
                widest = Math.max(widest, textPaint.measureText(axisLeft.formatLabel(v, yLabels)));
            }
            left += widest + pad;
            // the top label is centred on the top line
            top += textPaint.getTextSize() / 2f;
        }
        if (xAxis.isEnabled()) {
            styleText(xAxis);
            float labelHeight = textPaint.getTextSize() + pad;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
            // the first and last labels are centred on the ends of the axis
            if (xLabels.length > 0) {
                right -= textPaint.measureText(xAxis.formatLabel(xLabels[xLabels.length - 1], xLabels)) / 2f;
            }
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private void gridPaint(AxisBase axis) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(axis.getGridColor());
        linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        float[] dash = axis.getGridDash();
        linePaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
    }

    private void drawGrid(Canvas canvas, float[] yLabels, float[] xLabels) {
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            gridPaint(axisLeft);
            for (float v : yLabels) {
                float y = py(v);
                path.reset();
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
                canvas.drawPath(path, linePaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            gridPaint(xAxis);
            for (float v : xLabels) {
                float x = px(v);
                path.reset();
                path.moveTo(x, content.top);
                path.lineTo(x, content.bottom);
                canvas.drawPath(path, linePaint);
            }
        }
        linePaint.setPathEffect(null);
    }

    private void drawAxes(Canvas canvas, float[] yLabels, float[] xLabels) {
        if (axisLeft.isEnabled()) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(axisLeft.getAxisLineColor());
            linePaint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
            styleText(axisLeft);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yLabels) {
                canvas.drawText(axisLeft.formatLabel(v, yLabels), content.left - dp(8f),
                        py(v) + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = bottom ? content.bottom : content.top;
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(xAxis.getAxisLineColor());
            linePaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, lineY, content.right, lineY, linePaint);
            styleText(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float textY = bottom ? lineY + dp(4f) + textPaint.getTextSize() : lineY - dp(4f);
            for (float v : xLabels) {
                canvas.drawText(xAxis.formatLabel(v, xLabels), px(v), textY, textPaint);
            }
        }
    }

    private void drawData(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);

            float radius = dp(set.getCircleRadius());
            fillPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = px(e.getX()), y = py(e.getY());
                fillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, fillPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, fillPaint);
                }
            }
            if (data.isDrawValuesEnabled()) {
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTypeface(null);
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (Entry e : entries) {
                    // This prints the raw float text, such as 3.0, and applies no value formatter.
                    // The library formats drawn values through the data set's formatter.
                    canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - radius - dp(2f), textPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || !data.isHighlightEnabled()) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= sets.size()) {
            return;
        }
        ILineDataSet set = sets.get(highlight.getDataSetIndex());
        Entry entry = null;
        for (Entry e : set.getEntries()) {
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            return;
        }
        float x = px(entry.getX()), y = py(entry.getY());
        // This stub draws only a vertical highlight line, 1 dp wide. The library's line data sets
        // draw both a vertical and a horizontal highlight line by default, 0.5 dp wide.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getHighLightColor());
        linePaint.setStrokeWidth(dp(1f));
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, x, y);
        }
    }

    /**
     * A tap highlights the entry closest to it; a tap far from every entry clears the highlight.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries() || !data.isHighlightEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Tapping the entry that is already highlighted highlights it again here. In the
            // library, such a tap clears the highlight.
            highlight = findClosest(event.getX(), event.getY());
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Highlight findClosest(float touchX, float touchY) {
        Highlight best = null;
        float bestDistance = dp(48f);
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                float d = (float) Math.hypot(px(e.getX()) - touchX, py(e.getY()) - touchY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }
}
