/*
 * Checks route search two ways: through the screens, from MainActivity's route page to RouteList,
 * LineDetails, timetable and map intents, and straight through DBOps, whose route rows routes()
 * flattens into strings. Station tabs, nearest-station screens, station details and stored user
 * settings are checked too. Several tests set Global fields that the screens and DBOps read, so
 * they set them right before the call that reads them and put back the toggles they change.
 */
package in.velnodex.mumbaiindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import in.velnodex.mumbaiindi.servicesmap.MapsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest extends AppTest {

	/**
	 * In the list, row 1 is the "Route 1" header, rows 2 to 4 are the three legs and row 5 is the
	 * summary, whose screen text has three spaces where routes() joins with one.
	 */
	@Test
	public void searchListsNumberedRoutesWithLegsAndStops() {
		RouteList routes = searchFromMainActivity("Churchgate", "Vashi");
		ListView list = (ListView) routes.findViewById(R.id.listRoutes);
		assertEquals("Route 1", text(list, 1, R.id.textView17));
		assertEquals("WR Churchgate Dadar", text(list, 2, R.id.line) + " " + text(list, 2, R.id.fnam) + " " + text(list, 2, R.id.tnam));
		assertEquals("HR Kurla Vashi", text(list, 4, R.id.line) + " " + text(list, 4, R.id.fnam) + " " + text(list, 4, R.id.tnam));
		assertEquals("Changes: 2   7 stops", text(list, 5, R.id.textView18));
	}

	/**
	 * An empty search shows the fill toast; two equal stations start no screen.
	 */
	@Test
	public void emptyOrEqualStationsShowTheToast() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnSearch).performClick();
		assertEquals("please check fill information", ShadowToast.getTextOfLatestToast());
		pick((AutoCompleteTextView) main.findViewById(R.id.autoSource), "Dadar");
		pick((AutoCompleteTextView) main.findViewById(R.id.autoDestination), "Dadar");
		main.findViewById(R.id.btnSearch).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void typedOrEditedStationNamesAreSearched() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AutoCompleteTextView source = (AutoCompleteTextView) main.findViewById(R.id.autoSource);
		pick(source, "Churchgate");
		// The source is picked and then retyped, so the search must use the edited text, not the
		// picked suggestion.
		source.setText("Dadar", false);
		((AutoCompleteTextView) main.findViewById(R.id.autoDestination)).setText("Thane", false);
		main.findViewById(R.id.btnSearch).performClick();
		RouteList routes = follow(main, RouteList.class);
		assertEquals("Dadar->Thane Routes", ((TextView) routes.findViewById(R.id.textView)).getText().toString());
		ListView list = (ListView) routes.findViewById(R.id.listRoutes);
		assertEquals("CR Dadar Thane", text(list, 2, R.id.line) + " " + text(list, 2, R.id.fnam) + " " + text(list, 2, R.id.tnam));
	}

	@Test
	public void recycledRowsShowAndPriceTheirOwnRow() {
		RouteList routes = searchFromMainActivity("Churchgate", "Vashi");
		ListView list = (ListView) routes.findViewById(R.id.listRoutes);
		// Row 4 drawn into the view of the row 1 header must hide the header and show the leg
		// layout again.
		View row = list.getAdapter().getView(4, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.GONE, row.findViewById(R.id.textView17).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ListLayout).getVisibility());
		row.findViewById(R.id.textView8).performClick();
		idle();
		assertEquals("HR Kurla Vashi Rs10/ 13KM", FareAndAmenitiesTest.text(row, R.id.line) + " " + FareAndAmenitiesTest.text(row, R.id.fnam)
				+ " " + FareAndAmenitiesTest.text(row, R.id.tnam) + " " + FareAndAmenitiesTest.text(row, R.id.textView8));
		// Reused again for row 2, the label goes back to "Fare" instead of keeping row 4's price.
		row = list.getAdapter().getView(2, row, list);
		assertEquals("WR Fare", FareAndAmenitiesTest.text(row, R.id.line) + " " + FareAndAmenitiesTest.text(row, R.id.textView8));
		// A summary row hides the leg layout.
		row = list.getAdapter().getView(5, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.ListLayout).getVisibility());

		// Two fare taps before either answer comes back.
		List<Runnable> waiting = new ArrayList<Runnable>();
		// Both fare tasks are queued before either runs, so each reply must land on the row that
		// asked for it.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		View kurla = list.getAdapter().getView(4, null, list);
		View dadar = list.getAdapter().getView(2, null, list);
		kurla.findViewById(R.id.textView8).performClick();
		dadar.findViewById(R.id.textView8).performClick();
		waiting.forEach(Runnable::run);
		idle();
		assertEquals("Rs10/ 13KM Rs10/ 11KM", FareAndAmenitiesTest.text(kurla, R.id.textView8) + " " + FareAndAmenitiesTest.text(dadar, R.id.textView8));
	}

	@Test
	public void vibrationSettingVibratesOnTaps() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration ON, a leg tap vibrates 50 ms, the timetable button 100 ms and the later
		// button 50 ms.
		Global.toggleVibration = "ON";
		RouteList routes = searchFromMainActivity("Churchgate", "Vashi");
		tap((ListView) routes.findViewById(R.id.listRoutes), 4);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		LineDetails details = follow(routes, LineDetails.class);
		details.findViewById(R.id.ttButton).performClick();
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		TimetableTest.timetable("HR", "Kurla", "Vashi", 8 * 60).laterButton(null);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		FareRouteList fares = Robolectric.setupActivity(FareRouteList.class);
		tap((ListView) fares.findViewById(R.id.listRoutes), 4);
		// Global.toggleVibration is static, so it goes back to OFF before the last assertion,
		// which could fail and skip the reset.
		Global.toggleVibration = "OFF";
		assertEquals(FareDetails.class.getName(), shadowOf(fares).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void directRouteComesFirst() {
		// routes.get(0) is the "Route 1" header, so the first route for Dadar to Thane is a single
		// Central leg with no change.
		List<String> routes = routes("Dadar", "Thane");
		assertEquals("Central Dadar>Thane", routes.get(1));
		assertEquals("Changes: 0 3 stops", routes.get(2));
	}

	@Test
	public void oneChangeRouteGoesThroughAConnection() {
		List<String> routes = routes("Andheri", "Kurla");
		// Andheri to Kurla has no zero-change route; the one-change route changes at Dadar from
		// Western to Central.
		assertFalse(routes.contains("Changes: 0 1 stops"));
		int at = routes.indexOf("Western Andheri>Dadar");
		assertEquals("Central Dadar>Kurla", routes.get(at + 1));
		assertEquals("Changes: 1 3 stops", routes.get(at + 2));
	}

	@Test
	public void twoChangeRoutesJoinThreeLines() {
		// Churchgate to Vashi's first route uses Western, Central and Harbour legs, and every
		// summary row has two changes, so no route with fewer changes exists for this pair.
		List<String> routes = routes("Churchgate", "Vashi");
		assertEquals(List.of("Route 1", "Western Churchgate>Dadar", "Central Dadar>Kurla", "Harbour Kurla>Vashi",
				"Changes: 2 7 stops"), routes.subList(0, 5));
		for (String row : routes) {
			assertTrue(row, !row.startsWith("Changes") || row.startsWith("Changes: 2"));
		}
	}

	@Test
	public void monorailLegsGoThroughChembur() {
		List<String> from = routes("Bhakti Park", "Thane");
		int at = from.indexOf("Monorail Bhakti Park>Chembur");
		// Monorail legs join the rail lines at Chembur in both directions and go on through Kurla.
		assertEquals(List.of("Harbour Chembur>Kurla", "Central Kurla>Thane", "Changes: 2 7 stops"), from.subList(at + 1, at + 4));
		List<String> to = routes("Thane", "Bhakti Park");
		at = to.indexOf("Central Thane>Kurla");
		assertEquals(List.of("Harbour Kurla>Chembur", "Monorail Chembur>Bhakti Park", "Changes: 2 7 stops"), to.subList(at + 1, at + 4));
	}

	@Test
	public void routesAreSortedByChanges() {
		int last = 0;
		int count = 0;
		for (String row : routes("Dadar", "Vashi")) {
			if (row.startsWith("Changes: ")) {
				// For "Changes: 1 3 stops", split(" ")[1] is "1"; the counts must never drop down
				// the list, with more than three routes that end on two changes.
				int changes = Integer.parseInt(row.split(" ")[1]);
				assertTrue(changes >= last);
				last = changes;
				count++;
			}
		}
		assertTrue(count > 3 && last == 2);
	}

	@Test
	public void legOpensItsStationsAndTimetable() {
		RouteList routes = searchFromMainActivity("Churchgate", "Vashi");
		tap((ListView) routes.findViewById(R.id.listRoutes), 4);
		LineDetails details = follow(routes, LineDetails.class);
		ListView stations = (ListView) details.findViewById(R.id.lineDetails);
		assertEquals("Harbour Line", text(stations, 0, R.id.nam));
		// Row 0 of the line list is the line title and rows 1 to 4 are the stations of the Kurla
		// to Vashi leg.
		assertEquals("Kurla Chembur Mankhurd Vashi", text(stations, 1, R.id.nam) + " " + text(stations, 2, R.id.nam) + " "
				+ text(stations, 3, R.id.nam) + " " + text(stations, 4, R.id.nam));
		assertEquals("Harbour", ((TextView) details.findViewById(R.id.lineHeader)).getText().toString());

		details.findViewById(R.id.ttButton).performClick();
		Intent timetable = shadowOf(details).getNextStartedActivity();
		assertEquals(Trainlist.class.getName(), timetable.getComponent().getClassName());
		// The timetable intent carries the leg's line code and end stations as extras.
		assertEquals("HR Kurla Vashi", timetable.getStringExtra("trainLine") + " " + timetable.getStringExtra("Sourcevaltxt")
				+ " " + timetable.getStringExtra("Destinationvaltxt"));

		// Station row 2 opens MapsView on the bundled map page and sets Global.tmpsx and
		// Global.tmpsy.
		tap(stations, 2);
		MapsView map = follow(details, MapsView.class);
		WebView web = (WebView) map.findViewById(R.id.mapview);
		assertEquals("file:///android_asset/mumbaimap.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("201,958", Global.tmpsx + "," + Global.tmpsy);
	}

	@Test
	public void stationTabsListEachLineWithBadges() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View page = main.getSupportFragmentManager().getFragments().get(2).getView();
		ListView list = (ListView) page.findViewById(R.id.lineDetails);
		assertEquals("Central Line => Mumbai CST - Kalyan", text(list, 0, R.id.nam));
		// Each of textView5, textView4, textView3 and textView2 switches the list to another line;
		// rows carry line badges under the keys C, W, H, O and M.
		page.findViewById(R.id.textView5).performClick();
		Map<String, String> dadar = row(list, "Dadar");
		assertEquals(" CR  WR ", dadar.get("C") + dadar.get("W"));
		page.findViewById(R.id.textView4).performClick();
		assertEquals(" HR ", row(list, "Vashi").get("H"));
		page.findViewById(R.id.textView3).performClick();
		assertEquals(" HR MONO", row(list, "Chembur").get("H") + row(list, "Chembur").get("O"));
		page.findViewById(R.id.textView2).performClick();
		assertEquals(" WR  HR MET1", row(list, "Andheri").get("W") + row(list, "Andheri").get("H") + row(list, "Andheri").get("M"));

		// Tapping the second-to-last row of the tab chosen last stores its name in Global.station
		// and opens MapsView.
		tap(list, list.getAdapter().getCount() - 2);
		assertEquals("Ghatkopar", Global.station);
		follow(main, MapsView.class);
	}

	@Test
	public void nearbyTileFindsTheNearestStationAndItsLines() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// This GPS fix must make Dadar the nearest station on the screen opened by the nearby
		// tile.
		shadowOf(lm).simulateLocation(location(LocationManager.GPS_PROVIDER, 19.0190, 72.8435));

		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec1).performClick();
		Nearest_Metro_Station nearest = follow(home, Nearest_Metro_Station.class);
		assertEquals("Nearest Stataion Dadar", ((TextView) nearest.findViewById(R.id.tvstnName)).getText().toString());
		ListView lines = (ListView) nearest.findViewById(R.id.listView1);
		// Row 1 of the lines list shows the line name and end stations, and tapping it opens the
		// timetable with WR and those ends.
		assertEquals("Western Churchgate - Virar", text(lines, 1, R.id.textView10) + " " + text(lines, 1, R.id.textView9));

		tap(lines, 1);
		Intent timetable = shadowOf(nearest).getNextStartedActivity();
		assertEquals("WR Churchgate Virar", timetable.getStringExtra("trainLine") + " "
				+ timetable.getStringExtra("Sourcevaltxt") + " " + timetable.getStringExtra("Destinationvaltxt"));
	}

	@Test
	public void nearestStationScreenUsesTheNetworkFix() {
		Application app = RuntimeEnvironment.getApplication();
		// Only the coarse permission and the network provider are set, so the screen must work
		// from a network fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 19.0800, 72.9960));

		NearestStation nearest = Robolectric.setupActivity(NearestStation.class);
		ListView lines = (ListView) nearest.findViewById(R.id.listview);
		assertEquals("Harbour Thane - Vashi", text(lines, 1, R.id.textView10) + " " + text(lines, 1, R.id.textView9));
		// Row 0 opens the Harbour timetable from Mumbai CST to Panvel, while row 1 shows Harbour
		// from Thane to Vashi.
		tap(lines, 0);
		Intent timetable = shadowOf(nearest).getNextStartedActivity();
		assertEquals("HR Mumbai CST Panvel", timetable.getStringExtra("trainLine") + " "
				+ timetable.getStringExtra("Sourcevaltxt") + " " + timetable.getStringExtra("Destinationvaltxt"));
	}

	@Test
	public void stationDetailsListsTheLinesAndOpensTheMap() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.lineDetails);
		// StationDetails reads the station row and name from Global when it is created, so both
		// are set first.
		Global.stationMap = row(list, "Kurla");
		Global.station = "Kurla";
		StationDetails details = Robolectric.setupActivity(StationDetails.class);
		ListView lines = (ListView) details.findViewById(R.id.listStationDetails);
		// Kurla gets three rows: a title and one row for each of its lines, Central and Harbour.
		assertEquals(3, lines.getAdapter().getCount());
		assertEquals("Lines at Kurla Central Harbour", text(lines, 0, R.id.line) + " " + text(lines, 1, R.id.line) + " " + text(lines, 2, R.id.line));
		// stnMap is called directly, as its button would call it, and opens MapsView.
		details.stnMap(null);
		follow(details, MapsView.class);
	}

	@Test
	public void nearestStationWithinAHundredMetres() throws Exception {
		DBOps db = new DBOps(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		Global.lastKnownLat = 19.0189;
		Global.lastKnownLon = 72.8429;
		// searchStationNearby reads Global.lastKnownLat and lastKnownLon and writes the match into
		// Global.nearbystation.
		db.searchStationNearby();
		db.close();
		assertEquals("Dadar", Global.nearbystation);
	}

	@Test
	public void userSettingsRoundTrip() throws Exception {
		DBOps db = new DBOps(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		Global.toggleVibration = "ON";
		Global.toggleToast = "OFF";
		Global.langset = "Hindi";
		Global.tooltip = 7;
		// Settings are saved, the globals cleared and then read back, so the asserted values must
		// come from the database.
		db.saveUserSettings();
		Global.toggleVibration = Global.toggleToast = Global.langset = "";
		Global.tooltip = 0;
		db.getUserSettings();
		db.close();
		assertEquals("ON OFF Hindi 7", Global.toggleVibration + " " + Global.toggleToast + " " + Global.langset + " " + Global.tooltip);
		// Puts the toggles back to the values the other tests expect.
		Global.toggleVibration = "OFF";
		Global.toggleToast = "ON";
	}

	/**
	 * Picks both stations on the route page (page 0), found through the activity, searches and
	 * returns the RouteList that was started.
	 */
	static RouteList searchFromMainActivity(String from, String to) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		pick((AutoCompleteTextView) main.findViewById(R.id.autoSource), from);
		pick((AutoCompleteTextView) main.findViewById(R.id.autoDestination), to);
		main.findViewById(R.id.btnSearch).performClick();
		return follow(main, RouteList.class);
	}

	/** The route list as DBOps gives it: "Route N", "Line From>To" legs and "Changes: N N stops". */
	static List<String> routes(String from, String to) {
		DBOps db = new DBOps(RuntimeEnvironment.getApplication());
		try {
			db.createDataBase();
			db.openDataBase();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// DBOps takes the source while Global.spinner is "S" and the destination while it is "D";
		// the route tables are emptied before searchRoutes.
		Global.spinner = "S";
		Global.sname = from;
		db.spinnerStationSelect();
		Global.spinner = "D";
		Global.dname = to;
		db.spinnerStationSelect();
		db.createEmptyRoutetables();
		List<String> rows = new ArrayList<String>();
		for (HashMap<String, String> row : db.searchRoutes()) {
			// A row with a line in key "1" is a leg, so Western, Churchgate and Dadar give
			// "Western Churchgate>Dadar"; a row with only key "2" is a header or summary, trimmed
			// so "Route 1" loses the trailing space; rows with both keys empty are dropped.
			if (!row.get("1").isEmpty()) {
				rows.add(row.get("1") + " " + row.get("2") + ">" + row.get("3"));
			} else if (!row.get("2").isEmpty()) {
				rows.add((row.get("2") + " " + row.get("3")).trim());
			}
		}
		db.close();
		return rows;
	}

	static String text(ListView list, int pos, int id) {
		// Builds a fresh view for the position with no view to reuse, so the text reflects that
		// row alone.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, String> row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
			// Matches on key "1", the station name; the first match wins and a missing name fails
			// the test.
			if (name.equals(row.get("1"))) {
				return row;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	static Location location(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// The fix is stamped with the current time.
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
