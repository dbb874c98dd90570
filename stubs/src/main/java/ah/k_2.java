package ah;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import al.e_2;

/**
 * Stand-in for the chart library's line data set, under the name the app's callers use: its
 * entries, drawn as a polyline in the colour g(int) at the width b(float). The other calls only
 * style the set and nothing here reads them (the flags q, r, t; L(), O(), f(int), b(int)).
 */
public class k_2 implements e_2 {
	public boolean q, r, t;

	private final List<i_2> entries;
	private int lineColor = Color.BLUE;
	private float lineWidth = 1f;

	public k_2(List<i_2> entries, String label) {
		this.entries = entries == null ? new ArrayList<i_2>() : entries;
	}

	/** The line colour. */
	public void g(int color) {
		lineColor = color;
	}

	/** The line width in dp. */
	public void b(float width) {
		lineWidth = width;
	}

	public void b(int color) {
	}

	public void f(int color) {
	}

	public void L() {
	}

	public void O() {
	}

	@Override
	public List<i_2> getEntries() {
		return entries;
	}

	@Override
	public int getLineColor() {
		return lineColor;
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}
}
