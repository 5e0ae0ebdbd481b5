// Stand-in for the graph library used by the statistics screen (data series).
package com.b.a;

import java.util.ArrayList;
import java.util.List;

public class d {
    public final b_2.b_3[] a;                        // the points
    public final List<b_2> d = new ArrayList<>();    // views showing this series

    public d(b_2.b_3[] points) { a = points; }
}
