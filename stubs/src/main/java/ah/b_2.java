package ah;

/** Stand-in for the chart library's entry made from an x and a y, under the name the app's callers use. */
public class b_2 extends i_2 {
	public b_2(float x, float y) {
		super(x, y);
	}
}
