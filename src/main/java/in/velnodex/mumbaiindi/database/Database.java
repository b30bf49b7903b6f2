/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database path and runs every
 * timetable, route, station and settings query against it. Nearly all state is static: table names
 * picked per line and direction, route positions and the last SQL strings, plus the shared Global
 * fields that carry the user's choices in and the results out. createDataBase must run before
 * openDataBase, which sets the handle the query methods use. createTempTimetableTable fills two
 * temporary tables on that handle, and getTimeTable then reads them. Results are lists of maps
 * keyed "1" to "6", with header rows first where the method adds them.
 */
package in.velnodex.mumbaiindi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper for its version check and close; the schema and data come from the
 * asset copy, so onCreate adds nothing.
 */
public class Database extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/in.velnodex.mumbaiindi/databases/";

	/**
	 * Used both as the asset file name and as the on-device database file name, so the two must
	 * match.
	 */
	private static String DB_NAME = "mumbaitt.db";

	// About DB Version: For update, increase 1 to DB_VERSION and if copying
	// database in assets with each testing run then value must change
	// New Copy of DB if version is increased and also if it doesnot exists
	private static int DB_VERSION = 3;

	/**
	 * Separate read-write handle set only by openDataBase; every query method uses it, so
	 * openDataBase must have run first.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Each line (CR, WR, HR) has separate up and down tables for stop times and for train
	 * attributes; the ap tables hold only stop times.
	 */
	private static String DB_TABLE_CRUPTIMETABLE = "cruptimetable";
	private static String DB_TABLE_CRUPTRAINS = "cruptrains";
	private static String DB_TABLE_CRDOWNTIMETABLE = "crdowntimetable";
	private static String DB_TABLE_CRDOWNTRAINS = "crdowntrains";
	private static String DB_TABLE_WRUPTIMETABLE = "wruptimetable";
	private static String DB_TABLE_WRUPTRAINS = "wruptrains";
	private static String DB_TABLE_WRDOWNTIMETABLE = "wrdowntimetable";
	private static String DB_TABLE_WRDOWNTRAINS = "wrdowntrains";
	private static String DB_TABLE_HRUPTIMETABLE = "hruptimetable";
	private static String DB_TABLE_HRUPTRAINS = "hruptrains";
	private static String DB_TABLE_HRDOWNTIMETABLE = "hrdowntimetable";
	private static String DB_TABLE_HRDOWNTRAINS = "hrdowntrains";
	private static String DB_TABLE_APUPTIMETABLE = "apuptimetable";
	private static String DB_TABLE_APDOWNTIMETABLE = "apdowntimetable";
	/**
	 * Current timetable and trains tables, starting at CR up and reassigned by
	 * createTempTimetableTable; getTimeTable and getTrainDetails read whatever that call set last.
	 */
	private static String DB_TABLE_TIMETABLE = DB_TABLE_CRUPTIMETABLE;
	private static String DB_TABLE_TRAINS = DB_TABLE_CRUPTRAINS;
	private static String DB_TABLE_CRSTATIONS = "crstations";
	private static String DB_TABLE_WRSTATIONS = "wrstations";
	private static String DB_TABLE_HRSTATIONS = "hrstations";
	/**
	 * Current stations table, reassigned from Global.trainLine by getAllStations,
	 * createTempTimetableTable and getRouteDetails; getTrainDetails and searchStationNearby use
	 * the last value without setting it.
	 */
	private static String DB_TABLE_STATIONS = DB_TABLE_CRSTATIONS;
	/**
	 * Positions of the source station in the route columns r1 to r5, where 0 means the station is
	 * not on that route; static, so they keep the previous values when a lookup finds no row.
	 */
	private static int sourceRoute1;
	private static int sourceRoute2;
	private static int sourceRoute3;
	private static int sourceRoute4;
	private static int sourceRoute5;
	/**
	 * Positions of the destination station in r1 to r5, compared with the source positions to
	 * choose the direction.
	 */
	private static int destRoute1;
	private static int destRoute2;
	private static int destRoute3;
	private static int destRoute4;
	private static int destRoute5;
	private static String DB_COLUMN_STATION_NAME = "name";

	/**
	 * Last SQL text built for the source and destination inserts and the lookups in getTimeTable.
	 */
	private static String sqlitess = "null";
	private static String sqliteds = "null";
	private static String seltrain = "null";
	private static String destinationtimetablequery = "null";
	/**
	 * Attributes of the current train in getTimeTable; because they are static, a train with no
	 * row in the trains table reuses the previous train's values.
	 */
	private static String cars = "null";
	private static String speed = "null";
	
	private static String startdest = "null";
	
	private static String feature = "null";

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public Database(Context context) {

		// Passing DB_VERSION makes the helper compare it with the stored version and call
		// onUpgrade when it is higher.
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
		Log.i(getClass().getSimpleName(), "Check if DB already exists");
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
			Log.i(getClass().getSimpleName(), "DB Already exists");
			Log.i(getClass()
					.getSimpleName(),
					"Get Writable Database called to check if DBVERSION has increased and if DB needs copying");
			// Opening a writable database runs onUpgrade when DB_VERSION is higher than the stored
			// version, and onUpgrade replaces the existing file with the asset.
			this.getWritableDatabase();
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			Log.i(getClass().getSimpleName(), "DB Does not Exist, to be created");
			Log.i(getClass()
					.getSimpleName(),
					"Get Writable Database being called to create empty DB file");
			// Creates the empty file through the helper, which runs the empty onCreate and records
			// DB_VERSION; close releases it before the copy writes over the file.
			this.getWritableDatabase();
			this.close();

			try {
				Log.i(getClass().getSimpleName(),
						"Copy Database being called from createDB");
				copyDataBase();

			} catch (IOException e) {
				// The IOException is turned into an Error, which is unchecked, so callers'
				// IOException handlers do not catch it.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		// Replaces the fixed directory in DB_PATH with the full file path; copyDataBase writes to
		// DB_PATH, so this must run before any copy.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
		String myPath = DB_PATH;
		Log.i(getClass().getSimpleName(), "Checking DB existence at " + myPath);
		try {
			// Opening read-only serves as the existence test: a missing or unreadable file throws
			// SQLiteException and leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {
		Log.i(getClass().getSimpleName(), "Inside copyDatabase");
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read, so a short final chunk is not padded.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		Log.i(getClass().getSimpleName(), "Copy Database completed");
		Log.i(getClass().getSimpleName(), "DB copied at " + outFileName);
	}

	/**
	 * Opens its own read-write connection rather than the helper's, so the temporary tables built
	 * later live on this handle.
	 */
	public void openDataBase() throws SQLException {
		// Open the database
		Log.i(getClass().getSimpleName(),
				"Inside openDatabse DB being opened");
		DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
		String myPath = DB_PATH;
		// Throws SQLiteException if the file is missing, so createDataBase must have run first.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Log.i(getClass().getSimpleName(), "DB opened at " + myPath);

	}

	@Override
	public synchronized void close() {
		Log.i(getClass().getSimpleName(),
				"Inside close, DB being closed");
		if (myDataBase != null)
			myDataBase.close();

		super.close();
		Log.i(getClass().getSimpleName(), "Database Closed");

	}

	/**
	 * Left empty because tables and rows arrive with the asset copy, which overwrites the file
	 * just created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(getClass().getSimpleName(), "Inside OnUpgrade");
		try {
			Log.i(Database.class.getName(), "Upgrading database from version "
					+ oldVersion + " to " + newVersion);
			Log.i(getClass()
					.getSimpleName(),
					"Copy Database Method being called from onUpgrade");
			// The whole file is replaced from assets, so any userparams rows saved by the user are
			// lost on upgrade. The old file is deleted first, so the copy goes to a new file and
			// not over the one this upgrade still has open.
			myContext.deleteDatabase(DB_NAME);
			copyDataBase();
		} catch (IOException e) {
			throw new Error("Error copying database");
		}

	}

	/**
	 * Returns station names in the current language, or an empty array when the table has no rows.
	 * If Global.trainLine is none of CR, WR or HR, the previously chosen stations table stays.
	 */
	public String[] getAllStations() {
		if (Global.trainLine.equals("CR"))
			DB_TABLE_STATIONS = DB_TABLE_CRSTATIONS;
		if (Global.trainLine.equals("WR"))
			DB_TABLE_STATIONS = DB_TABLE_WRSTATIONS;
		if (Global.trainLine.equals("HR"))
			DB_TABLE_STATIONS = DB_TABLE_HRSTATIONS;
		String query = "SELECT * FROM " + DB_TABLE_STATIONS + " ORDER BY name";
		// A cursor opened here is closed and replaced when the language or sort order reissues
		// the query.
		Cursor c = myDataBase.rawQuery(query, null);
		// Hindi and Marathi sort by their own name columns; each re-query closes the cursor it
		// replaces.
		if (Global.language.equals("hi")) {
			query = "SELECT * FROM " + DB_TABLE_STATIONS
					+ " ORDER BY namehi";
			c.close();
			c = myDataBase.rawQuery(query, null);
		}
		if (Global.language.equals("mr")) {
			query = "SELECT * FROM " + DB_TABLE_STATIONS
					+ " ORDER BY namemr";
			c.close();
			c = myDataBase.rawQuery(query, null);
		}
		// Checked last, so Sequential overrides the language sort and returns rows in the table's
		// stored order.
		if (Global.stnsort.equals("Sequential")) {
			c.close();
			c = myDataBase.rawQuery("SELECT * FROM " + DB_TABLE_STATIONS,
					null);
		}

		String[] stationList;
		if (c.getCount() > 0) {
			stationList = new String[c.getCount()];
			int c_index = 0;

			// The cursor yields exactly getCount rows, so c_index stays within the array.
			while (c.moveToNext()) {
				stationList[c_index] = c.getString(c
						.getColumnIndex(DB_COLUMN_STATION_NAME));
				// The name column is read first and then replaced, so the array ends up holding
				// the column for the current language.
				if (Global.language.equals("hi"))
					stationList[c_index] = c.getString(c
							.getColumnIndex("namehi"));
				if (Global.language.equals("mr"))
					stationList[c_index] = c.getString(c
							.getColumnIndex("namemr"));
				c_index++;
			}
			if (c != null) {
				c.close();
			}

		} else {
			if (c != null) {
				c.close();
			}
			stationList = new String[0];
		}
		return stationList;
	}

	/**
	 * Resolves the chosen stations to codes and route positions, picks the direction and the
	 * timetable and trains tables, then builds the two temporary tables that getTimeTable reads.
	 * Needs a freshly opened handle; deleteTempTimetableTableCloseDB ends it.
	 */
	public void createTempTimetableTable() {
		try {
			if (Global.trainLine.equals("CR"))
				DB_TABLE_STATIONS = DB_TABLE_CRSTATIONS;
			if (Global.trainLine.equals("WR"))
				DB_TABLE_STATIONS = DB_TABLE_WRSTATIONS;
			if (Global.trainLine.equals("HR"))
				DB_TABLE_STATIONS = DB_TABLE_HRSTATIONS;
			String sourceText = String.valueOf(Global.Sourcevaltxt);
			// Matching any of the three name columns lets a saved name in any language resolve;
			// LIMIT 1 keeps the first match.
			String query = "SELECT * FROM " + DB_TABLE_STATIONS
					+ " WHERE name = ? OR namehi = ? OR namemr = ?"
					+ " LIMIT 1";
			Cursor c = myDataBase.rawQuery(query, new String[] { sourceText,
					sourceText, sourceText });
			if (c != null) {
				// With no matching row, Global.Sourcevalcode and the source route fields keep
				// their earlier values.
				if (c.moveToFirst()) {
					Global.Sourcevalcode = c.getString(c
							.getColumnIndex("code"));
					sourceRoute1 = c.getInt(c.getColumnIndex("r1"));
					sourceRoute2 = c.getInt(c.getColumnIndex("r2"));
					sourceRoute3 = c.getInt(c.getColumnIndex("r3"));
					sourceRoute4 = c.getInt(c.getColumnIndex("r4"));
					sourceRoute5 = c.getInt(c.getColumnIndex("r5"));
				}
				c.close();

			}
			String destinationText = String.valueOf(Global.Destinationvaltxt);
			query = "SELECT * FROM " + DB_TABLE_STATIONS
					+ " WHERE name = ? OR namehi = ? OR namemr = ?"
					+ " LIMIT 1";
			Cursor cd = myDataBase.rawQuery(query, new String[] {
					destinationText, destinationText, destinationText });
			if (cd != null) {
				if (cd.moveToFirst()) {
					Global.Destinationvalcode = cd.getString(cd
							.getColumnIndex("code"));
					destRoute1 = cd.getInt(cd.getColumnIndex("r1"));
					destRoute2 = cd.getInt(cd.getColumnIndex("r2"));
					destRoute3 = cd.getInt(cd.getColumnIndex("r3"));
					destRoute4 = cd.getInt(cd.getColumnIndex("r4"));
					destRoute5 = cd.getInt(cd.getColumnIndex("r5"));
				}
				cd.close();
			}
			// Resetting to blank keeps an earlier direction from leaking in; if no route is
			// shared, updown stays blank and none of the table choices below change.
			Global.updown = "blank";
			Global.ap = "blank";
			// Up when the source has the higher position. Example: source r1 = 12, destination r1
			// = 5 gives U; swapping them gives D. Routes 2 to 4 are checked afterwards and
			// override, so the last route both stations share wins.
			if (sourceRoute1 != 0 && destRoute1 != 0) {
				Global.updown = (sourceRoute1 > destRoute1) ? "U" : "D";
				Global.ap = "No";
			}
			if (sourceRoute2 != 0 && destRoute2 != 0) {
				Global.updown = (sourceRoute2 > destRoute2) ? "U" : "D";
				Global.ap = "No";
			}
			if (sourceRoute3 != 0 && destRoute3 != 0) {
				Global.updown = (sourceRoute3 > destRoute3) ? "U" : "D";
				Global.ap = "No";
			}
			if (sourceRoute4 != 0 && destRoute4 != 0) {
				Global.updown = (sourceRoute4 > destRoute4) ? "U" : "D";
				Global.ap = "No";
			}
			// Route 5 counts only when no earlier route gave a direction.
			if (sourceRoute5 != 0 && destRoute5 != 0
					&& Global.updown.equals("blank")) {
				Global.updown = (sourceRoute5 > destRoute5) ? "U" : "D";
				// Route 5 alone on HR uses the separate "ap" timetables
				if (Global.trainLine.equals("HR")
						&& !Global.ap.equals("No"))
					Global.ap = "Yes";
			}
			if (Global.trainLine.equals("CR")) {
				if (Global.updown.equals("U")) {
					DB_TABLE_TIMETABLE = DB_TABLE_CRUPTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_CRUPTRAINS;
				}
				if (Global.updown.equals("D")) {
					DB_TABLE_TIMETABLE = DB_TABLE_CRDOWNTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_CRDOWNTRAINS;
				}
			}
			if (Global.trainLine.equals("WR")) {
				if (Global.updown.equals("U")) {
					DB_TABLE_TIMETABLE = DB_TABLE_WRUPTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_WRUPTRAINS;
				}
				if (Global.updown.equals("D")) {
					DB_TABLE_TIMETABLE = DB_TABLE_WRDOWNTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_WRDOWNTRAINS;
				}
			}
			if (Global.trainLine.equals("HR")) {
				if (Global.updown.equals("U")) {
					DB_TABLE_TIMETABLE = DB_TABLE_HRUPTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_HRUPTRAINS;
					if (Global.ap.equals("Yes"))
						DB_TABLE_TIMETABLE = DB_TABLE_APUPTIMETABLE;
				}
				if (Global.updown.equals("D")) {
					DB_TABLE_TIMETABLE = DB_TABLE_HRDOWNTIMETABLE;
					DB_TABLE_TRAINS = DB_TABLE_HRDOWNTRAINS;
					if (Global.ap.equals("Yes"))
						DB_TABLE_TIMETABLE = DB_TABLE_APDOWNTIMETABLE;
				}
			}
			// The departure window is 120 minutes from the current minute of the day.
			Global.time_in_minutes_max = Global.time_in_minutes + 120;
			// The CREATE has no IF NOT EXISTS, so a second call on the same open handle throws;
			// the catch below then logs it and skips the rest.
			myDataBase
					.execSQL("CREATE TEMPORARY TABLE sourcetimetable (_id INTEGER,trainkey TEXT,stkey TEXT,time TEXT,timemin INTEGER)");
			// Takes source departures with start <= timemin < end, comparing timemin as an
			// integer. Example: start 480 and end 600 keep minutes 480 to 599.
			sqlitess = "INSERT INTO sourcetimetable"
					+ " SELECT _id, trainkey, stkey, time, timemin"
					+ " FROM " + DB_TABLE_TIMETABLE + " WHERE stkey = "
					+ "\"" + Global.Sourcevalcode + "\""
					+ " AND CAST(timemin AS INTEGER) >= "
					+ Global.time_in_minutes + " AND CAST(timemin AS INTEGER) < " 
					+ Global.time_in_minutes_max
					+ " ORDER BY CAST(timemin AS INTEGER)";
			myDataBase.execSQL(sqlitess);
			// When the window end passes 1439 it wraps past midnight, so rows from minute 0 up to
			// the wrapped end are appended. Example: start 1400, end 1520, wrapped end 80.
			if (Global.time_in_minutes_max > 1439) {
				Global.time_in_minutes_max = Global.time_in_minutes_max -1440;
				sqlitess = "INSERT INTO sourcetimetable"
						+ " SELECT _id, trainkey, stkey, time, timemin"
						+ " FROM " + DB_TABLE_TIMETABLE + " WHERE stkey = "
						+ "\"" + Global.Sourcevalcode + "\""
						+ " AND CAST(timemin AS INTEGER) < " 
						+ Global.time_in_minutes_max
						+ " ORDER BY CAST(timemin AS INTEGER)";
				myDataBase.execSQL(sqlitess);
			}

			Log.i(getClass().getSimpleName(), "Source selection executed");

			// The destination table holds every stop time of that station with no time window;
			// getTimeTable matches it to departures by trainkey.
			myDataBase
					.execSQL("CREATE TEMPORARY TABLE destinationtimetable (_id INTEGER,trainkey TEXT,stkey TEXT,time TEXT,timemin INTEGER)");
			sqliteds = "INSERT INTO destinationtimetable"
					+ " SELECT _id, trainkey, stkey, time, timemin"
					+ " FROM " + DB_TABLE_TIMETABLE + " WHERE stkey = "
					+ "\"" + Global.Destinationvalcode + "\"";
			myDataBase.execSQL(sqliteds);

			Log.i(getClass().getSimpleName(), "DEstination selection executed");

		} catch (SQLiteException e2) {
			// A failure at any step skips all later steps, leaving only the temporary tables
			// already filled.
			Log.e(getClass().getSimpleName(), "Failed in SQLite Queries");
		}

	}

	/**
	 * Default labels for getTrainDetails; static, so a failed lookup keeps the last name found.
	 */
	private static String stname = "Starts";
	private static String dename = "Ends";
	
	/**
	 * Builds the result list: a header row with line and stations, a row of column labels, then
	 * one row per matching destination stop of each source departure. Needs
	 * createTempTimetableTable to have filled the temporary tables on this handle.
	 */
	public ArrayList<HashMap<String, String>> getTimeTable() {
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("1", Global.trainLine);
		map.put("2", Global.Sourcevaltxt);
		map.put("3", Global.Destinationvaltxt);
		map.put("4", "");
		map.put("5", "");
		map.put("6", "");

		mylist.add(map);

		map = new HashMap<String, String>();
		map.put("1", myContext.getResources().getString(R.string.TLTrain));
		map.put("2", myContext.getResources().getString(R.string.TLDeparts));
		map.put("3", myContext.getResources().getString(R.string.TLArrives));
		map.put("4", "");
		map.put("5", myContext.getResources().getString(R.string.TLCars));
		map.put("6", "");
		mylist.add(map);

		Cursor cs = myDataBase.rawQuery("SELECT * FROM sourcetimetable ", null);
		if (cs != null) {
			if (cs.moveToFirst()) {
				Log.i(getClass().getSimpleName(), "First Source record called");
				do {
					String trainkeys = cs.getString(cs
							.getColumnIndex("trainkey"));
					cs.getInt(cs.getColumnIndex("timemin"));
					// The train's cars, speed, feature and start-end pair come from the trains
					// table chosen with the direction.
					seltrain = "SELECT * " + " FROM " + DB_TABLE_TRAINS
							+ " WHERE CAST (trainkey AS TEXT) = "
							+ "\"" + trainkeys + "\"" + " LIMIT 1";
					Cursor ctr = myDataBase.rawQuery(seltrain, null);
					if (ctr.moveToFirst()) {

						cars = ctr.getString(ctr.getColumnIndex("cars"));
						speed = ctr.getString(ctr.getColumnIndex("speed"));
						feature = ctr.getString(ctr.getColumnIndex("feature"));
						startdest = ctr.getString(ctr
								.getColumnIndex("startst"));
						startdest = startdest
								+ "-"
								+ ctr.getString(ctr.getColumnIndex("destst"));

					}
					if (ctr != null) {
						ctr.close();
					}

					destinationtimetablequery = "SELECT * FROM destinationtimetable WHERE trainkey = "
							+ "\"" + trainkeys + "\"";
					Cursor cd = myDataBase.rawQuery(destinationtimetablequery,
							null);
					if (cd != null) {
						if (cd.moveToFirst()) {
							do {
								cd.getString(cd
										.getColumnIndex("trainkey"));
								cd.getInt(cd
										.getColumnIndex("timemin"));
								// The departure time comes from the outer source cursor, so every
								// destination stop of this train is paired with the same
								// departure.
								String stime = cs.getString(cs
										.getColumnIndex("time"));
								String dtime = cd.getString(cd
										.getColumnIndex("time"));
								if (!Global.timeformat.equals("24")) {
									stime = time24to12(stime);
									dtime = time24to12(dtime);
								}
								if (Global.language.equals("hi")
										|| Global.language.equals("mr")) {
									// Replaces each ASCII digit with the Devanagari digit of the
									// same value for Hindi and Marathi.
									stime = stime.replace('1', '१')
											.replace('2', '२').replace('3', '३')
											.replace('4', '४').replace('5', '५')
											.replace('6', '६').replace('7', '७')
											.replace('8', '८').replace('9', '९')
											.replace('0', '०');
									dtime = dtime.replace('1', '१')
											.replace('2', '२').replace('3', '३')
											.replace('4', '४').replace('5', '५')
											.replace('6', '६').replace('7', '७')
											.replace('8', '८').replace('9', '९')
											.replace('0', '०');
									// cars is a static field reused across rows, so later passes
									// find its digits already replaced.
									cars = cars.replace('1', '१');
									cars = cars.replace('2', '२');
									cars = cars.replace('3', '३');
									cars = cars.replace('4', '४');
									cars = cars.replace('5', '५');
									cars = cars.replace('6', '६');
									cars = cars.replace('7', '७');
									cars = cars.replace('8', '८');
									cars = cars.replace('9', '९');
									cars = cars.replace('0', '०');
								}
								// speed is replaced in place, so the Fast filter below compares
								// against the English value and both translated values.
								if (Global.language.equals("hi")){
									if(speed.equals("Slow"))
										speed = "\u0927\u0940\u092e\u0940";
									if(speed.equals("Fast"))
										speed = "\u0924\u0947\u095b";
								}
								if (Global.language.equals("mr")){
									if(speed.equals("Slow"))
										speed = "\u0927\u0940\u092e\u0940";
									if(speed.equals("Fast"))
										speed = "\u091c\u0932\u0926";
								}

								map = new HashMap<String, String>();
								map.put("1", trainkeys);
								map.put("2", stime);
								map.put("3", dtime);
								map.put("4", speed);
								map.put("5", cars);
								map.put("6", startdest);
								
								// On a Sunday (dayofweek "sund"), trains with feature X or Y are
								// left out.
								if (!(Global.dayofweek.equals("sund") && (feature
										.equals("X") || feature.equals("Y")))) {

									// With the fast-only option on, a row is added only when its
									// speed is Fast in English or in either translation.
									if (!Global.Fast_Trains_checkbox
											.equals("Yes"))
										mylist.add(map);
									else
										if(speed.equals("Fast") || speed.equals("\u0924\u0947\u095b") || speed.equals("\u091c\u0932\u0926"))
										mylist.add(map);
								}
							} while (cd.moveToNext());
						}
						cd.close();
					}
				} while (cs.moveToNext());
			} else {
				Log.i(getClass().getSimpleName(), "No First Source record");
			}
			cs.close();
		}
		return mylist;
	}

	/**
	 * Looks up the names of Global.startstat and Global.deststat for the trip title, then lists
	 * each stop of Global.trainkeydd as time, name, latitude and longitude. Uses the stations and
	 * timetable tables chosen by earlier calls.
	 */
	public ArrayList<HashMap<String, String>> getTrainDetails() {

		ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> mapd = new HashMap<String, String>();
		Cursor cstart = myDataBase.rawQuery("SELECT * FROM "
				+ DB_TABLE_STATIONS + " WHERE CODE = " + "\"" + Global.startstat + "\"", null);
		if (cstart != null) {
			if (cstart.moveToFirst()) {
				stname = cstart.getString(cstart.getColumnIndex("name"));
				if (Global.language.equals("hi"))
					stname = cstart.getString(cstart.getColumnIndex("namehi"));
				if (Global.language.equals("mr"))
					stname = cstart.getString(cstart.getColumnIndex("namemr"));
			}
			cstart.close();
		}
		Cursor cdest = myDataBase.rawQuery("SELECT * FROM "
				+ DB_TABLE_STATIONS + " WHERE CODE = " + "\"" + Global.deststat + "\"",
				null);
		if (cdest != null) {
			if (cdest.moveToFirst()) {
				dename = cdest.getString(cdest.getColumnIndex("name"));
				if (Global.language.equals("hi"))
					dename = cdest.getString(cdest.getColumnIndex("namehi"));
				if (Global.language.equals("mr"))
					dename = cdest.getString(cdest.getColumnIndex("namemr"));
			}
			cdest.close();
		}

		// Sets the trip title as start -> end followed by Global.detmes.
		Global.textctrip = stname + " -> " + dename + " "
				+ Global.detmes;

		// Joins stop times to stations by station code; there is no ORDER BY, so stops come in
		// whatever order SQLite returns the join.
		Cursor cds = myDataBase.rawQuery("SELECT " + DB_TABLE_TIMETABLE
				+ ".time, " + DB_TABLE_STATIONS + ".name, "
				+ DB_TABLE_STATIONS + ".namehi, " + DB_TABLE_STATIONS
				+ ".namemr, " + DB_TABLE_STATIONS + ".latitude, "
				+ DB_TABLE_STATIONS + ".longitude" + " FROM  "
				+ DB_TABLE_TIMETABLE + ", " + DB_TABLE_STATIONS + " WHERE "
				+ DB_TABLE_TIMETABLE + ".trainkey = " + "\""
				+ Global.trainkeydd + "\"" + " AND " + DB_TABLE_TIMETABLE
				+ ".stkey = " + DB_TABLE_STATIONS + ".code", null);
		if (cds != null) {
			if (cds.moveToFirst()) {
				do {
					String time = cds.getString(cds.getColumnIndex("time"));
					String name = cds.getString(cds.getColumnIndex("name"));
					if (Global.language.equals("hi"))
						name = cds.getString(cds.getColumnIndex("namehi"));
					if (Global.language.equals("mr"))
						name = cds.getString(cds.getColumnIndex("namemr"));
					String latitude = cds.getString(cds
							.getColumnIndex("latitude"));
					String longitude = cds.getString(cds
							.getColumnIndex("longitude"));

					HashMap<String, String> map1 = new HashMap<String, String>();
					// Only the time is converted; name, latitude and longitude are passed through
					// as stored.
					if (!Global.timeformat.equals("24"))
						time = time24to12(time);
					if (Global.language.equals("hi")
							|| Global.language.equals("mr"))
						time = time.replace('1', '१').replace('2', '२')
								.replace('3', '३').replace('4', '४')
								.replace('5', '५').replace('6', '६')
								.replace('7', '७').replace('8', '८')
								.replace('9', '९').replace('0', '०');
					map1.put("1", time);
					map1.put("2", name);
					map1.put("3", latitude);
					map1.put("4", longitude);
					mylist1.add(map1);
				} while (cds.moveToNext());
			}
			cds.close();
		}
		return mylist1;
	}

	/**
	 * Sets Global.nearbystation to the station closest to the last known location, measured as the
	 * sum of absolute latitude and longitude differences in degrees. Example: station 19.07, 72.88
	 * and location 19.10, 72.85 give 0.03 + 0.03 = 0.06. Creates a temporary table, so it needs a
	 * handle where that table does not yet exist.
	 */
	public void searchStationNearby() {
		myDataBase
				.execSQL("CREATE TEMPORARY TABLE nearstation (name,diffsum)");
		String stat = "default";
		Cursor cloc = myDataBase
				.rawQuery("SELECT * FROM " + DB_TABLE_STATIONS, null);
		if (cloc != null) {
			if (cloc.moveToFirst()) {
				do {
					stat = cloc.getString(cloc.getColumnIndex("name"));
					if (Global.language.equals("hi"))
						stat = cloc.getString(cloc.getColumnIndex("namehi"));
					if (Global.language.equals("mr"))
						stat = cloc.getString(cloc.getColumnIndex("namemr"));
					double diffsum = Math.abs(cloc.getDouble(cloc
							.getColumnIndex("latitude"))
							- Global.lastKnownLat)
							+ Math.abs(cloc
									.getDouble(cloc.getColumnIndex("longitude"))
									- Global.lastKnownLon);
					// diffsum is stored as quoted text, so the ordering below casts it to REAL;
					// text order would put 10.0 before 2.0.
					myDataBase.execSQL("INSERT into nearstation"
							+ "(name,diffsum) " + "VALUES(" + "'" + stat + "'"
							+ "," + "'" + diffsum + "'" + ")");

				} while (cloc.moveToNext());
			}
			cloc.close();
		}
		Cursor cnear = myDataBase.rawQuery(
				"SELECT * FROM nearstation ORDER by CAST(diffsum AS REAL)", null);
		// With no stations, Global.nearbystation keeps its earlier value.
		if (cnear.moveToFirst()) {
			Global.nearbystation = cnear.getString(cnear
					.getColumnIndex("name"));
		}
		if (cnear != null) {
			cnear.close();
		}

	}

	/**
	 * Lists the stations on the route named by the column Global.route, ordered by the integer in
	 * that column, after a header row with the line and route name. Stations with an empty value
	 * in that column are excluded.
	 */
	public ArrayList<HashMap<String, String>> getRouteDetails() {
		if (Global.trainLine.equals("CR"))
			DB_TABLE_STATIONS = DB_TABLE_CRSTATIONS;
		if (Global.trainLine.equals("WR"))
			DB_TABLE_STATIONS = DB_TABLE_WRSTATIONS;
		if (Global.trainLine.equals("HR"))
			DB_TABLE_STATIONS = DB_TABLE_HRSTATIONS;
		ArrayList<HashMap<String, String>> mylistr = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> mapr = new HashMap<String, String>();

		String route = "SELECT "
				+ Global.route
				+ ",name,namehi,namemr,latitude,longitude" + " from "
				+ DB_TABLE_STATIONS + " WHERE " + Global.route
				+ " <> '' " + "ORDER BY CAST(" + Global.route
				+ " AS INTEGER)";
		mapr.put("1", Global.trainLine);
		mapr.put("2", "Route: " + Global.routename);
		mapr.put("3", "");
		mapr.put("4", "");
		mylistr.add(mapr);

		Cursor croute = myDataBase.rawQuery(route, null);
		if (croute != null) {
			if (croute.moveToFirst()) {
				do {
					// The route column's value, not a stop time, fills key "1" of each row.
					String time = croute.getString(croute
							.getColumnIndex(Global.route));
					String name = croute.getString(croute
							.getColumnIndex("name"));
					if (Global.language.equals("hi"))
						name = croute.getString(croute.getColumnIndex("namehi"));
					if (Global.language.equals("mr"))
						name = croute.getString(croute.getColumnIndex("namemr"));
					String latitude = croute.getString(croute
							.getColumnIndex("latitude"));
					String longitude = croute.getString(croute
							.getColumnIndex("longitude"));
					HashMap<String, String> mapr1 = new HashMap<String, String>();
					mapr1.put("1", time);
					mapr1.put("2", name);
					mapr1.put("3", latitude);
					mapr1.put("4", longitude);
					mylistr.add(mapr1);
				} while (croute.moveToNext());
			}
			croute.close();
		}

		return mylistr;
	}

	/**
	 * Stores the chosen source and destination under ids from 10 plus line and language: CR 10, WR
	 * 20, HR 30; Hindi adds 2 and Marathi adds 4. Source takes the even id, destination the odd
	 * one. Example: WR in Marathi gives 24 and 25. Any other line gives 0 and 1.
	 */
	public void saveUserStations() {
		int params=0, paramd=0;
		if (Global.trainLine.equals("CR")){
			params=10;
			paramd=11;
			if (Global.language.equals("hi")){
				params=12;
				paramd=13;
			}
			if (Global.language.equals("mr")){
				params=14;
				paramd=15;
			}
		}
		if (Global.trainLine.equals("WR")){
			params=20;
			paramd=21;
			if (Global.language.equals("hi")){
				params=22;
				paramd=23;
			}
			if (Global.language.equals("mr")){
				params=24;
				paramd=25;
			}
		}
		if (Global.trainLine.equals("HR")){
			params=30;
			paramd=31;
			if (Global.language.equals("hi")){
				params=32;
				paramd=33;
			}
			if (Global.language.equals("mr")){
				params=34;
				paramd=35;
			}
		}
		myDataBase
				.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");
		// INSERT OR REPLACE on the primary key keeps one row per id, so saving again overwrites
		// the previous pair.
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ params + ",?)", new Object[] { String.valueOf(Global.Sourcevaltxt) });
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ paramd + ",?)", new Object[] { String.valueOf(Global.Destinationvaltxt) });
	}

	/**
	 * Sets the per-line, per-language default stations, then replaces them with the saved pair
	 * when rows exist, using the same ids as saveUserStations.
	 */
	public void getUserStations() {
		int params = 0, paramd=0;
		if (Global.trainLine.equals("CR")) {
			params = 10;
			paramd = 11;
			Global.Sourcevaltxt = "Mumbai CST";
			Global.Destinationvaltxt = "Kalyan";
			if (Global.language.equals("hi")) {
				params = 12;
				paramd = 13;
				Global.Sourcevaltxt = "मुम्बई सी एस टी";
				Global.Destinationvaltxt = "कल्याण";
			}
			if (Global.language.equals("mr")) {
				params = 14;
				paramd = 15;
				Global.Sourcevaltxt = "मुंबई सी एस टी";
				Global.Destinationvaltxt = "कल्याण";
			}
		}
		if (Global.trainLine.equals("WR")) {
			params = 20;
			paramd = 21;
			Global.Sourcevaltxt = "Andheri";
			Global.Destinationvaltxt = "Dadar";
			if (Global.language.equals("hi")) {
				params = 22;
				paramd = 23;
				Global.Sourcevaltxt = "अंधेरी";
				Global.Destinationvaltxt = "दादर";
			}
			if (Global.language.equals("mr")) {
				params = 24;
				paramd = 25;
				Global.Sourcevaltxt = "अंधेरी";
				Global.Destinationvaltxt = "दादर";
			}
		}
		if (Global.trainLine.equals("HR")) {
			params = 30;
			paramd = 31;
			Global.Sourcevaltxt = "Wadala Road";
			Global.Destinationvaltxt = "Vashi";
			if (Global.language.equals("hi")) {
				params = 32;
				paramd = 33;
				Global.Sourcevaltxt = "वडाला रोड";
				Global.Destinationvaltxt = "वाशी";
			}
			if (Global.language.equals("mr")) {
				params = 34;
				paramd = 35;
				Global.Sourcevaltxt = "वडाळा रोड";
				Global.Destinationvaltxt = "वाशी";
			}
		}
		// Creating the table here lets the lookups run on a first launch, before anything has been
		// saved.
		myDataBase
				.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");
		Cursor usersour = myDataBase.rawQuery(
				"SELECT value FROM userparams WHERE _id = " + params, null);
		if (usersour != null) {
			if (usersour.moveToFirst()) {
				Global.Sourcevaltxt = usersour.getString(usersour
						.getColumnIndex("value"));
			}
			usersour.close();
		}
		Cursor userdest = myDataBase.rawQuery(
				"SELECT value FROM userparams WHERE _id = " + paramd,
				null);
		if (userdest != null) {
			if (userdest.moveToFirst()) {
				Global.Destinationvaltxt = userdest.getString(userdest
						.getColumnIndex("value"));
			}
			userdest.close();
		}
	}

	/**
	 * Stores each setting under a fixed id from 40 to 47; the same ids are read back in
	 * getUserSettings.
	 */
	public void saveUserSettings() {

		myDataBase
				.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 40 + "," + "'" + Global.toggleVibration + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 41 + "," + "'" + Global.toggleToast + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 42 + "," + "'" + Global.toggleSaveSel + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 43 + "," + "'" + Global.tooltip + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 44 + "," + "'" + Global.langset + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 45 + "," + "'" + Global.stnsort + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 46 + "," + "'" + Global.timeformatset + "')");
		myDataBase.execSQL("INSERT OR REPLACE INTO userparams VALUES ("
				+ 47 + "," + "'" + Global.toggleSaveLine + "')");
	}

	public void getUserSettings() {
		myDataBase
				.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");
		// Scans every row and acts only on ids 40 to 47, so the station rows are skipped; a
		// missing id leaves its Global field unchanged.
		Cursor usersettings = myDataBase.rawQuery("SELECT * FROM userparams", null);
		if (usersettings != null) {
			if (usersettings.moveToFirst()) {
				do {
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 40) {
						Global.toggleVibration = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 41) {
						Global.toggleToast = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 42) {
						Global.toggleSaveSel = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 43) {
						String str = usersettings.getString(usersettings
								.getColumnIndex("value"));
						// A null or empty stored value leaves Global.tooltip unchanged instead of
						// reaching parseInt.
						if (str != null && !str.equals(""))
							Global.tooltip = Integer.parseInt(str);
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 44) {
						Global.langset = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 45) {
						Global.stnsort = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 46) {
						Global.timeformatset = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
					if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 47) {
						Global.toggleSaveLine = usersettings.getString(usersettings
								.getColumnIndex("value"));
					}
				} while (usersettings.moveToNext());
			}
			usersettings.close();
		}
	}

	/**
	 * Closing the private handle drops its temporary tables, since SQLite temporary tables belong
	 * to the connection; the helper's own connection is not closed here.
	 */
	public void deleteTempTimetableTableCloseDB() {
		if (myDataBase != null)
			myDataBase.close();
	}

	/**
	 * Converts 24 hour time to 12 hour using hours then minuts format like 10:00pm
	 * 
	 * @param time
	 */
	private String time24to12(String time) {

		// Input shorter than four characters or without a colon is returned unchanged. Examples:
		// "22:05" becomes "10:05pm", "13:05" becomes "01:05pm", "12:30" becomes "12:30pm", "00:15"
		// becomes "12:15am", and morning hours keep their text, so "09:40" becomes "09:40am".
		if (time.length() >= 4 && time.contains(":")) {

			String[] temp = time.split(":");
			String hours = temp[0];
			String mins = temp[1];

			int hoursint = Integer.parseInt(hours);
			String ampm;
			if (hoursint >= 12) {
				ampm = "pm";
				hoursint -= 12;
				if (hoursint < 10) {
					hours = "0" + Integer.toString(hoursint);
				} else {
					hours = Integer.toString(hoursint);
				}
			} else {
				ampm = "am";
			}
			// Both noon, after subtracting 12, and midnight reach zero here and are shown as 12.
			if (hoursint == 0) {
				hours = "12";
			}
			time = hours + ":" + mins + ampm;
		}

		return time;

	}

}
