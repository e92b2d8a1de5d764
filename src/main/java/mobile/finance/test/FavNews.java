/*
 * Holds a name and a news URL, both set only by the constructor and read through getters.
 */
package mobile.finance.test;

import java.io.Serializable;

public class FavNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String NewsUrl;

	public FavNews(String _Name, String _NewsUrl) {
		Name=_Name;
		NewsUrl=_NewsUrl;
	}

	public String getName() {
		return Name; 
	}	
	public String getNewsUrl() {
		return NewsUrl; 
	}

}
