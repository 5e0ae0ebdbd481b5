// Stand-in for the graph library used by the statistics screen (graph style).
package com.b.a;

import android.graphics.Color;

public class e {
    public int a = Color.LTGRAY;  // grid colour
    public int b = Color.BLACK;   // horizontal label colour
    public int c = Color.BLACK;   // vertical label colour
    public float d = 30f;         // text size
    public int f = 5;             // vertical label count
    public int g = 5;             // horizontal label count
}
