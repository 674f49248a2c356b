/*
 * Serializable data holder for one category entry. Its identity is the key field alone: equals and
 * hashCode use only key, so entries with equal keys count as one in sets and maps.
 */
package app.ui;

import java.io.Serializable;

public class Category implements Serializable
{
	public String key;
	public String title;
	public int rank;
	public String logo;
	public String description;
	public String imageUrl;
	public String extra;
	public boolean selected;
	public String group;
	public int numericId;
	public String command;
	public String categoryId;
	public String name;
	public String description2;
	public String screenshotUrl;
	public String idText;
	public String categoryTitle;
	public boolean censored;


	public Category(){
	}


	@Override
	public boolean equals(Object o) {
		return o == this || (o instanceof Category && ((Category)o).key.equals(key));
	}

	@Override
	public int hashCode() {
		// Throws NullPointerException when key is null, so key must be set before the object goes
		// into a hashed collection.
		return key.hashCode();
	}


	@Override
	public String toString() {
		return rank + " " + key;
	}

}
