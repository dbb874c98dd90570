/*
 * Holds one list row: an id, a title and a subtitle, plus an optional group number and
 * ChartHolder.
 */
package app.model;

import graph.ChartHolder;

public final class ListItem {
	public String title;
	public String subtitle;
	public int group;
    public int id;
    public ChartHolder handler;

    /**
     * This constructor leaves the row ungrouped, marked by group -1, with no handler.
     */
    public ListItem(int id, String title, String subtitle)
	{
		this.title=title;
		this.subtitle=subtitle;
		this.group = -1;
        this.id = id;
        this.handler = null;
	}

    public ListItem(int id, String title, String subtitle, int group, ChartHolder handler)
    {
        this.title=title;
        this.subtitle=subtitle;
        this.group = group;
        this.id = id;
        this.handler = handler;
    }
}
