/*
 * Plain holder of paging and item fields; pageSize starts at 14.
 */
package app.ui;

public class AppSettings {

	
	public int pageSize = 14;
	
	
	public int count;
	public int id;
	public String type;
	public String url;
	public String title;
	
	
}
