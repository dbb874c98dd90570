package al;

import java.util.List;

import ah.i_2;

/** Stand-in for the chart library's line data set type, under the name the app's callers use: what the chart reads to draw a set. */
public interface e_2 {
	List<i_2> getEntries();

	int getLineColor();

	/** In dp. */
	float getLineWidth();
}
