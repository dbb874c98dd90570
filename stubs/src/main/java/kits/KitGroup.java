package kits;

import java.util.Collection;

/** Stand-in for the crash-reporting kit framework, which no registry serves: a kit made of child kits, which c() lists. */
public interface KitGroup {
	Collection<? extends Kit> c();
}
