package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.MeasurementDataGraphRounder;
import com.zallavia.model.measurements.MeasurementGraphPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Draws measurement readings as points joined by a line over a row of days. It shows max, middle
 * and min labels on the right and day numbers plus month names along the bottom.
 */
public class MeasurementGraphView extends View {

    // =============================================================================================
    // Fields
    // =============================================================================================
    private Paint bgPaint;
    /**
     * Paints and rects are created in init and onSizeChanged, then reused on every draw.
     */
    private Paint solidLinePaint;
    private Paint dottedLinePaint;
    private Paint pathPaint;
    private Path dottedLinePath;
    private TextPaint textPaint;
    private TextPaint noDatatextPaint;
    private Paint pointPaint;
    private Rect graphAreaRect;

    // width of the right part for displaying Max, Middle and Min y values
    private int graphRightEdgeWidth;

    // height of the bottom part for displaying days of the month
    private int graphBottomEdgeHeight;

    // margin from left to right ylabels and from top to bottom xlabels
    private int graphMargin;

    private float maxYvalue; // max y value on a graph
    private float minYvalue; // min y value on a graph
    private float dataPointWhiteCircleRadius;
    private int dataPointLeftOffset;
    private int dayeLeftOffset;
    private int graphAreaMiddleY;
    // height of the label to display min, med and max values
    private int valuesLineHeight;
    private int valuesEdgeVertMargin;
    private int valuesEdgeleftMargin;
    private int daysBottomPadding;

    // not yet initialized lock for init.
    private Object INIT_UI_LOCK = new Object();
    private Object INIT_DATA_LOCK = new Object();

    private Rect daysTextAreaRect;
    private Rect valuesTextAreaRect;
    private List<MeasurementGraphPoint> data;

    private SimpleDateFormat dateFormat;
    private String monthName;
    public String maxVal, middleValue, minVal;

    private boolean showNoData;
    private String noDataText;
    private int graphLineColorId = R.color.palette_bg;
    private Measurement mMeasurement;

    // =============================================================================================
    // Constructor
    // =============================================================================================
    public MeasurementGraphView(final Context context) {
        super(context);
        init();
    }

    public MeasurementGraphView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeasurementGraphView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // =============================================================================================
    // init
    // =============================================================================================
    private void init() {
        // Sizes below are in dp and multiplied by the screen density. For example, at density 2
        // graphMargin is 18px and graphRightEdgeWidth is 76px.
        float dpScale = getResources().getDisplayMetrics().density;

        float dottedLineWidth = 1f;
        float dottedLineInterval = 7.5f;
        dottedLineWidth *= dpScale;
        dottedLineInterval *= dpScale;

        float pointWidth = 7f;
        pointWidth *= dpScale;

        float pathWidth = 1.5f;
        pathWidth *= dpScale;

        graphMargin = (int)(dpScale * 9);
        graphRightEdgeWidth = (int)(dpScale * 38);
        graphBottomEdgeHeight = (int)(dpScale * 35);

        valuesLineHeight = (int)(11 * dpScale);

        valuesEdgeVertMargin = (int)(dpScale * 5f);
        valuesEdgeleftMargin = (int)(dpScale * 2f);

        // how much the data point should move to the right from the position of vertical line
        dataPointLeftOffset = (int)(dpScale * 20f);
        dataPointWhiteCircleRadius = (dpScale * 1.75f);

        dayeLeftOffset = (int)(dpScale * 15f);
        daysBottomPadding = valuesEdgeVertMargin;

        dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        noDataText = getResources().getString(R.string.label_nodata);

        // define paint for the graph elements: lines
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        if (!isInEditMode()) {
            bgPaint.setColor(StyleHelper.getAppActionBarColor(this.getContext()));
        }

        solidLinePaint = new Paint();
        solidLinePaint.setAntiAlias(true);
        solidLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        solidLinePaint.setStrokeWidth(dottedLineWidth);
        solidLinePaint.setColor(Color.WHITE);

        dottedLinePaint = new Paint();
        dottedLinePaint.setAntiAlias(true);
        dottedLinePaint.setStyle(Paint.Style.STROKE);
        dottedLinePaint.setStrokeWidth(dottedLineWidth);
        dottedLinePaint.setColor(Color.WHITE);

        // Dash on-length equals the line width, so the line reads as dots spaced 7.5dp apart.
        PathEffect dottedEffect = new DashPathEffect(new float[]{dottedLineWidth, dottedLineInterval}, 0);
        dottedLinePaint.setPathEffect(dottedEffect);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(pointWidth);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        // The point and path colours come from graphLineColorId. setGraphLineColorId updates both
        // paints later.
        pointPaint.setColor(getResources().getColor(graphLineColorId));

        // used to connect data points with the path
        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(pathWidth);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(getResources().getColor(graphLineColorId));

        // define paint for the values (MAX, MED, MIN)
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * dpScale);
        textPaint.setAntiAlias(true);

