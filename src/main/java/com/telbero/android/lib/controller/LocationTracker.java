package com.telbero.android.lib.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.GoogleWalletListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.LinkedList;

/**
 * Location tracker for determining geolocation.
 */
public final class LocationTracker implements LocationListener, HtmlPatterns {
	
	/**
	 * Logging tag; LocationTimeoutTimer reads it directly, so it must stay visible within the
	 * package.
	 */
	protected String tag = this.getClass().getSimpleName();
	
	private LocationManager locationManager;
	
	private CountDownTimer timer;

	// flags for GPS status
	private boolean gpsEnabled = false;

	// flag for network status
	private boolean networkEnabled = false;

	// allowed to read geo location
	private boolean locationServiceEnabled = false;

	private boolean timerStarted = false;

	// minimum GPS accuracy requested by the client
	private float minAccuracy = -1;

	// timer for max reading of GPS
	// after this time we will stop receiving location updates and also unregister location tracker from location updates
	private long timerDurationMs = 60000;
	
	// last known location
	private Location lastLocation;

	// whether received locations are forwarded
	private boolean locationUpdatesActive = false;
	
	// webview list on which location events are sent
	private LinkedList<SGWebView> webViews;
	
	/**
	 * One tracker per process; getInstance replaces the stored activity on every call, but the
	 * handler keeps the activity seen first.
	 */
	private static LocationTracker instance = null;
	
	private static SGActivityAbstract activity;
	
	private GoogleWalletListener handler;
	
	private LocationTracker() {
		this.webViews = new LinkedList<SGWebView>();
		// The handler is resolved once, with whichever activity was set before the first
		// getInstance returned.
		handler = CommandBridge.getInstance(activity);
	}
	
	/**
	 * Every call overwrites the static activity, so later system-service lookups use the most
	 * recent caller's activity.
	 */
	public static synchronized LocationTracker getInstance(SGActivityAbstract activity) {
		LocationTracker.activity = activity;
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}
	
	/**
	 * A null entry is allowed and means "send to the server through the handler" instead of to a
	 * web view.
	 */
	public final void addWebView(SGWebView webView) {
		this.webViews.add(webView);
	}
	
	/**
	 * Keeps the strictest (smallest) accuracy seen; -1 means none set yet. Example: "50" then "20"
	 * gives 20, a later "80" is ignored. A non-numeric string throws NumberFormatException.
	 */
	public final void setMinAccuracy(String minAccuracy) {
		if (minAccuracy != null && minAccuracy.trim().length() > 0) {
			Float tmpMinAccuracy = Float.valueOf(minAccuracy.trim());
			if (this.minAccuracy == -1 || tmpMinAccuracy < this.minAccuracy) {
				this.minAccuracy = tmpMinAccuracy;
			}
		}
	}
	
	/**
	 * Checks is user has enabled location services for app.
	 * 
	 * @return true if location services are enabled. False otherwise
	 */
	private boolean isLocationEnabled() {
		// Besides checking providers, this refreshes locationManager and starts the timeout timer
		// the first time it runs after start or stop.
		this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// start timer which will stop updating location after given countDownTimerCount
		if (!this.timerStarted) {
			this.timerStarted = true;
			// The tick interval argument is passed but LocationTimeoutTimer always ticks every
			// 1000 ms.
			this.timer = new LocationTimeoutTimer(this, this.timerDurationMs, 1000);
			this.timer.start();
		}

		// Check GPS
		boolean result = false;
		if (this.locationManager != null) {
			this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// Check network
			this.networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (this.gpsEnabled || this.networkEnabled) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Checks if location services has been enabled or not. Based on that, relevant result is send as an event
	 * to all Webviews registered at this moment.
	 */
	private void notifyLocationStatus() {
		// Listeners are only told when the enabled state actually flips, so repeated provider
		// events for the same state send nothing.
		boolean enabled = isLocationEnabled();
		if (this.locationServiceEnabled != enabled) {
			this.locationServiceEnabled = enabled;
			int numberOfWebViews = this.webViews.size();
			for(int i=0; i<numberOfWebViews; i++) {
				SGWebView webView = this.webViews.get(i);
				if (webView != null) {
					this.sendLocationServiceStatusAsEvent(this.locationServiceEnabled, webView);
				}
				else {
					this.sendLocationServiceStatusToServer(this.locationServiceEnabled);
				}
			}
		}
	}
	
	
	/**
	 * Requests location updates from the network and GPS providers. If location services are disabled,
	 * an empty location is sent instead.
	 */
	public final void startLocating() {
		// Updates are requested even when both providers are off, so a later enable can still
		// deliver locations once locationUpdatesActive is set.
		this.locationServiceEnabled = isLocationEnabled();
		if (this.locationManager != null) {
			// Request location updates
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10f, this);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10f, this);
		}
		// Only allowed to read location, when enabled
		if (this.locationServiceEnabled) {
			// onLocationChanged ignores fixes until this is true.
			this.locationUpdatesActive = true;
		} else {
			// If not enabled, send information to be able to react
			sendLocation(null /* location */);
		}
	}

