/*
 * Small stand-in for Google Play services' AdRequest, written for this project from the way
 * HomeActivity uses it; it is not the library's code. An empty request made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
