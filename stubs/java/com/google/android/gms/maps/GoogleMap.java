// Stand-in for Google Play services maps (stubs/, named in the README). Nothing is drawn: markers and the camera are kept, and
// the my-location layer answers with the device's last known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public LatLng cameraTarget;
	public float cameraZoom;

	private final Context context;
	private final UiSettings uiSettings = new UiSettings();
	private boolean myLocationEnabled;

	GoogleMap(Context context) {
		this.context = context;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The last fix of the GPS provider, else of the network provider; null while my-location is off. */
	public Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
	}
}
