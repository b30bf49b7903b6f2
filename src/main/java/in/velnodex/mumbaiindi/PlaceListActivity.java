/*
 * Lists places of one kind, such as ATMs, around a station whose name, coordinates and search word
 * arrive as intent extras. onCreate reads the extras, sizes the header, adds a banner and starts
 * two independent tasks. LoadStreetView downloads a Street View image of the coordinates to use as
 * the header background. LoadPlaces runs a Places text search, keeps results within 5 km in a
 * straight line, stores their distance in miles and hands them to SubListItemAdaptor through
 * setDataOnplaceList. Tapping a row opens New_RootMap with the station as the start point and the
 * place as the destination.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.velnodex.mumbaiindi.Places.Place;
import in.velnodex.mumbaiindi.Places.PlacesList;
import in.velnodex.mumbaiindi.adapter.SubListItemAdaptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceListActivity extends Activity {
	ImageView back_btn;
	String stn_code;
	TextView t1;
	ListView listView1;
	String GooglePlaceKey = "YOUR_GOOGLE_PLACES_API_KEY";
	double _lat;
	double _long;
	String searchword;String stn_name;
	BitmapDrawable background;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.place_list);
		t1 = (TextView) findViewById(R.id.TextView01);
		String banerkey = getResources().getString(R.string.add_key);

		ImageView img_btn_menu = (ImageView) findViewById(R.id.img_btn_menu);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int heightPixels = displaymetrics.heightPixels;

		int screenWidth = displaymetrics.widthPixels;

		Bitmap loadedImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg12);

		int originalWidth = loadedImage.getWidth();

		int originalHeight = loadedImage.getHeight();

		// Scale the header to the screen width, keeping the image's aspect ratio.
		final float scale = (float) screenWidth / (float) originalWidth;
		int newHeight = Math.round(originalHeight * scale);
		img_btn_menu.getLayoutParams().height = newHeight;
		img_btn_menu.getLayoutParams().width = screenWidth;
		 img_btn_menu.setBackgroundResource(R.drawable.bg12);

		String stnname = getIntent().getStringExtra("stnname");
		// A missing "lat" or "lon" extra becomes 0, and the search and Street View requests then
		// use that point.
		_lat = getIntent().getDoubleExtra("lat", 0);
		_long = getIntent().getDoubleExtra("lon", 0);
		searchword= getIntent().getStringExtra("Key");
		// The check is case-sensitive: any word containing "Atms" is replaced by the query "ATM";
		// other words are sent unchanged.
		if(searchword.contains("Atms")){
			searchword="ATM";}
		stn_code= getIntent().getStringExtra("stn_code");
		stn_name= stnname;

		TextView tophead = (TextView) findViewById(R.id.textView1);
		tophead.setText(stnname+" Nearby Amenities");
		
		
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(banerkey);
		LinearLayout layout = (LinearLayout) findViewById(R.id.aadlayout1);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		

		// Runs alongside LoadPlaces; the two tasks share no state except _lat and _long.
		new LoadStreetView().execute();

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

		
		listView1 = (ListView) findViewById(R.id.listView1);

		if (_lat > 0d && _long > 0d) {
			new LoadPlaces().execute();

		} else {
			new LoadPlaces().execute();

		}

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The clicked row's tag is cast to Place; the distance filter below sets lat and
				// lng on each Place it builds.
				Place place = (Place) view.getTag();
				double lat = place.lat;
				double lng = place.lng;
				String namee = place.name;

				Intent intent = new Intent(PlaceListActivity.this,
						New_RootMap.class);
				// The start point is the station's coordinates from the intent, not the device's
				// position.
				intent.putExtra("slat", _lat);
				intent.putExtra("slon", _long);
				intent.putExtra("dlat", lat);
				intent.putExtra("dlon", lng);
				intent.putExtra("name", namee);
				intent.putExtra("heading", searchword);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches the search response on a worker thread and parses it in onPostExecute on the UI
	 * thread. Only places inside the distance limit reach the list.
	 */
	class LoadPlaces extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		PlacesList nearPlaces;String responseString;

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(PlaceListActivity.this);
			 pDialog.setIcon(R.mipmap.ic_launcher);
			pDialog.setTitle(getResources().getString(R.string.app_name));
			pDialog.setCancelable(false);
			pDialog.setMessage(" Please Wait....");
			pDialog.show();

			// Starts with an empty result list, so a failed or empty search shows no rows.
			nearPlaces = new PlacesList();
			nearPlaces.results = new ArrayList<Place>();
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is
				// established.
				int timeoutConnection = 20000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 20000;
				HttpConnectionParams
						.setSoTimeout(httpParameters, timeoutSocket);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				// The query word is URL-encoded, so a word with a space such as "Fuel Pump" stays
				// one parameter.
				String url = Global.mapsApi+"place/textsearch/json?location="+_lat+","+_long+"&radius=5000&sensor=false&query="+URLEncoder.encode(searchword, "UTF-8")+"&key="+GooglePlaceKey;

				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(url);
				HttpResponse response = httpClient.execute(httpPost, localContext);

				// If any step above throws, responseString stays null and onPostExecute shows
				// nothing.
				responseString = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {

				if (responseString != null) {
					JSONObject jobj = new JSONObject(responseString.trim());
					String status = jobj.getString("status");
					// Any status other than "ok", in any case, leaves the list unchanged.
					if (status.equalsIgnoreCase("ok")) {
						JSONArray jsonArray = jobj.getJSONArray("results");
						for (int a = 0; a < jsonArray.length(); a++) {
							JSONObject result_data = jsonArray
									.getJSONObject(a);
							// A result without geometry.location throws here; the outer catch then
							// ends parsing, and no list is set even for places already collected.
							JSONObject geo_data = result_data
									.getJSONObject("geometry");
							JSONObject loc_data = geo_data
									.getJSONObject("location");
							double lattitude = loc_data.getDouble("lat");
							double longtitude = loc_data.getDouble("lng");

							float[] distance_result = new float[3];
							// distanceBetween writes the straight-line distance in metres into
							// distance_result[0].
							Location.distanceBetween(_lat, _long,
									lattitude, longtitude, distance_result);
							float distance = distance_result[0];
							// Despite its name, miles_dista holds kilometres at this point: 3200
							// metres gives 3.2, which passes the check below and becomes about
							// 1.99 miles.
							double miles_dista = distance / 1000.0f;
							// The request asks for a 5000 m radius, but the service can return
							// results farther away; this check drops any result 5 km or more from
							// the station.
							if (miles_dista < 5) {
								// kilometres to miles
								miles_dista = miles_dista * 0.621371192;

								Place place = new Place();

								// optString gives "" for a missing key, so one result without
								// it does not drop the rest.
								place.id = result_data.optString("id");
								place.icon = result_data.optString("icon");
								place.name = result_data.optString("name");
								place.formatted_address = result_data
										.optString("formatted_address");
								place.lat = lattitude;
								place.lng = longtitude;
								place.category = searchword;
								place.reference = result_data
										.optString("reference");
								place.distance = (float) miles_dista;

								nearPlaces.results.add(place);
							}
						}

						// An empty result leaves the ListView without an adapter, so it shows
						// nothing.
						if (nearPlaces.results.size() > 0)
							setDataOnplaceList(nearPlaces);

						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the adapter from the collected places and the station coordinates, replacing any
	 * earlier adapter.
	 */
	public void setDataOnplaceList(PlacesList nearPlaces2) {

		listView1.setAdapter(new SubListItemAdaptor(this, nearPlaces2, _lat,
				_long));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Downloads the Street View image in doInBackground and applies it as the header background in
	 * onPostExecute.
	 */
	class LoadStreetView extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				Bitmap bi = null;
				try {
					// The policy allows all operations on the thread running this task.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
					// The image is 1080x500 pixels and is taken at the station coordinates with a
					// fixed camera direction.
					String vURL=Global.mapsApi+"streetview?size=1080x500&location="+_lat+","+_long+"&fov=75&heading=329&pitch=1";
					// The content returned for an image URL is cast to an InputStream and decoded;
					// an I/O failure leaves bi null.
					InputStream in = (InputStream) new URL(vURL).getContent();
					bi = BitmapFactory.decodeStream(in);
					in.close();

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// If the download fails, bi is null and the header keeps its default image.
				if (bi != null)
					background = new BitmapDrawable(
							bi);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The header size is worked out again from bg12, in the same way as in onCreate, so
			// the downloaded image fills the same box.
			ImageView img_btn_menu = (ImageView) findViewById(R.id.img_btn_menu);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int heightPixels = displaymetrics.heightPixels;

			int screenWidth = displaymetrics.widthPixels;

			Bitmap loadedImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg12);
			int originalWidth = loadedImage.getWidth();

			int originalHeight = loadedImage.getHeight();
			final float scale = (float) screenWidth / (float) originalWidth;
			int newHeight = Math.round(originalHeight * scale);
			img_btn_menu.getLayoutParams().height = newHeight;
			img_btn_menu.getLayoutParams().width = screenWidth;
			// If the download failed, the header keeps the bg12 background set in onCreate.
			if (background != null)
				img_btn_menu.setBackgroundDrawable(background);
		}
	}

}
