package app.ui;

import java.util.HashMap;
import java.util.Vector;

/**
 * Plain mutable data holder. Each new instance starts with pageSize 14 and count and id at 0.
 */
public class AppSettings {

	static {
		new HashMap<Integer, String[]>();
		new HashMap<Integer, String[]>();
	}

	
	public int pageSize = 14;
	
	
	public int count;
	public int id;
	public String type;
	public String url;
	public AppSettings(){
		new Vector<>();
	}
	public String title;
	
	
}
