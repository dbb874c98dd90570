/*
 * Holds an id with a name and a string value.
 */
package app.model;

public final class NamedEntry {
	public String name;
	public String value;
    public int id;

    public NamedEntry(int id, String name, String value)
	{
		this.name=name;
		this.value=value;
        this.id = id;
	}
}
