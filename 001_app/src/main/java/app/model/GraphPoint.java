/*
 * Holds one time and value sample; compareTo orders points by value, largest first, so sorting a
 * list puts the highest values at the front.
 */
package app.model;

public final class GraphPoint implements Comparable {
    public int time;
    public int value;

    public GraphPoint(int time, int value) {
        this.time=time;
        this.value=value;

    }

    @Override
    public final int compareTo(Object anotherPt) {
        int BEFORE = -1;
        int EQUAL = 0;
        int AFTER = 1;
        final GraphPoint pt=(GraphPoint)anotherPt;

        if (this.value>pt.value) return BEFORE;
        if (this.value==pt.value) return EQUAL;
        if (this.value<pt.value) return AFTER;

        return 0;
    }

}
