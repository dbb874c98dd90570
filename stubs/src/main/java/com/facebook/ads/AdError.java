package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK, which no registry serves: why an ad did not load. */
public class AdError {
	/** What every load answers here: no ad network is reachable, so there is no ad to fill the slot. */
	public static final AdError NO_FILL = new AdError(0, "no ad network reachable");

	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}
}
