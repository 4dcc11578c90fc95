/*
 * Pairs a category identifier with its title and implements Serializable, so instances can pass
 * through Java object serialization.
 */
package in.ispg.models;

import java.io.Serializable;

public class TitbitsCategoryModel implements Serializable {

	private Integer TitbitsCategoryID;
	private String Title;

	public Integer getTitbitsCategoryID() {
		return TitbitsCategoryID;
	}

	public void setTitbitsCategoryID(Integer TitbitsCategoryID) {
		this.TitbitsCategoryID = TitbitsCategoryID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}
}
