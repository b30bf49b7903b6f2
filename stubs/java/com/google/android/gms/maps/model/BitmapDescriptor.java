// Stand-in for Google Play services maps (stubs/, named in the README): a marker icon, here only its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
