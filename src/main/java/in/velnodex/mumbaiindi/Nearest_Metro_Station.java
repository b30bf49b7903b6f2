/*
 * Shows the user's position on a map, finds the nearest station and lists the lines that serve it;
 * tapping a row opens Trainlist for that line and branch. onCreate opens the database, sizes the
 * header, sets up the map and ads, then starts maplat. maplat polls the map for a location fix
 * every LOCATION_RETRY_DELAY ms and, once it has one, stores it in Global and starts localdata.
 * localdata asks DBOps for the nearest station and fills the parallel lists lines and branName. It
 * then marks the map and fills the list, whose click handler reads both lists by position.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.velnodex.mumbaiindi.adapter.BranName;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Nearest_Metro_Station extends Activity {
	TextView tvStnName, textView1, textView2;

	ListView listView;
	Button button1;
	AutoCompleteTextView autoSource;
	String[] stations;
	ArrayAdapter<String> autocompadapter;
	private InterstitialAd interstitial;

	String sehname, sehid, srcStn, locationName,
			sehLAT, sehLONG, latitude, longitude;

	double sehlat, sehlong;

	/**
	 * branName and lines are parallel: entry i of branName is the branch text for line code i of
	 * lines, so a list row's position indexes both.
	 */
	ArrayList<String> branName;
	ArrayList<String> lines;
	List<Address> addresses;
	Geocoder geocoder;
	GoogleMap googleMap;
	DBOps db;

	/**
	 * The last fix read from the map; the marker, the camera and the geocoder lookup all use it.
	 */
	double maplatitude, maplongtitude;
	ArrayList<String> routeid = new ArrayList<String>();
	ArrayList<String> routename = new ArrayList<String>();
	ArrayList<String> stopname = new ArrayList<String>();
	ArrayList<String> stoplat = new ArrayList<String>();
	ArrayList<String> stoplong = new ArrayList<String>();
	ArrayList<String> curstaname = new ArrayList<String>();
	ArrayList<String> curstacode = new ArrayList<String>();
	ArrayList<Double> curmiles = new ArrayList<Double>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.current_place);

		curmiles.clear();
		curstacode.clear();
		curstaname.clear();

		// localdata opens the database again before each search and closes it afterwards.
		db = new DBOps(getApplicationContext());
		try {
			db.createDataBase();
			db.openDataBase();
		} catch (IOException e1) {

			e1.printStackTrace();
		} catch (SQLException e1) {

			e1.printStackTrace();
		}

		listView = (ListView) findViewById(R.id.listView1);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setVisibility(View.GONE);
		tvStnName = (TextView) findViewById(R.id.tvstnName);

		autoSource = (AutoCompleteTextView) findViewById(R.id.autoSource);

		String banerkey = getResources().getString(R.string.add_key);
		String instkey = getResources().getString(R.string.add_Interstitial_key);

		textView2 = (TextView) findViewById(R.id.textView2);

		interstitial = new InterstitialAd(Nearest_Metro_Station.this);
		interstitial.setAdUnitId(instkey);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdUnitId(banerkey);
		LinearLayout layout = (LinearLayout) findViewById(R.id.aadlayout1);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int heightPixels = displaymetrics.heightPixels;
		int screenWidth = displaymetrics.widthPixels;

		Bitmap loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.trainheader3);

		int originalWidth = loadedImage.getWidth();

		int originalHeight = loadedImage.getHeight();

		// Scale the header to the screen width, keeping the image's aspect ratio.
		final float scale = (float) screenWidth / (float) originalWidth;
		// For example, a 1080-pixel-wide screen and a 720x200 image give scale 1.5 and a header
		// 300 pixels high.
		int newHeight = Math.round(originalHeight * scale);
		ll1.getLayoutParams().height = newHeight;
		ll1.getLayoutParams().width = screenWidth;

		geocoder = new Geocoder(this, Locale.getDefault());

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// When this branch runs, googleMap stays null, so maplat's first call on it throws into
		// its catch and no search or retry follows.
		if (status != ConnectionResult.SUCCESS) { // Google Play Services are
													// not available

			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();

		} else { // Google Play Services are available

			// Getting a reference to the map
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);

		}

		// Starts the chain maplat, then localdata; the list stays empty until that chain reaches
		// localdata.onPostExecute.
		new maplat().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent callTT = new Intent(Nearest_Metro_Station.this,
						Trainlist.class);
				// Global.line keeps the raw code, while the extra sent to Trainlist is mapped to a
				// railway: for example "h2" stays "h2" in Global.line but is sent as "HR". Codes
				// outside the three groups pass through unchanged.
				String line = lines.get(position);

				Global.line = line;

				if (Global.line.equals("c1") || Global.line.equals("c2")
						|| Global.line.equals("c3")
						|| Global.line.equals("c4")) {
					line = "CR";
				}

				if (Global.line.equals("h1") || Global.line.equals("h2")
						|| Global.line.equals("h3")
						|| Global.line.equals("h4")) {
					line = "HR";
				}
				if (Global.line.equals("w1") || Global.line.equals("w2")) {
					line = "WR";
				}

				callTT.putExtra("trainLine", line);
				String stn = branName.get(position);
				// A branch text such as "X - Y" splits into "X" and "Y" after trimming. Only the
				// first two pieces are used, and a text without "-" leaves separated with one
				// entry, so separated[1] throws.
				String separated[] = stn.split("-");
				Global.stnrfnam = separated[0].trim();
				Global.stnrtnam = separated[1].trim();
				callTT.putExtra("Sourcevaltxt", Global.stnrfnam);
				callTT.putExtra("Destinationvaltxt", Global.stnrtnam);
				callTT.putExtra("langu", Global.language);

				startActivity(callTT);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first; the interstitial, if it has loaded by
		// then, is shown afterwards.
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	/**
	 * doInBackground does nothing, so the work runs in onPostExecute on the UI thread, where the
	 * GoogleMap object can be used.
	 */
	class maplat extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

			try {

				// getMyLocation returns null until the map's my-location layer has a fix, which is
				// why the else branch polls again.
				Location userlocation = googleMap.getMyLocation();

				if (userlocation != null) {
					maplatitude = googleMap.getMyLocation().getLatitude();
					maplongtitude = googleMap.getMyLocation().getLongitude();

					Global.lastKnownLat = maplatitude;
					Global.lastKnownLon = maplongtitude;

					// The coordinates go to Global so that DBOps.searchStationNearby can read
					// them. The locality is looked up in localdata too, off the UI thread.
					new localdata().execute();
				} else {
					// Location not known yet; try again after a delay, unless the screen has
					// been left.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if (!isFinishing())
								new maplat().execute();
						}
					}, LOCATION_RETRY_DELAY);

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs the station search and the geocoder lookup on a worker thread, with a modal progress
	 * dialog shown from onPreExecute until onPostExecute.
	 */
	class localdata extends AsyncTask {

		ProgressDialog dialog;

		String nearbyStn;

		String result1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(Nearest_Metro_Station.this);
			dialog.setMessage("Please Wait While Searching Nearest Station.!");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {

			try {

				try {
					// Each run ends with db.close(), so the database has to be opened again here.
					db.openDataBase();
				} catch (android.database.SQLException e) {

					e.printStackTrace();
				} catch (SQLException e) {

					e.printStackTrace();
				}

				// The search passes its result through Global.nearbystation rather than a return
				// value, which is read on the next line.
				db.searchStationNearby();

				nearbyStn = Global.nearbystation;

				lines = new ArrayList<String>();
				branName = new ArrayList<String>();
				lines.clear();
				branName.clear();
				// Replaces the empty list just created. The loop then adds exactly one branch name
				// per line code, in the same order, which keeps the two lists parallel.
				lines = db.getlinedetails(nearbyStn);
				if (lines.size() != 0) {
					for (int i = 0; i < lines.size(); i++) {

						branName.add(db.braName(lines.get(i)));

					}
				}

				db.close();

				// Geocoder.getFromLocation does network I/O, so it runs here. The locality is not
				// needed for the search above.
				addresses = geocoder.getFromLocation(maplatitude,
						maplongtitude, 1);

				StringBuilder sb1 = new StringBuilder();

				// Only one address is requested, so at most the first is used; with none,
				// locationName becomes an empty string.
				if (addresses.size() > 0) {
					Address addresss = addresses.get(0);
					sb1.append(addresss.getLocality());
				}

				locationName = sb1.toString();
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Hue 0 gives a red default marker at the fixed position.
			googleMap.addMarker(new MarkerOptions().position(
					new LatLng(maplatitude, maplongtitude)).icon(
					BitmapDescriptorFactory.defaultMarker(0f)));

			// moving camera to my current location
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
					maplatitude, maplongtitude)));
			// zooming in googlemap
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

			// If doInBackground failed before branName was assigned, the no-line text shows and the
			// progress dialog is still cancelled.
			if (branName != null && branName.size() != 0) {

				textView2.setVisibility(View.GONE);
				// nearbyStn comes from Global as set by the search; lines and branName were filled
				// on the worker thread and are read here once it has finished.
				tvStnName.setText("Nearest Stataion " + nearbyStn);
				listView.setAdapter(new BranName(Nearest_Metro_Station.this,
						branName, lines));

			} else {

				textView1.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.GONE);
			}

			if (dialog.isShowing()) {
				dialog.cancel();
			}
			// textView2 is hidden in every outcome, including the branches above.
			textView2.setVisibility(View.GONE);
		}
	}

	/**
	 * Milliseconds between location polls: a fix that arrives about 5 seconds after the first
	 * check is picked up on the third retry.
	 */
	private static int LOCATION_RETRY_DELAY = 2000;

}
