/*
 * Holds a single int image resource identifier and is Serializable.
 */
package in.ispg.models;

import java.io.Serializable;

public class pagerItem implements Serializable{

	public int imageResource;

	public pagerItem(int imageResource) {
		this.imageResource = imageResource;
	}

}