	/**
	 * Stop using GPS listener Calling this function will stop using GPS in your app.
	 */
	final void stopLocating() {
		// Clears registered web views too, so every caller must re-add its view before the next
		// startLocating.
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationUpdatesActive = false;
			// Ends this session's timeout timer and lets the next isLocationEnabled start a fresh one.
			this.timerStarted = false;
			this.timer.cancel();
			this.webViews.clear();
			Log.w(this.tag,"Stop getting location updates and set SGWebView as null!");
		} else {
			Log.e(this.tag, "stopGettingLocation/location is null.");
		}
	}
	
	/**
	 * Sends location to each registered webView as a client side event, or to the server
	 * where the registered webView is null.
	 * 
	 * @param location
	 *            from which details will be sent
	 */
	private void sendLocation(Location location) {
		// Size is read once; sendLocation must not add or remove views during the loop.
		int numberOfWebViews = this.webViews.size();
		for(int i=0; i<numberOfWebViews; i++) {
			SGWebView webView = this.webViews.get(i);
			if (webView != null) {
				// User has enabled location service and data are valid
				if (location != null) {
					logLocation(location);
					webView.sendLocation(true, location.getLongitude(), location.getLatitude(), location.getAccuracy());
				} else {
					webView.sendLocation(false, 0, 0, 0);
					Log.w(this.tag, "sendLocationAsEvent/location is null. Sending empty jsonArray");
				}
			}
			else {
				if (location != null) {
					logLocation(location);
					handler.onLocationUpdate(true, location.getLongitude(), location.getLatitude(), location.getAccuracy());
				} else {
					handler.onLocationUpdate(false, 0,0,0);
					Log.e(this.tag, "sendLocationToServer/location is null.");
				}
			}
			
		}
		// A real fix ends tracking after it has been delivered to all listeners; a null location
		// leaves tracking running.
		if (location != null) {
			// this is done to stop the location updates because we have successfully sent location to client
			stopLocating();
		}
	}
	
	private void sendLocationServiceStatusToServer(boolean locationServiceEnabled) {
		handler.onLocationServiceStatusChanged(locationServiceEnabled);
	}
	
	private void sendLocationServiceStatusAsEvent(boolean locationServiceEnabled, SGWebView webView) {
		webView.sendLocationServiceStatus(locationServiceEnabled);
	}
	
	/**
	 * Accepted range is 1 to 60 seconds; other values keep the current duration, which starts at
	 * 60000 ms. Only affects timers started afterwards.
	 */
	public final void setTimerSeconds(int seconds) {
		if (seconds > 0 && seconds <= 60) {
			this.timerDurationMs = seconds * 1000;
		}
	}
	
	private void logLocation(Location location) {
		if (location == null) {
			Log.e(this.tag, "logLocationDetails/location is null.");
		}
	}

	@Override
	public final void onLocationChanged(final Location location) {
		// Stored before the checks, so it also keeps fixes that are not forwarded.
		lastLocation = location;
		if (location != null && locationUpdatesActive) {
			if (location != null) {
				if (this.minAccuracy != -1) {
					// Strictly less than: a fix whose accuracy equals minAccuracy is not sent.
					if (this.lastLocation.getAccuracy() < this.minAccuracy) {
						sendLocation(location);
					}
				} else {
					sendLocation(location);
				}
			} else {
				Log.e(this.tag, "checkLocationWithGivenCriterias/location is null.");
			}
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
		// Provider changes only report the enabled status; they do not start or stop updates.
		notifyLocationStatus();
	}

	@Override
	public final void onProviderDisabled(String provider) {
		notifyLocationStatus();
	}
}
