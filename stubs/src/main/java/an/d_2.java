package an;

import ah.i_2;

/** Stand-in for the chart library's value-selected listener, under the name the app's callers use: a(entry) when a tap picks an entry, a() when it picks none. */
public interface d_2 {
	void a(i_2 entry);

	void a();
}
