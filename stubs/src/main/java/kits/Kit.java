package kits;

/** Stand-in for the crash-reporting kit framework, which no registry serves: a kit, with its version a() and identifier b(). */
public abstract class Kit {
	public abstract String a();

	public abstract String b();

	public abstract Object d();
}
