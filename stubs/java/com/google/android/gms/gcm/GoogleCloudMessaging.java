/*
 * Small stand-in for Google Play services' GoogleCloudMessaging, written for this project from
 * the way LoginActivity uses it; it is not the library's code. register() contacts no server:
 * it returns a registration id made locally (a random UUID).
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private GoogleCloudMessaging() {
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		return UUID.randomUUID().toString();
	}
}
