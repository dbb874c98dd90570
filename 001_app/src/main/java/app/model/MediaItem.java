/*
 * Holds a media entry identified either by a Uri or by a resource id; each constructor sets one
 * and leaves the other at its default, null or 0.
 */
package app.model;

import android.net.Uri;

public final class MediaItem {
	public int id, resId;
	public Uri uri;
	public String title;
	public String subtitle;
	
	public MediaItem(int id, String title, Uri uri, String subtitle) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.uri = uri;
	}
    public MediaItem(int id, String title, int resId, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.resId = resId;
    }

}
