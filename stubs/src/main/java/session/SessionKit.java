package session;

import kits.Kit;

/** Stand-in for the session kit of the crash-reporting kit framework, which no registry serves: a child kit that reports nothing. */
public class SessionKit extends Kit {
	@Override
	public String a() {
		return "0";
	}

	@Override
	public String b() {
		return "session";
	}

	@Override
	public Object d() {
		return null;
	}
}
