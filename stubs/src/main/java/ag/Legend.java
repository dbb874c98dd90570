package ag;

/** Stand-in for the chart library's legend (what LineChart.getLegend() returns; the callers never name it). The chart draws no legend, so v(), hiding it, has nothing to do. */
public class Legend {
	public void v() {
	}
}
