package ndk;

import kits.Kit;

/** Stand-in for the native crash kit of the crash-reporting kit framework, which no registry serves: a child kit that reports nothing. */
public class NdkKit extends Kit {
	@Override
	public String a() {
		return "0";
	}

	@Override
	public String b() {
		return "ndk";
	}

	@Override
	public Object d() {
		return null;
	}
}
