// Stand-in for Google Play services maps (stubs/, named in the README): settings of a map that is not drawn.
package com.google.android.gms.maps;

public class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
