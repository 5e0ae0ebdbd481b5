// Stand-in for the graph library used by the statistics screen (line graph view).
package com.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class f extends b_2 {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public f(Context context, String title) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(0xFF0077CC);
    }

    @Override
    protected void drawSeries(Canvas canvas, b_3[] points, float left, float top, float width,
            float height, double minX, double diffX, double minY, double diffY) {
        float lastX = 0, lastY = 0;
        boolean have = false;
        for (b_3 p : points) {
            if (p == null) continue;
            float x = left + (float) ((p.a - minX) / diffX * width);
            float y = top + height - (float) ((p.b - minY) / diffY * height);
            if (have) canvas.drawLine(lastX, lastY, x, y, linePaint);
            lastX = x; lastY = y; have = true;
        }
    }
}
