/*
 * Holds one bookmark as four strings set by the constructor; only the type can change later, and
 * toString returns just the name, so lists of bookmarks display their names.
 */
package mobile.finance.test;

import java.io.Serializable;

public class Bookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bkType;
	private String bkName;
	private String bkDscrpt;
	private String bkUrl;		

	public Bookmark(String _bkType, String _bkName, String _bkDscrpt, String _bkUrl) {
		bkType=_bkType;
		bkName=_bkName;
		bkDscrpt=_bkDscrpt;
		bkUrl=_bkUrl;
	}

	public String getName() {
		return bkName; 
	}
	public String getDscrpt() {
		return bkDscrpt; 
	}	
	public String getUrl() {
		return bkUrl; 
	}
	public String getType() {
		return bkType; 
	}	
	public void setType(String _bkType) {	
		bkType=_bkType; 
	}

	public String toString() {
		return bkName;
	}
}
