/*
 * Tracks which TouchableSpan is under the finger, marks it pressed and selects its text while it
 * is held, and releases it when the finger moves off or lifts. getPressedSpan maps touch
 * coordinates to a text offset, and onTouchEvent keeps the pressed span in a field across events.
 * getInstance hands out one shared instance, so that field is shared by every TextView using it.
 */
package com.zallavia.android.base.client.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private TouchableSpan pressedSpan;
    private static LinkTouchMovementMethod instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return handled;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Moving off the pressed span cancels the press, so a later lift is not passed to the
            // base handler.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Covers any other action, such as a lift or cancel. If a span is pressed, the event
            // goes to LinkMovementMethod's own handling; either way, the press and selection are
            // cleared. Returns false when nothing was pressed.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }else {
                handled = false;
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
            return handled;
        }
        return false;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // when several spans cover the resulting offset, the first one is taken.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] touchableSpans = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (touchableSpans.length> 0) {
            touchedSpan = touchableSpans[0];
        }
        return  touchedSpan;
    }
}
