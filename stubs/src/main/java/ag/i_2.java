package ag;

/**
 * Stand-in for the chart library's y axis, under the name the app's callers use. The chart plots
 * its data against the left one and draws the labels of that one only. B() and c() only style the
 * axis: nothing here reads them.
 */
public class i_2 extends Axis {
	public void B() {
	}

	public void c() {
	}
}
