package ah;

import java.util.ArrayList;
import java.util.List;

import al.e_2;

/** Stand-in for the chart library's line data, under the name the app's callers use: the data sets and the bounds of their entries. */
public class j_2 {
	private final List<e_2> dataSets;
	private int entryCount;
	private float xMin, xMax, yMin, yMax;

	public j_2(List<e_2> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<e_2>() : dataSets;
		g();
	}

	/** Recomputes the bounds of the entries (the chart calls it too when its data changed). */
	public void g() {
		entryCount = 0;
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		for (e_2 set : dataSets) {
			for (i_2 entry : set.getEntries()) {
				entryCount++;
				xMin = Math.min(xMin, entry.b());
				xMax = Math.max(xMax, entry.b());
				yMin = Math.min(yMin, entry.a());
				yMax = Math.max(yMax, entry.a());
			}
		}
		if (entryCount == 0) {
			xMin = xMax = yMin = yMax = 0f;
		}
	}

	public List<e_2> getDataSets() {
		return dataSets;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public float getXMin() {
		return xMin;
	}

	public float getXMax() {
		return xMax;
	}

	public float getYMin() {
		return yMin;
	}

	public float getYMax() {
		return yMax;
	}
}
