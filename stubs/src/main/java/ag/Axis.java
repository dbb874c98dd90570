package ag;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import ai.d_2;

/**
 * Stand-in for what the chart library's two axes share (the callers never name it): the range,
 * the labels and the grid lines the chart draws for an axis.
 */
public class Axis {
	/** Grid line colour. */
	public int b = Color.LTGRAY;
	/** Grid line dash; solid when null. */
	public DashPathEffect s;

	private int textColor = Color.DKGRAY;
	private float textSize = 12f;
	private boolean gridLines = true;
	private int labelCount = 5;
	private boolean minSet, maxSet;
	private float min, max;
	private d_2 formatter;

	/** The label colour. */
	public void b(int color) {
		textColor = color;
	}

	/** The label size in dp. */
	public void c(float size) {
		textSize = size;
	}

	/** Draws no grid lines for this axis. */
	public void a() {
		gridLines = false;
	}

	/** The number of labels, spread evenly over the range from its lowest to its highest value. */
	public void a(int count, boolean force) {
		// force is ignored and counts above 25 are kept; MPAndroidChart's setLabelCount caps the
		// count at 25.
		labelCount = Math.max(2, count);
	}

	/** The lowest value of the range; without it the data's lowest. */
	public void a(float value) {
		min = value;
		minSet = true;
	}

	/** The highest value of the range; without it the data's highest. */
	public void b(float value) {
		max = value;
		maxSet = true;
	}

	public void a(d_2 formatter) {
		this.formatter = formatter;
	}

	public float minimum(float dataMin) {
		return minSet ? min : dataMin;
	}

	public float maximum(float dataMax) {
		return maxSet ? max : dataMax;
	}

	/** The label of a value: the formatter's, or the number itself. */
	public String label(float value) {
		if (formatter != null) {
			return formatter.a(value);
		}
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean isDrawGridLines() {
		return gridLines;
	}

	public int getLabelCount() {
		return labelCount;
	}
}
