// Stand-in for the graph library used by the statistics screen (abstract graph view).
package com.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class b_2 extends View {
    /** A data point: x in {@code a}, y in {@code b}. */
    public static class b_3 {
        public final double a;
        public final double b;
        public b_3(double x, double y) { a = x; b = y; }
    }

    public final List<d> f = new ArrayList<>();
    public double d;   // viewport start (x)
    public double e;   // viewport size (x); <= 0 means whole x range
    private final e style = new e();
    private String[] horizontalLabels;
    private boolean scrollable;
    private float lastTouchX;
    private float graphWidth;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2(Context context) { super(context); }

    public e getGraphViewStyle() { return style; }
    public void setScrollable(boolean scrollable) { this.scrollable = scrollable; }
    public void setHorizontalLabels(String[] labels) { horizontalLabels = labels; invalidate(); }
    public void a() { invalidate(); }
    public void b() { clampViewport(); invalidate(); }

    /** Bounds of all points: {minX, maxX, minY, maxY}. */
    private double[] bounds() {
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (d s : f) {
            if (s.a == null) continue;
            for (b_3 p : s.a) {
                if (p == null) continue;
                r[0] = Math.min(r[0], p.a); r[1] = Math.max(r[1], p.a);
                r[2] = Math.min(r[2], p.b); r[3] = Math.max(r[3], p.b);
            }
        }
        if (r[0] > r[1]) { r[0] = 0; r[1] = 1; r[2] = 0; r[3] = 1; }
        return r;
    }

    private void clampViewport() {
        if (e <= 0) return;
        double[] bd = bounds();
        double start = Math.min(d, bd[1] - e);
        d = Math.max(start, bd[0]);
    }

    private static String format(double v) {
        return v == Math.rint(v) ? Long.toString((long) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double[] bd = bounds();
        double minX = e > 0 ? d : bd[0];
        double diffX = e > 0 ? e : bd[1] - bd[0];
        if (diffX <= 0) diffX = 1;
        double minY = bd[2], maxY = bd[3];
        if (maxY <= minY) maxY = minY + 1;

        paint.setTextSize(style.d);
        paint.setStrokeWidth(1);
        float pad = style.d / 2f;
        int vCount = Math.max(2, style.f);
        float labelWidth = 0;
        for (int i = 0; i < vCount; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(format(maxY - (maxY - minY) * i / (vCount - 1))));
        }
        float left = labelWidth + 2 * pad;
        float top = pad + style.d / 2f;
        float width = getWidth() - left - pad;
        float height = getHeight() - top - style.d - 2 * pad;
        if (width <= 0 || height <= 0) return;
        graphWidth = width;

        // horizontal grid lines and vertical labels (max at top, min at bottom)
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < vCount; i++) {
            float y = top + height * i / (vCount - 1);
            paint.setColor(style.a);
            canvas.drawLine(left, y, left + width, y, paint);
            paint.setColor(style.c);
            canvas.drawText(format(maxY - (maxY - minY) * i / (vCount - 1)), left - pad, y + style.d / 3f, paint);
        }

        // vertical grid lines and horizontal labels along the bottom
        String[] labels = horizontalLabels;
        if (labels == null) {
            int n = Math.max(2, style.g);
            labels = new String[n];
            for (int i = 0; i < n; i++) labels[i] = format(minX + diffX * i / (n - 1));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            float x = labels.length == 1 ? left : left + width * i / (labels.length - 1);
            paint.setColor(style.a);
            canvas.drawLine(x, top, x, top + height, paint);
            paint.setColor(style.b);
            canvas.drawText(labels[i] == null ? "" : labels[i], x, top + height + pad + style.d, paint);
        }

        canvas.save();
        canvas.clipRect(left, top, left + width, top + height);
        for (d s : f) {
            if (s.a != null) drawSeries(canvas, s.a, left, top, width, height, minX, diffX, minY, maxY - minY);
        }
        canvas.restore();
    }

    /** Draws one series' points mapped from the viewport onto the given area. */
    protected abstract void drawSeries(Canvas canvas, b_3[] points, float left, float top, float width,
            float height, double minX, double diffX, double minY, double diffY);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                float w = graphWidth > 0 ? graphWidth : getWidth();
                if (e > 0 && w > 0) {
                    d -= dx * e / w;
                    clampViewport();
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
