/*
 * Small stand-in for Google Play services' GoogleApiClient, written for this project from the
 * way its callers (HomeActivity, NearByEventsFragment) use it; it is not the library's code.
 *
 * connect() reports onConnected(null) to the connection callbacks on the main thread, after
 * which isConnected() is true; disconnect() drops the connection (and a connect still pending).
 * The APIs added need no setup: LocationServices reads the context through getContext().
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		/** Connecting never fails here, so the listener is never called. */
		public Builder addOnConnectionFailedListener(
				OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final ArrayList<ConnectionCallbacks> callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;

	private final Runnable reportConnected = new Runnable() {
		@Override
		public void run() {
			connected = true;
			for (ConnectionCallbacks callback : callbacks) {
				callback.onConnected(null);
			}
		}
	};

	private GoogleApiClient(Context context, ArrayList<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		handler.removeCallbacks(reportConnected);
		handler.post(reportConnected);
	}

	public void disconnect() {
		handler.removeCallbacks(reportConnected);
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