        // define paint for the value if there is no any record
        noDatatextPaint = new TextPaint();
        noDatatextPaint.setColor(Color.WHITE);
        noDatatextPaint.setTextSize(18 * dpScale);
        noDatatextPaint.setAntiAlias(true);

        // build x (days) and y (value) axises
        data = new ArrayList<>();

        // The list is filled at creation, so drawing before setData still has seven days to lay
        // out.
        setZeroData();
    }

    /**
     * mMeasurement must be set with setMeasurement first, because its processor turns readings
     * into graph points. A null or empty result falls back to seven empty days.
     */
    public void setData(final List<MeasurementReading> itemList) {

        synchronized (INIT_DATA_LOCK) {
            List<MeasurementGraphPoint> graphList = mMeasurement.getDataProcessor().processItems(itemList);

            if (graphList == null || graphList.isEmpty()) {
                setZeroData();
            } else {
                data.clear();
                data.addAll(graphList);
                // Points are sorted by date ascending so that x positions and the connecting path
                // run left to right in time.
                Collections.sort(data, new MeasurementDateComparator());
            }
        }

        // Positions are recomputed here once the view has a size (calculateDataPoints waits for
        // one); otherwise onSizeChanged does it.
        synchronized (INIT_UI_LOCK) {
            calculateDataPoints();
        }
        invalidate();
    }

    /**
     * called if there is no any measurement data
     */
    private void setZeroData() {

        // The layout editor gets an empty list.
        if (isInEditMode()) {
            return;
        }

        synchronized (INIT_DATA_LOCK) {
            Calendar date;
            MeasurementGraphPoint point;

            data.clear();
            int minusDays = 0;

            // add 7 days, mark them with the value -1 which means no record and set the last date
            // the current.
            for (int i = 0; i < 7; i++) {
                point = new MeasurementGraphPoint();
                data.add(0, point);
                point.value = -1;

                // day minus one day i.e. 1-day step back.
                date = Calendar.getInstance();
                date.add(Calendar.DATE, minusDays);
                minusDays--;
                point.date = date;
            }
        }

    }

    // =============================================================================================
    // Draw
    // =============================================================================================
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // All geometry depends on the view size, so it is rebuilt here. For example, with w=400,
        // h=200, margin 18, right edge 76 and bottom 70, the graph area is (18,18)-(306,112).
        super.onSizeChanged(w, h, oldw, oldh);

        // lock UI init related data
        synchronized (INIT_UI_LOCK) {
            // graphAreaRect
            graphAreaRect = new Rect(graphMargin,
                                     graphMargin,
                                     w - graphMargin - graphRightEdgeWidth,
                                     h - graphMargin - graphBottomEdgeHeight);

            // Values TXT area
            valuesTextAreaRect = new Rect(w - graphRightEdgeWidth, 0, w, h - graphBottomEdgeHeight);

            // days TXT area
            daysTextAreaRect = new Rect(0, h - graphBottomEdgeHeight, w - graphRightEdgeWidth, h);

            // middle line
            dottedLinePath = new Path();

            // define graph center
            graphAreaMiddleY = graphAreaRect.top + graphAreaRect.height() / 2;
            // The dotted middle line runs from the left edge up to the start of the values column.
            dottedLinePath.moveTo(0, graphAreaMiddleY);
            dottedLinePath.lineTo(valuesTextAreaRect.left, graphAreaMiddleY);

            // calculate the data points, middleValue, max, min
            calculateDataPoints();
        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The background uses the same paint colour that later fills the small inner circle of
        // each point.
        canvas.drawColor(bgPaint.getColor());

        // top line
        canvas.drawLine(0, 0, canvas.getWidth(), 0, solidLinePaint);

        // Without any reading, the dotted line, path, points and value labels are replaced by the
        // no-data text.
        if (!showNoData) {
            // middle line
            canvas.drawPath(dottedLinePath, dottedLinePaint);
        }

        // days/values separation line
        canvas.drawLine(0,
                        daysTextAreaRect.top,
                        canvas.getWidth(),
                        daysTextAreaRect.top,
                        solidLinePaint);

        if (!showNoData) {
            // graph path
            drawGraphPath(canvas);
            // graph points
            drawDataPoints(canvas);
            drawValuesText(canvas, valuesTextAreaRect);
        } else {
            drawNoDataText(canvas, graphAreaRect);
        }

        drawDaysText(canvas, daysTextAreaRect);
    }

    // =============================================================================================
    // drawing methods.
    // =============================================================================================
    private void drawNoDataText(Canvas canvas, Rect graphArea) {
        // Fixed factors place the text a little left of centre and below the vertical middle of
        // the graph area.
        int x = (int)(graphArea.width() / 2 * 0.81f);
        int y = (int)(graphArea.height() / 2 * 1.4f);

        canvas.drawText(noDataText, x, y, noDatatextPaint);
    }

    private void drawValuesText(final Canvas canvas, final Rect valuesTextArea) {

        if (isInEditMode()) {
            return;
        }

        // max
        canvas.drawText(maxVal, valuesTextArea.left + valuesEdgeleftMargin,
                        valuesTextArea.top + valuesLineHeight + valuesEdgeVertMargin, textPaint);

        // middle value is in the middle of the max and min but has the height of the values
        int y = (valuesTextArea.top + valuesTextArea.height() / 2) + valuesLineHeight / 2;
        canvas.drawText(middleValue, valuesTextArea.left + valuesEdgeleftMargin, y, textPaint);

        // min
        canvas.drawText(minVal, valuesTextArea.left + valuesEdgeleftMargin,
                        valuesTextArea.bottom - valuesEdgeVertMargin, textPaint);

    }

    private void drawOneValueText(final Canvas canvas, final Rect valuesTextArea,
                                  String minval, String maxval) {

        if (isInEditMode()) {
            return;
        }

        // max
        canvas.drawText(maxval, valuesTextArea.left + valuesEdgeleftMargin,
                        valuesTextArea.top + valuesLineHeight + valuesEdgeVertMargin, textPaint);

        // middle value is in the middle of the max and min but has the height of the values
        int y = (valuesTextArea.top + valuesTextArea.height() / 2) + valuesLineHeight / 2;
        canvas.drawText(maxVal, valuesTextArea.left + valuesEdgeleftMargin, y, textPaint);

        // min
        canvas.drawText(minval, valuesTextArea.left + valuesEdgeleftMargin,
                        valuesTextArea.bottom - valuesEdgeVertMargin, textPaint);

    }

    private void drawDaysText(final Canvas canvas, final Rect daysTextArea) {

        if (isInEditMode()) {
            return;
        }

        int y;
        int halfHeightOfTheDaysTextArea = daysTextArea.height() / 2;

        // draw numbers between the values on the vertical lines
        for (MeasurementGraphPoint p : data) {
            // draw the day value in the middle of the top part of the daysTextArea
            y = daysTextArea.bottom - halfHeightOfTheDaysTextArea - daysBottomPadding / 2;

            // days of months are marked with numbers
            canvas.drawText(String.valueOf(p.date.get(Calendar.DAY_OF_MONTH)),
                            p.x + dayeLeftOffset,
                            y,
                            textPaint);

        }

        // draw months names if some of the interval is in them
        canvas.drawText(monthName, daysTextArea.width() / 2 * 0.95f, daysTextArea.bottom
                                                                     - daysBottomPadding, textPaint);

    }

    /**
     * Points with a negative value are skipped, so the line joins the recorded days across any
     * gaps. Nothing is drawn if no day has a value.
     */
    private void drawGraphPath(Canvas canvas) {

        Path path = new Path();

        boolean touched = false, hasPointData = false;

        for (MeasurementGraphPoint p : data) {
            if (p.value >= 0) {

                if (!touched) {
                    path.moveTo(p.x + dataPointLeftOffset, p.y);
                    touched = true;
                } else {
                    path.lineTo(p.x + dataPointLeftOffset, p.y);
                }

                hasPointData = true;
            }

        }

        if (hasPointData) {
            canvas.drawPath(path, pathPaint);
        }

    }

    @Override
    public void invalidate() {
        super.invalidate();

        // If no size has arrived yet and the layout params give an exact size, geometry is built
        // from them, so onDraw has rects to use.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (graphAreaRect == null && params != null && params.width > 0 && params.height > 0) {
            int w = params.width;
            int h = params.height;
            onSizeChanged(w, h, w, h);
        }
    }

    private void drawDataPoints(Canvas canvas) {
        for (MeasurementGraphPoint p : data) {
            if (p.value >= 0) {
                canvas.drawPoint(p.x + dataPointLeftOffset, p.y, pointPaint);
                // The small circle in the background colour is drawn over each coloured point and
                // leaves a ring.
                canvas.drawCircle(p.x + dataPointLeftOffset,
                                  p.y,
                                  dataPointWhiteCircleRadius,
                                  bgPaint);
            }
        }
    }

    // =============================================================================================
    // Logic
    // =============================================================================================
    public void calculateDataPoints() {

        // Without a size there is no graph area yet; onSizeChanged works the points out then.
        if (isInEditMode() || graphAreaRect == null) {
            return;
        }

        int x0 = graphAreaRect.left;

        float unitLength = 1;

        int y0, y, delta, rectHeight;

        boolean isSingle;

        // get min max
        synchronized (INIT_DATA_LOCK) {
            // Negative values are left out of the minimum; only values of 0 or more count as
            // readings.
            maxYvalue = Float.MIN_VALUE;
            minYvalue = Float.MAX_VALUE;

            float yAxisLength;
            Set<Integer> monthsSet = new LinkedHashSet<Integer>();

            showNoData = true;
            for (MeasurementGraphPoint p : data) {

                if (p.value < minYvalue && p.value >= 0) {
                    minYvalue = p.value;
                }
                if (p.value > maxYvalue) {
                    maxYvalue = p.value;
                }

                // need to find how much months there are to define a string
                // to display under the graph.
                // months are numbered from 0 to 11
                monthsSet.add(p.date.get(Calendar.MONTH));

                // The no-data message is shown only if every point is below 0.
                if (p.value >= 0) {
                    showNoData = false;
                }
            }

            yAxisLength = maxYvalue - minYvalue;

            // The range is never negative; equal min and max give a range of 0.
            if (yAxisLength <= 0) {
                yAxisLength = 0;
            }

            // check if all data points go horizontal. if so put them in the middle of the graph
            isSingle = maxYvalue == minYvalue;

            // to show information about months
            // when there is only one month involved
            List<Integer> months = new ArrayList<Integer>(monthsSet);
            // One month shows its short name, two months show "first - second", and three or more
            // show no month name.
            if (months.size() == 1) {
                Calendar date = Calendar.getInstance();
                date.set(Calendar.DAY_OF_MONTH, 1);
                date.set(Calendar.MONTH, months.get(0));

                monthName = dateFormat.format(date.getTime());
            } else if (months.size() == 2) {
                // when there are two month involved
                Calendar date1 = Calendar.getInstance(), date2 = Calendar.getInstance();
                date1.set(Calendar.DAY_OF_MONTH, 1);
                date2.set(Calendar.DAY_OF_MONTH, 1);
                date1.set(Calendar.MONTH, months.get(0));
                date2.set(Calendar.MONTH, months.get(1));

                monthName = dateFormat.format(date1.getTime()) + " - "
                            + dateFormat.format(date2.getTime());
            } else {
                // we have more than 2 months
                monthName = "";
            }

            // scale values that they will fit in the range of the graph
            float realAreaHeight = graphAreaRect.height();

            Log.d("graphAreaRect.height()", Integer.toString(graphAreaRect.height()));

            // define a scale for the graph raw data
            if (yAxisLength != 0) {
                // Pixels per value unit. For example, a height of 200 over values 50 to 150 gives
                // 2px per unit. With a range of 0 it stays 1.
                unitLength = realAreaHeight / yAxisLength;
            }

            // define a scale for the x raw data (the width is defined by the space between days
            // converting it from pixels to days.
            float halfDayWidth = graphAreaRect.width() / data.size();

            float dayPosition = x0;
            for (MeasurementGraphPoint p : data) {

                p.x = (int)dayPosition;

                // is the same value for all data points then put them all to the center of the graph
                // screen
                if (isSingle) {
                    // When all values are equal, every point sits on the middle line.
                    dayPosition += halfDayWidth;
                    p.y = graphAreaMiddleY;
                    continue;
                }

                // calculate the y local coordinate based on the yAxisLength and realAreaHeight
                delta = (int)((p.value - minYvalue) * unitLength);

                // for x to fit into the width.
                // dayOfMonth is counted as units here: day after day
                dayPosition += halfDayWidth;
                y0 = graphAreaRect.bottom;
                y = y0 - delta;
                p.y = y;

            }
        }

        // set min, middle, max values to display on the edge of the graph
        MeasurementDataGraphRounder graphRounder = mMeasurement.getGraphRounder();
        middleValue = graphRounder.round((maxYvalue + minYvalue) / 2);
        // for the single same values go higher from the middle
        if (isSingle) {
            maxVal = graphRounder.round(maxYvalue * 2);
            minVal = graphRounder.round(minYvalue / 2);
        } else {
            maxVal = graphRounder.round(maxYvalue);
            minVal = graphRounder.round(minYvalue);
        }
    }

    // =============================================================================================
    // Logic
    // =============================================================================================
    public void setMeasurement(Measurement measurement) {
        this.mMeasurement = measurement;
    }

    // =============================================================================================
    // Getters/Setters
    // =============================================================================================
    public void setGraphLineColorId(int graphLineColorId) {
        this.graphLineColorId = graphLineColorId;
        pointPaint.setColor(getContext().getResources().getColor(graphLineColorId));
        pathPaint.setColor(getContext().getResources().getColor(graphLineColorId));
    }

    // =============================================================================================
    // Helper classes
    // =============================================================================================
    public static class MeasurementDateComparator implements Comparator<MeasurementGraphPoint> {

        @Override
        public int compare(final MeasurementGraphPoint lhs, final MeasurementGraphPoint rhs) {

            // Null points or dates compare as equal, so sorting leaves them unordered but does not
            // throw.
            if (lhs == null || rhs == null || lhs.date == null || rhs.date == null) {
                return 0;
            }

            return lhs.date.compareTo(rhs.date);
        }
    }
}
