package ai;

/** Stand-in for the chart library's axis value formatter, under the name the app's callers use: a(float) is the label of an axis value. */
public interface d_2 {
	String a(float value);

	int a();
}
