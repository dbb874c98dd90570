package ag;

/**
 * Stand-in for the chart library's x axis, under the name the app's callers use. O is where its
 * labels go: a_2.b below the chart, a_2.a above it. y() and q() only style the axis: nothing here
 * reads them.
 */
public class h_2 extends Axis {
	public enum a_2 {
		a, b
	}

	public a_2 O = a_2.b;

	public void y() {
	}

	public void q() {
	}
}
