package com.github.aakira.expandablelayout;

/** Stand-in for the expandable layout library's listener, under the name the app's callers use: a() when a move starts, b() when it ends. */
public interface a_2 {
	void a();

	void b();
}
