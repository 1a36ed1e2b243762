package com.personal.reliable.apps.applock.pstr.lockerviews.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots drawn by the view. A drag joins the dots it crosses, each once; lifting the
 * finger tells the listener. The pattern string names the joined dots in order, 7 characters a dot
 * ("(r0,c1)") with one "-" between.
 */
public class PatternView extends View {

    private final List<Integer> dots = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0, 150, 136));
        linePaint.setStrokeWidth(12f);
    }

    public void setOnPatternDetectedListener(PatternListener listener) {
        this.listener = listener;
    }

    public String getPatternString() {
        StringBuilder pattern = new StringBuilder();
        for (int dot : dots) {
            if (pattern.length() > 0) {
                pattern.append('-');
            }
            // Dots are numbered 0 to 8 row by row, so dot 5 is "(r1,c2)". For example, 4 dots give
            // 4 * 7 + 3 = 31 characters.
            pattern.append("(r").append(dot / 3).append(",c").append(dot % 3).append(')');
        }
        return pattern.toString();
    }

    public void clearPattern() {
        dots.clear();
        invalidate();
    }

    private float cell() {
        // The grid is a square on the shorter side, centred in the view. On a 300x600 view a cell
        // is 100 and the grid starts at y 150.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        // In that 300x600 view, dot 4 is at x = 0 + 1.5 * 100 = 150 and y = 150 + 150 = 300.
        return (getWidth() - 3 * cell()) / 2 + (dot % 3 + 0.5f) * cell();
    }

    private float centerY(int dot) {
        return (getHeight() - 3 * cell()) / 2 + (dot / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous pattern even if it was never cleared.
                dots.clear();
                // falls through: the touch that starts a new pattern may already be on a dot
            case MotionEvent.ACTION_MOVE:
                for (int dot = 0; dot < 9; dot++) {
                    // A dot is hit within a third of a cell from its centre, 33 px at a cell of
                    // 100, so hit areas never overlap. contains() joins each dot only once.
                    if (!dots.contains(dot) && Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < cell() / 3) {
                        join(dot);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // This is told on every lift, also when no dot was joined, in which case the
                    // pattern string is empty. ACTION_CANCEL falls to false and keeps the dots.
                    listener.onPatternDetected();
                }
                return true;
        }
        return false;
    }

    /** Joins a dot, and first the dot halfway to it from the last one when the line crosses it. */
    private void join(int dot) {
        if (!dots.isEmpty()) {
            int last = dots.get(dots.size() - 1);
            // A dot lies halfway only when both the row sum and the column sum are even. From 0 to
            // 8 the middle is 4, and from 0 to 2 it is 1. From 0 to 5 there is none.
            if ((last / 3 + dot / 3) % 2 == 0 && (last % 3 + dot % 3) % 2 == 0) {
                int middle = (last / 3 + dot / 3) / 2 * 3 + (last % 3 + dot % 3) / 2;
                if (!dots.contains(middle)) {
                    dots.add(middle);
                }
            }
        }
        dots.add(dot);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn first so the dots paint over their ends.
        for (int i = 1; i < dots.size(); i++) {
            canvas.drawLine(centerX(dots.get(i - 1)), centerY(dots.get(i - 1)),
                    centerX(dots.get(i)), centerY(dots.get(i)), linePaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(dots.contains(dot) ? Color.rgb(0, 150, 136) : Color.GRAY);
            // The radius is an eighth of a cell, 12.5 at a cell of 100.
            canvas.drawCircle(centerX(dot), centerY(dot), cell() / 8, dotPaint);
        }
    }

    public interface PatternListener {
        void onPatternDetected();
    }
}
