package report;

import kits.Kit;

/** Stand-in for the crash report kit of the crash-reporting kit framework, which no registry serves: a child kit that reports nothing. */
public class ReportKit extends Kit {
	@Override
	public String a() {
		return "0";
	}

	@Override
	public String b() {
		return "report";
	}

	@Override
	public Object d() {
		return null;
	}
}
