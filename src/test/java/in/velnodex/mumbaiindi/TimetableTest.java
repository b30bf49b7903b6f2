/*
 * Robolectric checks of the timetable screen and of the stored user choices. Each screen test goes
 * through timetable(), which writes the shared Global.time_in_minutes and then builds Trainlist
 * from the route extras, and reads rows back through row(). Global is static state shared by all
 * tests, so each test sets the fields it relies on before starting an activity.
 */
package in.velnodex.mumbaiindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import in.velnodex.mumbaiindi.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends AppTest {

	/** Trainlist as LineDetails' timetable button starts it. */
	static Trainlist timetable(String line, String from, String to, int minutes) {
		// Set before setup() because the intent carries no time, so the window's start has to come
		// from this shared field.
		Global.time_in_minutes = minutes;
		Intent callTT = new Intent(RuntimeEnvironment.getApplication(), Trainlist.class);
		callTT.putExtra("trainLine", line);
		callTT.putExtra("Sourcevaltxt", from);
		callTT.putExtra("Destinationvaltxt", to);
		callTT.putExtra("langu", "en");
		return Robolectric.buildActivity(Trainlist.class, callTT).setup().get();
	}

	/**
	 * Builds the adapter's view for pos and joins the texts of the four ids with spaces. Rows 0
	 * and 1 are the route header and the column titles, so trains start at position 2.
	 */
	static String row(ListView list, int pos) {
		android.view.View row = list.getAdapter().getView(pos, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.trainkey, R.id.sourcetime, R.id.destinationtime, R.id.speed }) {
			text.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void listsTheTrainsOfTheTwoHourWindow() {
		Trainlist trains = timetable("CR", "Dadar", "Thane", 8 * 60);
		ListView list = (ListView) trains.findViewById(R.id.listTrains);
		assertEquals("CR Dadar Thane", row(list, 0));
		assertEquals("Train Departs Arrives", row(list, 1));
		// 12 rows are the 2 header rows plus the 10 trains that the footer text counts.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("10024 08:16 08:50 Slow", row(list, 2));
		assertEquals("11009 09:46 10:08 Fast", row(list, 10));
		assertEquals("10 trains in this window", ((TextView) trains.findViewById(R.id.div)).getText().toString());
	}

	@Test
	public void windowPagesByTwoHoursAndWrapsAtMidnight() {
		// A start of 23:20 makes the window run past midnight, so the list ends with a 01:03
		// departure.
		Trainlist trains = timetable("WR", "Virar", "Dadar", 23 * 60 + 20);
		ListView list = (ListView) trains.findViewById(R.id.listTrains);
		assertEquals("30570 23:23 00:28 Slow", row(list, 2));
		assertEquals("30503 01:03 02:08 Slow", row(list, list.getAdapter().getCount() - 1));
		trains.laterButton(null);
		// laterButton moves on by two hours and wraps: 1400 + 120 = 1520, and 1520 - 1440 = 80. It
		// also starts a fresh Trainlist.
		assertEquals(80, Global.time_in_minutes);
		assertEquals(Trainlist.class.getName(), shadowOf(trains).getNextStartedActivity().getComponent().getClassName());
		trains = timetable("WR", "Virar", "Dadar", 60);
		trains.prevButton(null);
		// prevButton from 60 wraps the other way: 60 - 120 = -60, and -60 + 1440 = 1380, which is
		// 23:00.
		assertEquals(23 * 60, Global.time_in_minutes);
	}

	@Test
	public void timetableOpensAfterAnAppUpdate() throws Exception {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.createDataBase();
		// Writes version 2 into the database file, which Trainlist then opens again; the same 12
		// rows must still appear.
		db.getWritableDatabase().setVersion(2);
		db.close();
		Trainlist trains = timetable("CR", "Dadar", "Thane", 8 * 60);
		assertEquals(12, ((ListView) trains.findViewById(R.id.listTrains)).getAdapter().getCount());
	}

	@Test
	public void stationsOnNoCommonRouteShowNoTrains() {
		Trainlist trains = timetable("CR", "Kasara", "Khopoli", 10 * 60);
		// Only the 2 header rows are left, so no train serves both stations.
		assertEquals(2, ((ListView) trains.findViewById(R.id.listTrains)).getAdapter().getCount());
	}

	@Test
	public void tappingATrainListsItsStops() {
		Trainlist trains = timetable("HR", "Vashi", "Kurla", 18 * 60);
		ListView list = (ListView) trains.findViewById(R.id.listTrains);
		assertEquals("50553 18:16 18:36 Slow", row(list, 2));
		tap(list, 2);
		Traindetails details = follow(trains, Traindetails.class);
		assertEquals("Panvel -> Mumbai CST Slow train from Vashi at 18:16",
				((TextView) details.findViewById(R.id.textView)).getText().toString());
		ListView stops = (ListView) details.findViewById(R.id.listTrains);
		assertEquals(10, stops.getAdapter().getCount());
		// The stops run from the train's first station to its last, on either side of the 18:16
		// departure from Vashi.
		assertEquals("17:48 Panvel", RouteSearchTest.text(stops, 0, R.id.line) + " " + RouteSearchTest.text(stops, 0, R.id.fnam));
		assertEquals("18:58 Mumbai CST", RouteSearchTest.text(stops, 9, R.id.line) + " " + RouteSearchTest.text(stops, 9, R.id.fnam));
	}

	@Test
	public void userStationsAndSettingsRoundTrip() throws Exception {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		Global.language = "en";
		Global.trainLine = "HR";
		db.getUserStations();
		assertEquals("Wadala Road Vashi", Global.Sourcevaltxt + " " + Global.Destinationvaltxt);
		Global.trainLine = "WR";
		Global.Sourcevaltxt = "Bandra";
		Global.Destinationvaltxt = "Borivali";
		db.saveUserStations();
		Global.stnsort = "Alphabetical";
		Global.timeformatset = "12";
		db.saveUserSettings();
		// The fields are blanked so that the values read next must come from the database, not
		// from what is already in memory.
		Global.stnsort = Global.timeformatset = Global.Sourcevaltxt = Global.Destinationvaltxt = "";
		db.getUserStations();
		db.getUserSettings();
		db.close();
		assertEquals("Bandra Borivali Alphabetical 12", Global.Sourcevaltxt + " " + Global.Destinationvaltxt + " "
				+ Global.stnsort + " " + Global.timeformatset);
		// Puts the sort order back so later tests that read Global.stnsort see it set.
		Global.stnsort = "Sequential";
	}
}
