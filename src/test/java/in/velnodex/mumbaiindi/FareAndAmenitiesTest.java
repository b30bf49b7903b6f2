/*
 * Drives the fare and amenity screens under Robolectric as a user would, against the test server
 * that AppTest sets up: the fare tile, the fare page of the search screen, fare labels on route
 * rows, and the amenity and place-map screens. Each test starts from a fresh activity, taps or
 * types, follows the intent the screen starts and checks the text shown there. Fare labels load
 * through AsyncTasks, so a test idles the main looper before it reads them.
 */
package in.velnodex.mumbaiindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FareAndAmenitiesTest extends AppTest {

	/**
	 * Reads the shown text of one TextView under a view; RouteSearchTest reuses it for recycled
	 * rows.
	 */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The fare tile (llsec3) leads to FareMain and then to FareDetails; the header shows the
	 * picked "Mumbai Central" with an underscore, and distance and fare come from two separate
	 * views.
	 */
	@Test
	public void fareTileShowsDistanceAndFare() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec3).performClick();
		FareMain fare = follow(home, FareMain.class);
		fare.findViewById(R.id.radioButton2).performClick();
		pick((AutoCompleteTextView) fare.findViewById(R.id.autoSource), "Mumbai Central");
		pick((AutoCompleteTextView) fare.findViewById(R.id.autoDestination), "Borivali");
		fare.findViewById(R.id.btnSearch).performClick();
		View details = follow(fare, FareDetails.class).getWindow().getDecorView();
		assertEquals("Mumbai_Central - Borivali", text(details, R.id.textView12));
		assertEquals("29KM Rs15", text(details, R.id.textView7) + " " + text(details, R.id.textView11));

		((AutoCompleteTextView) fare.findViewById(R.id.autoSource)).setText("Dadar", false);
		// Searching again after typing a new source shows the typed name, so the search reads the
		// field's current text rather than only the last picked suggestion.
		fare.findViewById(R.id.btnSearch).performClick();
		details = follow(fare, FareDetails.class).getWindow().getDecorView();
		assertEquals("Dadar - Borivali", text(details, R.id.textView12));
	}

	/**
	 * The same station on both sides must be refused with the fill toast.
	 */
	@Test
	public void fareTileRefusesEqualStations() {
		FareMain fare = Robolectric.setupActivity(FareMain.class);
		pick((AutoCompleteTextView) fare.findViewById(R.id.autoSource), "Thane");
		pick((AutoCompleteTextView) fare.findViewById(R.id.autoDestination), "Thane");
		fare.findViewById(R.id.btnSearch).performClick();
		assertEquals("please check fill information", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Row 4 of the Churchgate to Vashi list is the Kurla to Vashi leg; clicking its fare label
	 * starts a fetch whose result, delivered after idle, replaces the label with fare and
	 * distance.
	 */
	@Test
	public void routeLegFareLabelAsksTheFarePage() {
		RouteList routes = RouteSearchTest.searchFromMainActivity("Churchgate", "Vashi");
		ListView list = (ListView) routes.findViewById(R.id.listRoutes);
		View leg = list.getAdapter().getView(4, null, list);
		leg.findViewById(R.id.textView8).performClick();
		idle();
		assertEquals("Rs10/ 13KM", text(leg, R.id.textView8));
	}

	@Test
	public void fareSearchListsRoutesLoadsTheFarePageAndOpensFareDetails() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec).performClick();
		MainActivity main = follow(home, MainActivity.class);
		// Fragment 1 is the fare page; all three pages exist because MainActivity keeps the other
		// pages alive.
		View page = main.getSupportFragmentManager().getFragments().get(1).getView();
		pick((AutoCompleteTextView) page.findViewById(R.id.autoSource), "Bandra");
		pick((AutoCompleteTextView) page.findViewById(R.id.autoDestination), "Ghatkopar");
		page.findViewById(R.id.btnSearch).performClick();
		// The fare page is loaded with both station names as query parameters and an empty route.
		assertEquals(Global.farePage + "?st_station=Bandra&en_station=Ghatkopar&route=",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		FareRouteList routes = follow(main, FareRouteList.class);
		ListView list = (ListView) routes.findViewById(R.id.listRoutes);
		View leg = list.getAdapter().getView(2, null, list);
		assertEquals("WR Bandra Dadar", text(leg, R.id.line) + " " + text(leg, R.id.fnam) + " " + text(leg, R.id.tnam));
		leg.findViewById(R.id.textView8).performClick();
		idle();
		assertEquals("Rs5/ 4KM", text(leg, R.id.textView8));

		// Tapping a leg opens FareDetails for the whole trip, Bandra to Ghatkopar, not for the
		// tapped Bandra to Dadar leg.
		tap(list, 2);
		View details = follow(routes, FareDetails.class).getWindow().getDecorView();
		assertEquals("Bandra - Ghatkopar 15KM Rs10", text(details, R.id.textView12) + " "
				+ text(details, R.id.textView7) + " " + text(details, R.id.textView11));
	}

	/**
	 * Names typed without picking a suggestion still reach the fare page and the fare route list.
	 */
	@Test
	public void typedFareStationsAreSearched() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View page = main.getSupportFragmentManager().getFragments().get(1).getView();
		((AutoCompleteTextView) page.findViewById(R.id.autoSource)).setText("Dadar", false);
		((AutoCompleteTextView) page.findViewById(R.id.autoDestination)).setText("Ghatkopar", false);
		page.findViewById(R.id.btnSearch).performClick();
		assertEquals(Global.farePage + "?st_station=Dadar&en_station=Ghatkopar&route=",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		ListView list = (ListView) follow(main, FareRouteList.class).findViewById(R.id.listRoutes);
		View leg = list.getAdapter().getView(2, null, list);
		assertEquals("CR Dadar Ghatkopar", text(leg, R.id.line) + " " + text(leg, R.id.fnam) + " " + text(leg, R.id.tnam));
	}

	@Test
	public void fareRowsRecycledOrTappedTogetherShowTheirOwnFare() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View page = main.getSupportFragmentManager().getFragments().get(1).getView();
		pick((AutoCompleteTextView) page.findViewById(R.id.autoSource), "Bandra");
		pick((AutoCompleteTextView) page.findViewById(R.id.autoDestination), "Ghatkopar");
		page.findViewById(R.id.btnSearch).performClick();
		ListView list = (ListView) follow(main, FareRouteList.class).findViewById(R.id.listRoutes);
		// Row 2 is built in the view made for row 1, so the row must be rebound and the fare
		// fetched for row 2's own leg.
		View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		row.findViewById(R.id.textView8).performClick();
		idle();
		assertEquals("WR Bandra Dadar Rs5/ 4KM", text(row, R.id.line) + " " + text(row, R.id.fnam) + " " + text(row, R.id.tnam)
				+ " " + text(row, R.id.textView8));

		List<Runnable> waiting = new ArrayList<Runnable>();
		// Queues background work instead of running it at once, so both taps are pending before
		// either answers; AppTest restores inline running before the next test.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		View bandra = list.getAdapter().getView(2, null, list);
		View dadar = list.getAdapter().getView(3, null, list);
		bandra.findViewById(R.id.textView8).performClick();
		dadar.findViewById(R.id.textView8).performClick();
		waiting.forEach(Runnable::run);
		idle();
		// Each label gets its own leg's answer, even though both tasks ran before either result
		// was shown.
		assertEquals("Rs5/ 4KM Rs10/ 11KM", text(bandra, R.id.textView8) + " " + text(dadar, R.id.textView8));
		// Points the fare fetch at another address of the test server and runs only the newest
		// queued task: whatever comes back, the row's progress bar must end hidden.
		Global.farePage = server.mapsApi() + "none";
		dadar = list.getAdapter().getView(3, null, list);
		dadar.findViewById(R.id.textView8).performClick();
		waiting.get(waiting.size() - 1).run();
		idle();
		assertEquals(View.GONE, dadar.findViewById(R.id.progressBar3).getVisibility());
	}

	@Test
	public void amenitiesListNearbyPlacesNearestFirstAndMapOne() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec4).performClick();
		Selectaminities select = follow(home, Selectaminities.class);
		((AutoCompleteTextView) select.findViewById(R.id.autoSource)).setText("Dadar", false);
		// A typed name without a picked suggestion is refused here, unlike in the fare and route
		// searches.
		select.findViewById(R.id.button1).performClick();
		assertEquals("please check fill information", ShadowToast.getTextOfLatestToast());
		pick((AutoCompleteTextView) select.findViewById(R.id.autoSource), "Dadar");
		select.findViewById(R.id.button1).performClick();
		Aminities amenities = follow(select, Aminities.class);
		assertEquals("Dadar Nearby Amenities", text(amenities.getWindow().getDecorView(), R.id.textView1));
		assertEquals(1080, ((BitmapDrawable) amenities.findViewById(R.id.imageView2).getBackground()).getBitmap().getWidth());

		amenities.findViewById(R.id.imageView6).performClick();
		PlaceListActivity places = follow(amenities, PlaceListActivity.class);
		ListView list = (ListView) places.findViewById(R.id.listView1);
		// Two places are listed, nearest first, with the distance in miles.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Indian Oil Petrol Pump Dadar 0.5mi", text(first, R.id.TextView_name) + " " + text(first, R.id.TextView_distance));
		assertEquals("Bharat Petroleum Fuel Station", text(list.getAdapter().getView(1, null, list), R.id.TextView_name));

		list.performItemClick(first, 0, 0);
		New_RootMap map = follow(places, New_RootMap.class);
		assertEquals("Indian Oil Petrol Pump Dadar - Fuel Pump", map.getTitle().toString());
		GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// New_RootMap adds the station marker first, so marker 0 carries the station's latitude,
		// while the camera sits on the place.
		assertEquals(2, googleMap.markers.size());
		assertEquals(19.0186, googleMap.markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(72.85, googleMap.cameraTarget.longitude, 1e-9);
	}

	@Test
	public void amenitiesNeedAConnection() {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network ConnectionDetector reports false and the screen stops at a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Selectaminities select = Robolectric.setupActivity(Selectaminities.class);
		select.findViewById(R.id.button1).performClick();
		assertEquals("Internet connection not found", ShadowToast.getTextOfLatestToast());
	}
}
