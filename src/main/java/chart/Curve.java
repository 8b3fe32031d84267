/*
 * Holds a labelled list of points, each an integer position with a float value, and turns raw
 * values into chart values through a Mapper. mapValue hands each input to that mapper and narrows
 * the double result to float, and toString renders the label followed by every point.
 */
package chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

abstract public class Curve {
    static class Point2 { int position; float val; }
    static class Mapper { public double map(float in) { throw null; } } // 映射器

    private Mapper mapper;
    private String label;
    private int counter = 0;
    ArrayList<Point2> points = new ArrayList<>();
    private String title = null;
    public int mode = 0;

    public float mapValue(float inVal) {
        double outY = mapper.map(inVal);
        return (float) outY;
    }

    @Override
    public String toString() {
        String s = label;
        NumberFormat formatter = new DecimalFormat("##.##");
        // Each point prints as "[position , value] " with at most two decimals, so position 3 with
        // value 1.5 gives "[3 , 1.5] ", and a null label prints as "null".
        for (chart.Curve.Point2 p : points)
            s += ("[" + p.position + " , " + formatter.format(p.val) + "] ");
        return s;
    }
}
