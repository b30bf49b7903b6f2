package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the station (slat, slon) and the place picked in PlaceListActivity (dlat, dlon) on the
 * map, with the camera on the place and the place's name and category as the title.
 */
public class New_RootMap extends Activity {

	GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_rootmap);

		LatLng station = new LatLng(getIntent().getDoubleExtra("slat", 0), getIntent().getDoubleExtra("slon", 0));
		LatLng place = new LatLng(getIntent().getDoubleExtra("dlat", 0), getIntent().getDoubleExtra("dlon", 0));
		setTitle(getIntent().getStringExtra("name") + " - " + getIntent().getStringExtra("heading"));

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Blue for the station, red for the place.
		googleMap.addMarker(new MarkerOptions().position(station).icon(BitmapDescriptorFactory.defaultMarker(240f)));
		googleMap.addMarker(new MarkerOptions().position(place).icon(BitmapDescriptorFactory.defaultMarker(0f)));
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(place));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(14));
	}
}
