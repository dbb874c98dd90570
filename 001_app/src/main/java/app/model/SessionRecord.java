/*
 * Holds one session_table row: times, duration, quality, heart rate, mood, calibration and the
 * session id shared with its graph points.
 */
package app.model;

public final class SessionRecord implements Comparable
{
	public int calibration;
	public int duration;

    public int end;
	public int heartRate;
	public int id;
	public int mood;
    public int quality;
	public int sessionId;
    public int start;

	public SessionRecord(int id, int start, int end, int duration, int quality, int hr, int mood, int calibr, int sid)
	{
		this.id=id;
		this.start = start;
		this.end = end;
		this.duration=duration;
		this.quality = quality;
		heartRate=hr;
		this.mood=mood;
		this.calibration=calibr;
		sessionId=sid;

	}
    /**
     * Orders by descending sessionId: 7 against 3 gives -1, so 7 sorts first.
     */
    public final int compareBySessionId(SessionRecord anotherSession)
    {
        int BEFORE = -1;
        int EQUAL = 0;
        int AFTER = 1;


        if (this.sessionId>anotherSession.sessionId) return BEFORE;
        if (this.sessionId == anotherSession.sessionId) return EQUAL;
        if (this.sessionId<anotherSession.sessionId) return AFTER;

        return 0;
    }
    /**
     * Sorting therefore orders by descending session id; comparing with anything but a
     * SessionRecord throws ClassCastException.
     */
    @Override
    public final int compareTo(Object another) {
        return compareBySessionId((SessionRecord)another);
    }
}
