package ah;

/** Stand-in for the chart library's entry, under the name the app's callers use: b() is its x, a() its y. */
public class i_2 {
	private final float x;
	private final float y;

	public i_2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float b() {
		return x;
	}

	public float a() {
		return y;
	}
}
