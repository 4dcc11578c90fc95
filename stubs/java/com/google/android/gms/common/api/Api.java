/*
 * Small stand-in for Google Play services' Api, written for this project from the way its
 * callers use it; it is not the library's code. Only names an API (LocationServices.API) for
 * GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

public final class Api {

	public Api() {
	}
}
