/*
 * Ships a prebuilt SQLite database of rail stations and lines inside the app's assets, copies it
 * into the app's database folder, and answers station, line and route questions from it. Inputs
 * and outputs pass through static fields of Global rather than parameters. For a route search,
 * openDataBase sets the DB handle every query uses, createEmptyRoutetables makes the temporary
 * routelist tables, spinnerStationSelect stores each end station's details and line codes in
 * Global, and searchRoutes calls directRoute or indirectRoute for every pair of those codes before
 * reading the sorted results back into rows of maps. In the stations table each line code is a
 * column holding the station's position on that line, or an empty string, and stop counts are
 * differences between such positions.
 */
package in.velnodex.mumbaiindi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps two handles: the helper's own, opened only by getWritableDatabase to create or upgrade the
 * file, and DB, opened by openDataBase, which every query method uses, so openDataBase has to run
 * before any of them.
 */
public class DBOps extends SQLiteOpenHelper {

    /**
     * Static, so it is shared by all instances; checkDataBase, copyDataBase and openDataBase each
     * replace it with the path from getDatabasePath before using it, so this literal is never the
     * path those methods open.
     */
    private static String DB_PATH = "/data/data/in.velnodex.mumbaiindi/databases/";

    // Delete Old DB. Store version number. If Version number changes then
    // Copy new DB to /databases folder
    private static int DB_VERSION = 1;
    /**
     * Serves both as the asset file name and as the database file name, so the asset must carry
     * exactly this name for copyDataBase to find it.
     */
    private static String DB_NAME = "mumbairoutes.db";
    /**
     * Read-write handle set by openDataBase and null until then, which is why close() tests it
     * before closing.
     */
    private SQLiteDatabase DB;
    /**
     * Source of the assets, the database path, deleteDatabase and the string resources used to
     * format route rows.
     */
    private final Context myContext;
    // Start of Constructor
    public DBOps(Context context) {
        // Passes no cursor factory; the helper compares DB_VERSION with the version stored in the
        // file each time getWritableDatabase runs, and calls onUpgrade when this one is higher.
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    /**
     * Working state shared by searchRoutes, directRoute and indirectRoute: counter numbers routes,
     * changes and stops hold the totals of the route being written, fline, tline and dirline carry
     * the line pair being tried, and sstnr and dstnr hold the direct route's two station
     * positions.
     */
    int changes = 0;
    String constn = "";
    String constnname = "";
    int counter = 0;
    String dirline = "";
    String dirlinnam = "";
    String dstnr = "";
    /**
     * Keys of routes already written. A direct route adds the first letter of its line; a
     * one-change route adds from-letter, to-letter and connection station; a two-change route adds
     * from-letter, first station, middle-letter, second station, to-letter. Nothing in this class
     * clears the list, so keys last as long as the instance. Example: direct routes on c1 and c2
     * both give key "c", so only the first is written.
     */
    List<String> dupCheck = new ArrayList<String>();
    String fline = "";
    String flinnam = "";
    String sstnr = "";
    int stops = 0;
    String tline = "";
    String tlinnam = "";
    /**
     * Result list of searchRoutes, replaced on each call; every map in it has the six keys "1" to
     * "6".
     */
    ArrayList<HashMap<String, String>> mylist2;
    HashMap<String, String> map;

    // Nothing to do here; the DB is copied from assets in createDataBase
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // Method to Upgrade DB. Copies existing DB
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs inside getWritableDatabase when DB_VERSION is higher than the file's stored
        // version; the file is deleted and replaced with the asset, so anything written into it at
        // runtime is replaced by the asset's contents.
        Log.i(this.getClass().getSimpleName(), "Inside OnUpgrade");

        // Delete existing DB
        myContext.deleteDatabase(DB_NAME);

        Log.i(this.getClass().getSimpleName(), "Existing Database Deleted");

        try {
            Log.i(DBOps.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
            Log.i(this.getClass().getSimpleName(), "Copy Database Method called from onUpgrade");
            copyDataBase();
        } catch (IOException e) {
            // An IOException is turned into an Error, which is unchecked, so it passes up through
            // getWritableDatabase and createDataBase instead of being caught as an ordinary
            // exception.
            throw new Error("Error copying database");
        }
    }

    // Method to create dummy DB and call copyDatabase method
    public void createDataBase() throws IOException {

        boolean dbExist;
        Log.i(this.getClass().getSimpleName(), "Check if DB already exists");
        // Existence means SQLite could open the file read-only; a file that exists but cannot be
        // opened counts as absent and is copied over.
        dbExist = checkDataBase();

        if (dbExist) {
            Log.i(this.getClass().getSimpleName(), "DB Already exists");
            Log.i(this.getClass().getSimpleName(), "Get Writable Database called to check if DBVERSION has increased and if DB needs copying");
            // Called for its side effect only: the helper checks the stored version and may run
            // onUpgrade, which copies the asset again.
            this.getWritableDatabase();
        } else {
            Log.i(this.getClass().getSimpleName(), "DB Does not Exist, to be created");
            Log.i(this.getClass().getSimpleName(), "Get Writable Database being called to create empty DB file");
            // Creates an empty database file, and with it the databases folder, through the helper
            // (onCreate adds nothing) before copyDataBase overwrites that file with the asset's
            // bytes.
            this.getWritableDatabase();
            try {
                Log.i(this.getClass().getSimpleName(), "Copy Database being called from createDB");
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    // Method to check if DB already exists
    private boolean checkDataBase() {
        // Any SQLiteException, such as for a missing file, is swallowed, leaving checkDB null; a
        // successful probe handle is closed straight away so it does not stay open beside DB.
        DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        // True only when the read-only open succeeded.
        return checkDB == null ? false : true;
    }

    // Method to copy Existing DB
    private void copyDataBase() throws IOException {

        // Copies the asset byte for byte onto the database path; FileOutputStream truncates any
        // file already there, so the result is an exact copy of the asset.
        Log.i(this.getClass().getSimpleName(), "Inside copyDatabase");
        // Open your local DB placed in assets
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Destination path
        DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        // transfer byte to inputfile to output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop, and each write uses only the
        // length actually read, so the last partial buffer is not padded. Example: a 2500-byte
        // asset is written as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // close streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.i(this.getClass().getSimpleName(), "Copy Database completed");
    }

    // Method to open existing DB
    public void openDataBase() throws SQLException {
        // Opens the copied file directly, not through the helper, and read-write, because
        // searchRoutes, searchStationNearby and the settings methods create tables and insert rows
        // through this handle.
        Log.i(this.getClass().getSimpleName(), "Inside openDatabse DB being opened");
        DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
        DB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Log.i(this.getClass().getSimpleName(), "DB opened");
    }

    // Method to close existing DB
    @Override
    public synchronized void close() {
        // Closes this class's own handle first, then lets the helper close the handle
        // getWritableDatabase may have opened.
        Log.i(this.getClass().getSimpleName(), "Inside close, DB being closed");
        if (DB != null)
            DB.close();
        super.close();
        Log.i(this.getClass().getSimpleName(), "Database Closed");
    }

    // Query to get all validated stations to populate Source/Dest Spinners
    // String array used (instead of ArrayList)
    // Returns empty String Array if not found
    public String[] getStations() {

        // Only stations with live = 'Y' are listed, and the sort column follows Global.language so
        // the list is in alphabetical order of the names actually shown.
        String qstring = "SELECT name, namehi, namemr FROM stations where live = 'Y' order by name";

        if (Global.language.equals("hi")) {
            qstring = "SELECT name, namehi, namemr FROM stations where live = 'Y' order by namehi";
        }
        if (Global.language.equals("mr")) {
            qstring = "SELECT name, namehi, namemr FROM stations where live = 'Y' order by namemr";
        }

        Cursor cst = DB.rawQuery(qstring, null);
        String[] str;
        // No live stations gives a zero-length array, without the placeholder entry.
        if (cst.getCount() <= 0) {
            str = new String[0];
        } else {
            // One extra slot holds "select" at index 0, so the cursor's n-th row lands at index n.
            // Example: three live stations A, B, C give {"select", "A", "B", "C"}.
            str = new String[cst.getCount() + 1];
            str[0] = "select";
            int i = 1;
            while (cst.moveToNext()) {
                str[i] = cst.getString(cst.getColumnIndex("name"));
                // The name column chosen here mirrors the ORDER BY above, so the displayed names
                // come out in sorted order.
                if (Global.language.equals("hi")) {
                    str[i] = cst.getString(cst.getColumnIndex("namehi"));
                }
                if (Global.language.equals("mr")) {
                    str[i] = cst.getString(cst.getColumnIndex("namemr"));
                }
                i++;

            }
            cst.close();
        }
        return str;
    }

    // Method to get lines for Source and Destination stations
    // to check if any other line exists
    public void spinnerStationSelect() {

        String qname = "";
        String stn = "";
        String lat = "";
        String lon = "";
        String zone = "";
        String x = "";
        String y = "";

        List<String> lines = new ArrayList<String>();

        // Global.spinner picks the side: "S" for source, "D" for destination; with any other value
        // qname stays empty and nothing is written back to Global.
        if (Global.spinner.equals("S")) {
            qname = Global.sname;
        }

        if (Global.spinner.equals("D")) {
            qname = Global.dname;
        }

        String qarg = String.valueOf(qname);
        // The selected name may be in any of the three languages, so all three name columns are
        // matched; bound parameters keep quotes in a name from ending the SQL literal. Only the
        // first matching row is read.
        Cursor cspin = DB.rawQuery("SELECT * FROM stations where name = ? OR namehi = ? OR namemr = ?",
                new String[] { qarg, qarg, qarg });
        if (cspin != null) {
            if (cspin.moveToFirst()) {
                stn = cspin.getString(cspin.getColumnIndex("stn"));
                lat = cspin.getString(cspin.getColumnIndex("latitude"));
                lon = cspin.getString(cspin.getColumnIndex("longitude"));
                zone = cspin.getString(cspin.getColumnIndex("zone"));
                x = cspin.getString(cspin.getColumnIndex("x"));
                y = cspin.getString(cspin.getColumnIndex("y"));
                // Each row of lines names a code that is also a column of stations; a non-empty
                // value in that column means the station lies on the line and gives its position
                // there.
                Cursor clines = DB.rawQuery("SELECT * FROM lines", null);
                if (clines != null) {
                    while (clines.moveToNext()) {
                        String linecode = clines.getString(clines.getColumnIndex("line"));
                        if (!cspin.getString(cspin.getColumnIndex(linecode)).equals("")) {
                            // Because && binds tighter than ||, a code is kept when the station is
                            // not one of the listed names in any of the three scripts, or when the
                            // code is not o1; o1 is dropped only for those listed stations.
                            // Example: Lower Parel keeps c1 but not o1.
                            if (!qname.equals("Chinchpokli") && !qname.equals("Lower Parel") && !qname.equals("Wadala Road") && !qname.equals("Guru Tegh Bahadur Nagar")
                                    && !qname.equals("चिंचपोकली") && !qname.equals("लोअर परेल") && !qname.equals("वडाला रोड") && !qname.equals("गुरू तेग बहादुर नगर")
                                    && !qname.equals("चिंचपोकळी") && !qname.equals("लोअर परळ") && !qname.equals("वडाळा रोड") && !qname.equals("गुरू तेग बहादुर नगर")
                                    || !linecode.equals("o1")) {
                                lines.add(linecode);
                            }
                        }
                    }
                    clines.close();
                }
            }
            cspin.close();
        }

        // When no station matched, the empty defaults are stored: empty strings and an empty list,
        // which gives searchRoutes no lines for this side.
        if (Global.spinner.equals("S")) {
            Global.sstn = stn;
            Global.sline = lines;
            Global.slat = lat;
            Global.slon = lon;
            Global.szone = zone;
            Global.sx = x;
            Global.sy = y;
        }

        if (Global.spinner.equals("D")) {
            Global.dstn = stn;
            Global.dline = lines;
            Global.dlat = lat;
            Global.dlon = lon;
            Global.dzone = zone;
            Global.dx = x;
            Global.dy = y;
        }

    }

    // Main Query to search all routes
    public ArrayList<HashMap<String, String>> searchRoutes() {

        // Relies on spinnerStationSelect having filled both sides in Global and on
        // createEmptyRoutetables having made routelist and routelistdet on this connection.
        mylist2 = new ArrayList<HashMap<String, String>>();
        map = new HashMap<String, String>();

        List<String> sr = new ArrayList<String>();
        List<String> dr = new ArrayList<String>();

        int maxs = 0;
        int maxd = 0;

        // A null line list is treated as empty, so its loops below never run.
        if (Global.sline != null) {
            sr = Global.sline;
            maxs = sr.size();
        }

        if (Global.dline != null) {
            dr = Global.dline;
            maxd = dr.size();
        }

        // Create Temp Tables
        String fconn = sr.toString();
        if (fconn != null && !fconn.equals("")) {
            // Turns the list's text form into an SQL IN list. Example: [c1, h1] becomes
            // ('c1','h1'), since brackets become ('  and '), commas become ',' and spaces are
            // dropped. An empty list prints as [] and so becomes ('').
            fconn = fconn.replace("[", "('").replace("]", "')").replace(",", "','").replace(" ", "");
        } else {
            fconn = "(' ')";
        }
        // Temporary tables last as long as the connection, so this CREATE needs the name to be
        // free on the open handle. fconnections holds every connection leaving any of the source's
        // lines; indirectRoute later appends to it.
        DB.execSQL("CREATE TEMPORARY TABLE fconnections AS SELECT * FROM connections WHERE fline in " + fconn);

        String tconn = dr.toString();
        if (tconn != null && !tconn.equals("")) {
            tconn = tconn.replace("[", "('").replace("]", "')").replace(",", "','").replace(" ", "");
        } else {
            tconn = "(' ')";
        }
        // tconnections holds every connection arriving on any of the destination's lines; the
        // two-change query joins it with fconnections on the middle line.
        DB.execSQL("CREATE TEMPORARY TABLE tconnections AS SELECT * FROM connections WHERE tline in " + tconn);

        // Find Direct Routes
        dirline = "";
        // A direct route exists for each code present on both lists; dirline is the field
        // directRoute reads, so it is set just before each call.
        for (int s = 0; s < maxs; s++) {
            if (sr.get(s) != null && !sr.get(s).equals("")) {
                for (int d = 0; d < maxd; d++) {
                    if (dr.get(d) != null && !dr.get(d).equals("")) {
                        if (sr.get(s).equals(dr.get(d))) {
                            dirline = sr.get(s);
                            if (Global.log == 1) {
                                Log.i(this.getClass().getSimpleName(), "line: " + dirline);
                            }
                            directRoute();
                        }
                    }
                }
            }
        }

        // Find InDirect Routes
        for (int s = 0; s < maxs; s++) {
            if (sr.get(s) != null && !sr.get(s).equals("")) {
                // Begin S Loop
                for (int d = 0; d < maxd; d++) {
                    if (dr.get(d) != null && !dr.get(d).equals("")) {
                        // Begin D Loop
                        fline = "";
                        tline = "";
                        // Only pairs of different codes reach indirectRoute; equal codes were
                        // handled as direct routes above. Example: source on c1 and h1,
                        // destination on h1 tries only (c1, h1) here, while (h1, h1) was direct.
                        if (!sr.get(s).equals(dr.get(d))) {
                            fline = sr.get(s);
                            tline = dr.get(d);
                            if (Global.log == 1) {
                                Log.i(this.getClass().getSimpleName(), "Fline: " + fline + " Tline: " + tline);
                            }
                            indirectRoute();
                        }
                    }
                    // End D Loop
                }
                // End S Loop
            }
        }

        // Add values into final List
        map = new HashMap<String, String>();
        // A blank row opens the output list, ahead of the first route.
        map.put("1", "");
        map.put("2", "");
        map.put("3", "");
        map.put("4", "");
        map.put("5", "");
        map.put("6", "");
        mylist2.add(map);
        // Up to here counter held route ids, and it was not zeroed before the search, so ids carry
        // on from its earlier value; they only need to match between routelist and routelistdet.
        // From here it numbers the routes as they are read back, so it ends equal to the number of
        // routes returned.
        counter = 0;

        // Sort results based on user settings
        String que = "";
        // Totals are stored as text, so they are cast for numeric order (10 after 9, not after 1).
        // When both flags are Y, changes-first wins because it is assigned last.
        if (Global.sortByStops.equals("Y")) {
            que = "SELECT * FROM routelist ORDER BY CAST(stops AS INTEGER), CAST(changes AS INTEGER)";
        }
        if (Global.sortByChanges.equals("Y")) {
            que = "SELECT * FROM routelist ORDER BY CAST(changes AS INTEGER), CAST(stops AS INTEGER)";
        }

        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "Start read Routes from Temp table");
        }
        Cursor clroute = DB.rawQuery(que, null);
        if (clroute != null) {
            while (clroute.moveToNext()) {
                counter++;
                String co = clroute.getString(clroute.getColumnIndex("counter"));
                String ch = clroute.getString(clroute.getColumnIndex("changes"));
                String st = clroute.getString(clroute.getColumnIndex("stops"));
                // Parsed so the resource format strings receive numbers for their placeholders.
                int chInt = Integer.parseInt(ch);
                int stInt = Integer.parseInt(st);
                map = new HashMap<String, String>();
                map.put("1", "");
                // Route header row: key "2" holds the numbered label built from R.string.sRCounter
                // and counter.
                map.put("2", String.format(myContext.getResources().getString(R.string.sRCounter), counter));
                map.put("3", "");
                map.put("4", "");
                map.put("5", "");
                map.put("6", "");
                mylist2.add(map);
                // Detail rows have no leg number; they were inserted in travel order, and the rows
                // appear in the order SQLite returns them for this route id.
                Cursor clroutedet = DB.rawQuery("SELECT * FROM routelistdet WHERE counter = '" + co + "'", null);
                if (clroutedet != null) {
                    while (clroutedet.moveToNext()) {
                        String li = clroutedet.getString(clroutedet.getColumnIndex("linnam"));
                        String sn = clroutedet.getString(clroutedet.getColumnIndex("sname"));
                        String dn = clroutedet.getString(clroutedet.getColumnIndex("dname"));
                        String ss = clroutedet.getString(clroutedet.getColumnIndex("sstnr"));
                        String ds = clroutedet.getString(clroutedet.getColumnIndex("dstnr"));
                        String ro = clroutedet.getString(clroutedet.getColumnIndex("line"));
                        map = new HashMap<String, String>();
                        // Key layout of a detail row: 1 line name, 2 from station, 3 to station, 4
                        // and 5 the two positions on that line, 6 line code.
                        map.put("1", li);
                        map.put("2", sn);
                        map.put("3", dn);
                        map.put("4", ss);
                        map.put("5", ds);
                        map.put("6", ro);
                        mylist2.add(map);
                    }
                    clroutedet.close();
                }
                // Footer row with the change and stop totals, followed by a blank separator row.
                map = new HashMap<String, String>();
                map.put("1", "");
                map.put("2", String.format(myContext.getResources().getString(R.string.sRChanges), chInt));
                map.put("3", String.format(myContext.getResources().getString(R.string.sRStops), stInt));
                map.put("4", "");
                map.put("5", "");
                map.put("6", "");
                mylist2.add(map);
                map = new HashMap<String, String>();
                map.put("1", "");
                map.put("2", "");
                map.put("3", "");
                map.put("4", "");
                map.put("5", "");
                map.put("6", "");
                mylist2.add(map);
            }
            clroute.close();
        }
        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "End of reading Routes from Temp table");
        }
        // Route count handed to the caller as text.
        Global.counter = Integer.toString(counter);
        return mylist2;
    } // end of search Routes

    // InDirect Route query
    private void indirectRoute() {

        // Writes every route from fline to tline through one connection station, then, when the
        // limit allows, every route through two connection stations on a middle line. Each route
        // gets a new counter id, its legs in routelistdet and its totals in routelist. For
        // Monorail cases it swaps fline, tline and the Global end-station values, and restores all
        // of them before returning.
        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "Start Indirect Route class");
        }

        String constnnam = "", constn_flin = "", constn_tlin = "", sstn_flin = "", dstn_tlin = "", sstn_tlin = "", dstn_flin = "", flinnam = "", tlinnam = "",
                fromconlinname = "", fromconstnnam = "", toconstnnam = "", fromconstn_flin = "", fromconstn_tlin = "", toconstn_flin = "",
                toconstn_tlin = "", sstn_fromconlin = "", dstn_fromconlin = "";

        // Set some temp Variables

        // Source on Monorail and To line not Harbour: route the first leg
        // via Chembur and continue from there on Harbour
        String tempsname = Global.sname;
        // Originals are saved so the swaps below can be undone; searchRoutes calls this once per
        // line pair, and the next pair must start from the real source and destination.
        String tempsstn = Global.sstn;
        String tempfline = fline;
        String hardflinnam = "";
        String hardfsname = "";
        String hardfdname = "";
        String hardfsstn = "";
        String hardfdstn = "";
        String hardfline = "";
        int hardfchange = 0;
        int hardfstops = 0;

        // Reads the source's position on fline before any swap.
        Cursor hardffrom = DB.rawQuery("SELECT * FROM stations where stn = '" + Global.sstn + "'", null);
        if (hardffrom != null) {
            if (hardffrom.moveToFirst()) {
                hardfsstn = hardffrom.getString(hardffrom.getColumnIndex(fline));
                // Monorail start case: the lead-in leg from the source to Chembur on o1 is kept in
                // the hardf variables, with Chembur as position 1, and the rest of the search
                // starts from Chembur on h1. Example: a source at o1 position 6 gives hardfstops =
                // |6 − 1| = 5 and one extra change.
                if (fline.equals("o1") && !tline.equals("h1")) {
                    hardfdstn = "1";
                    hardflinnam = "Monorail";
                    hardfsname = Global.sname;
                    hardfdname = "Chembur";
                    hardfline = fline;
                    hardfchange = 1;
                    hardfstops = Math.abs(Integer.parseInt(hardfsstn) - Integer.parseInt(hardfdstn));
                    Global.sname = hardfdname; // Mono Chembur
                    fline = "h1"; // Harbour
                    Global.sstn = "108"; // Chembur Harbour Stn
                }
                // Appends connections leaving the current fline, which after a swap is h1, so the
                // two-change join can start from it; when fline is unchanged the rows repeat ones
                // already there, and the dupCheck keys keep repeated join rows from being written
                // twice.
                DB.execSQL("INSERT INTO fconnections SELECT * FROM connections WHERE fline = '" + fline + "'");
            }
            hardffrom.close();
        }

        // Destination on Monorail and From line not Harbour: route the last
        // leg from Chembur, reaching Chembur on Harbour
        String tempdname = Global.dname;
        String tempdstn = Global.dstn;
        String temptline = tline;
        String hardtlinnam = "";
        String hardtsname = "";
        String hardtdname = "";
        String hardtsstn = "";
        String hardtdstn = "";
        String hardtline = "";
        int hardtchange = 0;
        int hardtstops = 0;

        // Mirror case at the destination: when tline is o1 and fline is not h1, a tail leg from
        // Chembur (position 1 on o1) to the destination is kept in the hardt variables, and the
        // search ends at Chembur on h1 instead.
        Cursor hardto = DB.rawQuery("SELECT * FROM stations where stn = '" + Global.dstn + "'", null);
        if (hardto != null) {
            if (hardto.moveToFirst()) {
                hardtdstn = hardto.getString(hardto.getColumnIndex(tline));
                if (tline.equals("o1") && !fline.equals("h1")) {
                    hardtsstn = "1";
                    hardtlinnam = "Monorail";
                    hardtdname = Global.dname;
                    hardtsname = "Chembur";
                    hardtline = tline;
                    hardtchange = 1;
                    hardtstops = Math.abs(Integer.parseInt(hardtsstn) - Integer.parseInt(hardtdstn));
                    Global.dname = hardtsname; // Mono Chembur
                    tline = "h1"; // Harbour
                    Global.dstn = "108"; // Chembur Harbour Stn
                }
                // tconnections gains the rows arriving on the current tline in the same way.
                DB.execSQL("INSERT INTO tconnections SELECT * FROM connections WHERE tline = '" + tline + "'");
            }
            hardto.close();
        }

        // Create Source and Dest StationNum variables
        Cursor sdstndet = DB.rawQuery("SELECT * FROM stations where stn = '" + Global.sstn + "' OR stn = '" + Global.dstn
                + "'", null);
        // One query fetches both end stations; each row is matched to its side by stn, giving each
        // end's position on both lines. An end not on a line gives an empty string, which the
        // checks below test before parsing.
        if (sdstndet != null) {
            // Begin Source and Dest STation Stn
            while (sdstndet.moveToNext()) {
                String stn = sdstndet.getString(sdstndet.getColumnIndex("stn"));
                if (stn.equals(Global.sstn)) {
                    sstn_flin = sdstndet.getString(sdstndet.getColumnIndex(fline));
                    sstn_tlin = sdstndet.getString(sdstndet.getColumnIndex(tline));
                }
                if (stn.equals(Global.dstn)) {
                    dstn_tlin = sdstndet.getString(sdstndet.getColumnIndex(tline));
                    dstn_flin = sdstndet.getString(sdstndet.getColumnIndex(fline));
                }
            }
            sdstndet.close();
        } // End Source and Dest Station

        // Create From and TO Line Names Variables
        Cursor ftlindet = DB.rawQuery("SELECT * FROM lines where line = '" + fline + "' or line = '" + tline + "'",
                null);
        // Both line names are read in the current language for the leg rows.
        if (ftlindet != null) {
            while (ftlindet.moveToNext()) {
                String line = ftlindet.getString(ftlindet.getColumnIndex("line"));
                if (line.equals(fline)) {
                    flinnam = ftlindet.getString(ftlindet.getColumnIndex("name"));
                    if (Global.language.equals("hi")) {
                        flinnam = ftlindet.getString(ftlindet.getColumnIndex("namehi"));
                    }
                    if (Global.language.equals("mr")) {
                        flinnam = ftlindet.getString(ftlindet.getColumnIndex("namemr"));
                    }
                }
                if (line.equals(tline)) {
                    tlinnam = ftlindet.getString(ftlindet.getColumnIndex("name"));
                    if (Global.language.equals("hi")) {
                        tlinnam = ftlindet.getString(ftlindet.getColumnIndex("namehi"));
                    }
                    if (Global.language.equals("mr")) {
                        tlinnam = ftlindet.getString(ftlindet.getColumnIndex("namemr"));
                    }
                }
            }
            ftlindet.close();
        }

        // Find 1 Change
        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "Reading One Change Connection");
        }
        // One-change routes: each connection row names a station where fline meets tline.
        Cursor con = DB.rawQuery("SELECT * FROM connections where fline = '" + fline + "' AND tline ='" + tline + "'",
                null);
        if (con != null) {
            // Begin Connection
            while (con.moveToNext()) {
                String constn = con.getString(con.getColumnIndex("constn"));
                // A connection at the source or destination would duplicate a direct trip, so such
                // rows are not used.
                if (!constn.equals(Global.sstn) && !constn.equals(Global.dstn)) {
                    // Check for duplicates
                    if (!dupCheck.contains(fline.substring(0, 1) + tline.substring(0, 1) + constn)) {
                        // Key example: fline c1, tline h1 and connection 42 give "ch42"; only
                        // first letters are kept, so c2 to h3 through 42 gives the same key and is
                        // not written again.
                        dupCheck.add(fline.substring(0, 1) + tline.substring(0, 1) + constn);
                        // Name and positions of the connection station on both lines; if no row
                        // matches, the values from the previous connection stay in place.
                        Cursor constndet = DB.rawQuery("SELECT * FROM stations where stn = '" + constn + "'", null);
                        if (constndet != null) {
                            if (constndet.moveToFirst()) {
                                constnnam = constndet.getString(constndet.getColumnIndex("name"));
                                if (Global.language.equals("hi")) {
                                    constnnam = constndet.getString(constndet.getColumnIndex("namehi"));
                                }
                                if (Global.language.equals("mr")) {
                                    constnnam = constndet.getString(constndet.getColumnIndex("namemr"));
                                }
                                constn_flin = constndet.getString(constndet.getColumnIndex(fline));
                                constn_tlin = constndet.getString(constndet.getColumnIndex(tline));
                            }
                            constndet.close();
                        } // end Con STation Details

                        // Route checks (logged only, the route is still added)
                        // Destination (on From line) lies between
                        // source and connection
                        if (!dstn_flin.equals("")) {
                            int sstn = Integer.parseInt(sstn_flin);
                            int dstn = Integer.parseInt(dstn_flin);
                            int consn = Integer.parseInt(constn_flin);
                            // Example: source at 3, connection at 10 and destination at 7 on
                            // fline: 7 lies between, so the ride passes the destination; the only
                            // effect is a log line.
                            if ((dstn > sstn && dstn < consn) || (dstn > consn && dstn < sstn)) {
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(), "Skip: " + fline + " - " + tline);
                                }
                            }
                        }

                        // Source (on To line) lies between connection and destination
                        if (!sstn_tlin.equals("")) {
                            int sstn = Integer.parseInt(sstn_tlin);
                            int dstn = Integer.parseInt(dstn_tlin);
                            int consn = Integer.parseInt(constn_tlin);
                            // Same test on tline: the source lying between the connection and the
                            // destination.
                            if ((sstn > consn && sstn < dstn) || (sstn > dstn && sstn < consn)) {
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(), "Skip: " + fline + " - " + tline);
                                }
                            }
                        }

                        // Insert values into table
                        counter++;
                        // Totals are reset because the fields still hold the previous route's
                        // values; counter was already advanced so all rows below share the new id.
                        changes = 0;
                        stops = 0;

                        // Legs are written in travel order: optional Monorail lead-in, source to
                        // connection on fline, connection to destination on tline, optional
                        // Monorail tail.
                        if (hardfchange != 0) {
                            updateRouteListDet(Integer.toString(counter), hardflinnam, hardfsname, hardfdname,
                                    hardfsstn, hardfdstn, hardfline);
                        }
                        updateRouteListDet(Integer.toString(counter), flinnam, Global.sname, constnnam, sstn_flin,
                                constn_flin, fline);
                        if (Global.log == 1) {
                            Log.i(this.getClass().getSimpleName(), "InDir " + Integer.toString(counter) + "', '"
                                    + flinnam + "', '" + Global.sname + "', '" + constnnam + "', '" + sstn_flin
                                    + "', '" + constn_flin + "', '" + fline);
                        }
                        // One change at the connection plus one for each Monorail leg. Example: a
                        // Monorail source with a single connection gives 2.
                        changes = changes + 1 + hardfchange + hardtchange;
                        updateRouteListDet(Integer.toString(counter), tlinnam, constnnam, Global.dname, constn_tlin,
                                dstn_tlin, tline);
                        if (Global.log == 1) {
                            Log.i(this.getClass().getSimpleName(), "InDir " + Integer.toString(counter) + "', '"
                                    + tlinnam + "', '" + constnnam + "', '" + Global.dname + "', '" + constn_tlin
                                    + "', '" + dstn_tlin + "', '" + tline);
                        }
                        if (hardtchange != 0) {
                            updateRouteListDet(Integer.toString(counter), hardtlinnam, hardtsname, hardtdname,
                                    hardtsstn, hardtdstn, hardtline);
                        }
                        // Stops are the position differences along each leg plus the Monorail
                        // legs. Example: source 5 and connection 12 on fline, connection 3 and
                        // destination 9 on tline, no Monorail: 7 + 6 = 13.
                        stops = Math.abs(Integer.parseInt(sstn_flin) - Integer.parseInt(constn_flin))
                                + Math.abs(Integer.parseInt(constn_tlin) - Integer.parseInt(dstn_tlin)) + hardfstops
                                + hardtstops;
                        updateRouteListHeader(Integer.toString(counter), changes, stops);
                    } else {
                        if (Global.log == 1) {
                            Log.i(this.getClass().getSimpleName(), "Duplicate InDirect Route: " + fline + tline + constn);
                        }
                    }
                } // end para match
                if (Global.log == 1) {
                    Log.i(this.getClass().getSimpleName(), "Skipped: connection same as source/dest: " + fline + tline
                            + constn);
                }
            } // end while Connection
            con.close();
        } else { // end 1 conn
            if (Global.log == 1) {
                Log.i(this.getClass().getSimpleName(), "No One Change Connection found");
            }
        }

        // Find 2 Changes
        if (Global.limit > 20 || counter < 20) {
            // This block runs only when Global.limit is above 20 or fewer than 20 route ids have
            // been used so far. Example: limit 20 with counter 25 skips it; limit 30 always runs
            // it.
            if (Global.log == 1) {
                Log.i(this.getClass().getSimpleName(), "Reading Two Change Connections");
            }
            // Joins connections leaving fline with connections arriving on tline where the first's
            // to-line is the second's from-line, giving fline, then a middle line, then tline,
            // with fconstn and tconstn as the two change stations. The WHERE clause names the
            // column aliases, which SQLite accepts.
            Cursor fromcon = DB
                    .rawQuery(
                            "SELECT f.fline AS 'ffline', f.tline AS 'ftline', f.constn AS 'fconstn', t.fline AS 'tfline', t.tline AS 'ttline', t.constn AS 'tconstn' FROM fconnections AS f JOIN tconnections AS t ON f.tline = t.fline WHERE ffline = '"
                                    + fline + "' AND ttline = '" + tline + "'", null);
            if (fromcon != null) {
                // Begin 2 Change Loop
                while (fromcon.moveToNext()) {
                    String fromconstn = fromcon.getString(fromcon.getColumnIndex("fconstn"));
                    String fromconlin = fromcon.getString(fromcon.getColumnIndex("ftline"));
                    String toconstn = fromcon.getString(fromcon.getColumnIndex("tconstn"));

                    // From ConStn Line Name
                    if (!fromconlin.equals("c3")) {
                        // Reached only for middle lines other than c3; no two-change route through
                        // a c3 middle line is built.
                        Cursor fromconlinnam = DB.rawQuery("SELECT * FROM lines where line = '" + fromconlin + "'",
                                null);
                        if (fromconlinnam != null) {
                            if (fromconlinnam.moveToFirst()) {
                                fromconlinname = fromconlinnam.getString(fromconlinnam.getColumnIndex("name"));
                                if (Global.language.equals("hi")) {
                                    fromconlinname = fromconlinnam.getString(fromconlinnam.getColumnIndex("namehi"));
                                }
                                if (Global.language.equals("mr")) {
                                    fromconlinname = fromconlinnam.getString(fromconlinnam.getColumnIndex("namemr"));
                                }
                            }
                            fromconlinnam.close();
                        }

                        // Both change stations must differ from the two ends and from each other;
                        // otherwise the route would fold into a shorter one already covered.
                        if (!fromconstn.equals(Global.sstn) && !fromconstn.equals(Global.dstn)
                                && !toconstn.equals(Global.sstn) && !toconstn.equals(Global.dstn)
                                && !fromconstn.equals(toconstn)) {
                            // Check for duplicates
                            if (!dupCheck.contains(fline.substring(0, 1) + fromconstn + fromconlin.substring(0, 1)
                                    + toconstn + tline.substring(0, 1))) {
                                // Key example: c1 to h1 changing at 12 onto w1 and at 30 onto h1
                                // gives "c12w30h".
                                dupCheck.add(fline.substring(0, 1) + fromconstn + fromconlin.substring(0, 1) + toconstn
                                        + tline.substring(0, 1));
                                // Create From Con and To Con Station Numbers
                                Cursor constndet = DB.rawQuery("SELECT * FROM stations where stn = '" + fromconstn
                                        + "' OR stn = '" + toconstn + "' OR stn = '" + Global.sstn + "' OR stn = '"
                                        + Global.dstn + "'", null);
                                // One query returns both change stations and both ends; each row
                                // is matched by stn and supplies its positions on the lines of the
                                // legs it touches, plus the ends' positions on the middle line for
                                // the checks.
                                if (constndet != null) {
                                    while (constndet.moveToNext()) {
                                        String stn = constndet.getString(constndet.getColumnIndex("stn"));
                                        if (stn.equals(fromconstn)) {
                                            fromconstnnam = constndet.getString(constndet.getColumnIndex("name"));
                                            if (Global.language.equals("hi")) {
                                                fromconstnnam = constndet.getString(constndet.getColumnIndex("namehi"));
                                            }
                                            if (Global.language.equals("mr")) {
                                                fromconstnnam = constndet.getString(constndet.getColumnIndex("namemr"));
                                            }
                                            fromconstn_flin = constndet.getString(constndet.getColumnIndex(fline));
                                            fromconstn_tlin = constndet.getString(constndet.getColumnIndex(fromconlin));
                                        }
                                        if (stn.equals(toconstn)) {
                                            toconstnnam = constndet.getString(constndet.getColumnIndex("name"));
                                            if (Global.language.equals("hi")) {
                                                toconstnnam = constndet.getString(constndet.getColumnIndex("namehi"));
                                            }
                                            if (Global.language.equals("mr")) {
                                                toconstnnam = constndet.getString(constndet.getColumnIndex("namemr"));
                                            }
                                            toconstn_flin = constndet.getString(constndet.getColumnIndex(fromconlin));
                                            toconstn_tlin = constndet.getString(constndet.getColumnIndex(tline));
                                        }
                                        if (stn.equals(Global.sstn)) {
                                            sstn_fromconlin = constndet.getString(constndet.getColumnIndex(fromconlin));
                                        }
                                        if (stn.equals(Global.dstn)) {
                                            dstn_fromconlin = constndet.getString(constndet.getColumnIndex(fromconlin));
                                        }
                                    }
                                    constndet.close();
                                }

                                // Start checks (logged only, the route is still added)
                                // Destination (on From line) lies
                                // between source and from connecton
                                if (!dstn_flin.equals("")) {
                                    // Same test as the one-change case, with the first change
                                    // station in place of the connection.
                                    int a = Integer.parseInt(sstn_flin);
                                    int z = Integer.parseInt(dstn_flin);
                                    int b = Integer.parseInt(fromconstn_flin);
                                    if ((z > a && z < b) || (z > b && z < a)) {
                                        if (Global.log == 1) {
                                            Log.i(this.getClass().getSimpleName(), "Skip: " + flinnam
                                                    + Global.sname + fromconstnnam + sstn_flin + fromconstn_flin
                                                    + fline);
                                        }
                                    }
                                }

                                // Source (on To line) lies between To Con
                                // station and destination
                                if (!sstn_tlin.equals("")) {
                                    int z = Integer.parseInt(sstn_tlin);
                                    int b = Integer.parseInt(dstn_tlin);
                                    int a = Integer.parseInt(toconstn_tlin);
                                    if ((z > a && z < b) || (z > b && z < a)) {
                                        if (Global.log == 1) {
                                            Log.i(this.getClass().getSimpleName(), "Skip: " + tlinnam + toconstnnam
                                                    + Global.dname + toconstn_tlin + dstn_tlin + tline);
                                        }
                                    }
                                }

                                // Source (on the middle line) lies between
                                // From Con and To Con
                                if (!sstn_fromconlin.equals("")) {
                                    // Example: change stations at 4 and 15 on the middle line with
                                    // the source at 9 means the middle leg runs through the
                                    // source; this only logs.
                                    int a = Integer.parseInt(fromconstn_tlin);
                                    int z = Integer.parseInt(sstn_fromconlin);
                                    int b = Integer.parseInt(toconstn_flin);
                                    if ((z > a && z < b) || (z > b && z < a)) {
                                        if (Global.log == 1) {
                                            Log.i(this.getClass().getSimpleName(), "Skip: S " + fromconlinname
                                                    + fromconstnnam + toconstnnam + fromconstn_tlin
                                                    + toconstn_flin + fromconlin);
                                        }
                                    }
                                }

                                // Destination (on the middle line) lies
                                // between From Con and To Con
                                if (!dstn_fromconlin.equals("")) {
                                    // Same test for the destination lying on the middle leg.
                                    int a = Integer.parseInt(fromconstn_tlin);
                                    int z = Integer.parseInt(dstn_fromconlin);
                                    int b = Integer.parseInt(toconstn_flin);
                                    if ((z > a && z < b) || (z > b && z < a)) {
                                        if (Global.log == 1) {
                                            Log.i(this.getClass().getSimpleName(), "Skip: D " + fromconlinname
                                                    + fromconstnnam + toconstnnam + fromconstn_tlin
                                                    + toconstn_flin + fromconlin);
                                        }
                                    }
                                }

                                // Insert values into route
                                // tables
                                // From to FromCon
                                counter++;
                                // Totals reset for the new id; counter was advanced just before.
                                changes = 0;
                                stops = 0;
                                // Leg order: optional Monorail lead-in, fline to the first change,
                                // the middle line between the changes, tline to the destination,
                                // optional Monorail tail.
                                if (hardfchange != 0) {
                                    updateRouteListDet(Integer.toString(counter), hardflinnam, hardfsname, hardfdname,
                                            hardfsstn, hardfdstn, hardfline);
                                }
                                updateRouteListDet(Integer.toString(counter), flinnam, Global.sname, fromconstnnam,
                                        sstn_flin, fromconstn_flin, fline);
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(),
                                            "InDir " + Integer.toString(counter) + "', '" + flinnam + "', '"
                                                    + Global.sname + "', '" + fromconstnnam + "', '" + sstn_flin
                                                    + "', '" + fromconstn_flin + "', '" + fline);
                                }
                                // First change plus any Monorail legs; the second change is added
                                // after the middle leg is written.
                                changes = changes + 1 + hardfchange + hardtchange;
                                // From Con to To Con
                                updateRouteListDet(Integer.toString(counter), fromconlinname, fromconstnnam,
                                        toconstnnam, fromconstn_tlin, toconstn_flin, fromconlin);
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(), "InDir " + Integer.toString(counter) + "', '"
                                            + fromconlinname + "', '" + fromconstnnam + "', '" + toconstnnam + "', '"
                                            + fromconstn_tlin + "', '" + toconstn_flin + "', '" + fromconlin);
                                }
                                changes++;
                                // To con to To
                                updateRouteListDet(Integer.toString(counter), tlinnam, toconstnnam, Global.dname,
                                        toconstn_tlin, dstn_tlin, tline);
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(), "InDir " + Integer.toString(counter) + "', '"
                                            + tlinnam + "', '" + toconstnnam + "', '" + Global.dname + "', '"
                                            + toconstn_tlin + "', '" + dstn_tlin + "', '" + tline);
                                }
                                if (hardtchange != 0) {
                                    updateRouteListDet(Integer.toString(counter), hardtlinnam, hardtsname, hardtdname,
                                            hardtsstn, hardtdstn, hardtline);
                                }
                                // Example: positions 2 to 8 on fline, 5 to 1 on the middle line
                                // and 20 to 14 on tline give 6 + 4 + 6 = 16 stops, plus any
                                // Monorail stops.
                                stops = Math.abs(Integer.parseInt(sstn_flin) - Integer.parseInt(fromconstn_flin))
                                        + Math.abs(Integer.parseInt(fromconstn_tlin) - Integer.parseInt(toconstn_flin))
                                        + Math.abs(Integer.parseInt(toconstn_tlin) - Integer.parseInt(dstn_tlin)) + hardfstops
                                        + hardtstops;
                                updateRouteListHeader(Integer.toString(counter), changes, stops);
                            } else {
                                if (Global.log == 1) {
                                    Log.i(this.getClass().getSimpleName(),
                                            "Duplicate InDirect Route: " + fline + fromconstn + fromconlin + toconstn + tline);
                                }
                            }
                        } // end of para match
                        if (Global.log == 1) {
                            Log.i(this.getClass().getSimpleName(),
                                    "Skipped: connection same as source/dest: " + fline + "-" + fromconstn
                                            + "-" + fromconlin + "-" + toconstn + "-" + tline);
                        }
                    }
                } // end while Con
                fromcon.close();
            } // end 2 Conn Loop
        }

        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "End Indirect Route class");
        }

        // Reset values from Global
        Global.sname = tempsname;
        // Restoring undoes both Monorail swaps so the next pair searchRoutes tries starts from the
        // real ends.
        Global.sstn = tempsstn;
        fline = tempfline;
        Global.dname = tempdname;
        Global.dstn = tempdstn;
        tline = temptline;

    } // end indirect route class

    // Query to Update Route List Details
    private void updateRouteListDet(String updCounter, String updLinnam, String updFrom, String updTo,
                                    String updFromNum, String updToNum, String updLinNum) {
        // Column order must match the routelistdet layout from createEmptyRoutetables: counter,
        // linnam, sname, dname, sstnr, dstnr, line. Every value is written inside quotes, so all
        // are stored as text.
        DB.execSQL("INSERT INTO routelistdet VALUES ('" + updCounter + "', '" + updLinnam + "', '" + updFrom + "', '"
                + updTo + "', '" + updFromNum + "', '" + updToNum + "', '" + updLinNum + "' )");
    }

    // Query to Update Route List Header

    private void updateRouteListHeader(String updCounter, int updChanges, int updStops) {
        // counter, changes and stops are stored as quoted text, which is why searchRoutes casts
        // them to INTEGER when sorting.
        DB.execSQL("INSERT INTO routelist VALUES ('" + updCounter + "', '" + updChanges + "', '" + updStops + "' )");

    }

    // DirectRoute Query
    private void directRoute() {

        // Writes one route on dirline straight from source to destination, unless a route on a
        // line with the same first letter was already written.
        if (Global.log == 1) {
            Log.i(this.getClass().getSimpleName(), "Start Direct Route class");
        }

        // Only the first letter is the key, so a second line sharing that letter gives no extra
        // direct route.
        if (!dupCheck.contains(dirline.substring(0, 1))) {

            // Direct route query - doesnt need From line and To Line But From
            // and To Stations
            dupCheck.add(dirline.substring(0, 1));

            // Create Source and Dest Station Number
            Cursor sstn = DB.rawQuery("SELECT * FROM stations where stn = '" + Global.sstn + "'", null);
            if (sstn != null) {
                if (sstn.moveToFirst()) {
                    // Each end's position on dirline; their difference is the stop count. Example:
                    // source 4 and destination 17 give 13 stops and 0 changes.
                    sstnr = sstn.getString(sstn.getColumnIndex(dirline));
                }
                sstn.close();
            }
            Cursor dstn = DB.rawQuery("SELECT * FROM stations where stn = '" + Global.dstn + "'", null);
            if (dstn != null) {
                if (dstn.moveToFirst()) {
                    dstnr = dstn.getString(dstn.getColumnIndex(dirline));
                }
                dstn.close();
            }

            // Advanced before the leg is written so the detail row and the header row share the
            // new id.
            counter++;
            // Get Line Name
            Cursor croute = DB.rawQuery("SELECT name, namehi, namemr FROM lines where line = '" + dirline + "'", null);
            if (croute != null) {
                if (croute.moveToFirst()) {
                    dirlinnam = croute.getString(croute.getColumnIndex("name"));
                    if (Global.language.equals("hi")) {
                        dirlinnam = croute.getString(croute.getColumnIndex("namehi"));
                    }
                    if (Global.language.equals("mr")) {
                        dirlinnam = croute.getString(croute.getColumnIndex("namemr"));
                    }
                }
                croute.close();
            } // Over get Line Name

            // Insert Route Details into Route Table
            updateRouteListDet(Integer.toString(counter), dirlinnam, Global.sname, Global.dname, sstnr, dstnr, dirline);
            if (Global.log == 1) {
                Log.i(this.getClass().getSimpleName(), "Dir " + Integer.toString(counter) + "', '" + dirlinnam
                        + "', '" + Global.sname + "', '" + Global.dname + "', '" + sstnr + "', '" + dstnr + "', '"
                        + dirline + "' )");
            }

            // A direct route has no changes; the stop count is computed next from the two
            // positions.
            changes = 0;
            stops = 0;

            // Get Stops
            stops = Math.abs(Integer.parseInt(sstnr) - Integer.parseInt(dstnr));
            // Insert values into Route List Tables
            updateRouteListHeader(Integer.toString(counter), changes, stops);

            if (Global.log == 1) {
                Log.i(this.getClass().getSimpleName(), "End Direct Route class");
            }

        } else {
            if (Global.log == 1) {
                Log.i(this.getClass().getSimpleName(), "Duplicate Direct Route: " + dirline);
            }
        }
    } // end of direct Route

    // Method to list of Line details (Station List)
    public void lineDetails() {

        // Fills Global.linelist for the code in Global.line: one title row, one row per station,
        // then a blank row. The list is appended to, not cleared, here.
        Global.linemap = new HashMap<String, String>();

        // Create Line and Branch Name from Lines table

        String line = "";
        String branname = "";
        String linebran = "";

        Cursor clinnam = DB.rawQuery("SELECT * FROM lines where line = '" + Global.line + "'", null);
        if (clinnam != null) {
            if (clinnam.moveToFirst()) {
                line = clinnam.getString(clinnam.getColumnIndex("name"));
                branname = clinnam.getString(clinnam.getColumnIndex("branname"));
                if (Global.language.equals("hi")) {
                    line = clinnam.getString(clinnam.getColumnIndex("namehi"));
                    branname = clinnam.getString(clinnam.getColumnIndex("brannamehi"));
                }
                if (Global.language.equals("mr")) {
                    line = clinnam.getString(clinnam.getColumnIndex("namemr"));
                    branname = clinnam.getString(clinnam.getColumnIndex("brannamemr"));
                }
            }
            clinnam.close();

        }
        Global.linenam = line;

        // The title depends on the calling screen: "Main" adds the branch name, "RouteList" shows
        // only the line, and any other value leaves it empty.
        if (Global.lineDetailsCallingActivity.equals("Main")) {
            linebran = line + " Line => " + branname;
        }
        if (Global.lineDetailsCallingActivity.equals("RouteList")) {
            linebran = line + " Line";
        }
        // Add Line and Branch name into list
        Global.linemap.put("1", linebran);
        Global.linemap.put("8", "");
        Global.linemap.put("9", "");
        Global.linelist.add(Global.linemap);

        // Create Line Array from Lines table
        int scount = 0;
        String[] lines = null;
        // All line codes are loaded once so each station row can be tested against every line
        // column.
        Cursor clines = DB.rawQuery("SELECT * FROM lines", null);
        if (clines != null) {
            lines = new String[clines.getCount()];
            while (clines.moveToNext()) {
                lines[scount] = clines.getString(clines.getColumnIndex("line"));
                scount++;
            }
            clines.close();
        }

        // Select Station from Stations table based on Line selected
        String query = "SELECT * FROM stations where live = 'Y' ";
        // Main lists every station with a position on the line, in position order; RouteList lists
        // only positions from Global.stnrf to Global.stnrt, in the direction given by
        // Global.ascdesc; any other value keeps the query for all live stations.
        if (Global.lineDetailsCallingActivity.equals("Main")) {
            query = "SELECT * FROM stations where " + Global.line + " <> ''  ORDER BY CAST(" + Global.line + " AS INTEGER) ";
        }
        if (Global.lineDetailsCallingActivity.equals("RouteList")) {
            query = "SELECT * FROM stations WHERE CAST(" + Global.line + " AS INTEGER) >= " + Global.stnrf
                    + " AND CAST(" + Global.line + " AS INTEGER) <= " + Global.stnrt + " ORDER BY CAST("
                    + Global.line + " AS INTEGER) " + Global.ascdesc;
        }
        Cursor csta = DB.rawQuery(query, null);
        if (csta != null) {
            while (csta.moveToNext()) {
                Global.linemap = new HashMap<String, String>();
                String stname = csta.getString(csta.getColumnIndex("name"));
                if (Global.language.equals("hi")) {
                    stname = csta.getString(csta.getColumnIndex("namehi"));
                }
                if (Global.language.equals("mr")) {
                    stname = csta.getString(csta.getColumnIndex("namemr"));
                }
                Global.linemap.put("stn", csta.getString(csta.getColumnIndex("stn")));
                Global.linemap.put("1", stname);

                // Create Array Variable to store lines of Station
                int linecount = lines.length;
                List<String> colorAg = new ArrayList<String>();

                // Add the first letter of each line the station is on
                // (non-empty column in DB) into colorAg
                for (int lcount = 0; lcount < linecount; lcount++) {
                    // Example: a station with values in c1 and h2 gives ["c", "h"], so C becomes "
                    // CR ", H becomes " HR " and W, O and M stay empty.
                    if (!csta.getString(csta.getColumnIndex(lines[lcount])).equals("")) {
                        colorAg.add(lines[lcount].substring(0, 1));
                    }
                }

                if (colorAg.contains("c")) {
                    Global.linemap.put("C", " CR ");
                } else {
                    Global.linemap.put("C", "");
                }
                if (colorAg.contains("w")) {
                    Global.linemap.put("W", " WR ");
                } else {
                    Global.linemap.put("W", "");
                }
                if (colorAg.contains("h")) {
                    Global.linemap.put("H", " HR ");
                } else {
                    Global.linemap.put("H", "");
                }
                if (colorAg.contains("o")) {
                    Global.linemap.put("O", "MONO");
                } else {
                    Global.linemap.put("O", "");
                }
                if (colorAg.contains("m")) {
                    Global.linemap.put("M", "MET1");
                } else {
                    Global.linemap.put("M", "");
                }
                // add Location Coords into list
                Global.linemap.put("8", csta.getString(csta.getColumnIndex("latitude")));
                // Keys 8 and 9 hold latitude and longitude, 10 and 11 the x and y columns.
                Global.linemap.put("9", csta.getString(csta.getColumnIndex("longitude")));
                Global.linemap.put("10", csta.getString(csta.getColumnIndex("x")));
                Global.linemap.put("11", csta.getString(csta.getColumnIndex("y")));

                // Insert Values into Hashmap
                Global.linelist.add(Global.linemap);
            }
            // add Blank values to make list scroll
            Global.linemap = new HashMap<String, String>();
            Global.linemap.put("1", "");
            Global.linemap.put("8", "");
            Global.linemap.put("9", "");
            Global.linelist.add(Global.linemap);
            csta.close();
        }
    }

    // Method to find nearest station
    public void searchStationNearby() {

        // Use GPS Current coords and compare with Station coords, which ever
        // sum is lowest is the nearest station
        String stat;

        // Scores each live station against the last known position in a temporary table, then
        // takes the lowest score; the CREATE needs the name to be free on this connection.
        DB.execSQL("CREATE TEMPORARY TABLE nearstation (name,diffsum)");

        Cursor cloc = DB.rawQuery("SELECT * FROM stations where live = 'Y'", null);
        if (cloc != null) {
            if (cloc.moveToFirst()) {
                do {
                    // Example: a station at 19.07, 72.88 and a last known position of 19.05, 72.84
                    // score 0.02 + 0.04 = 0.06; the score ranks stations by summed degree
                    // differences and is not a distance in metres.
                    stat = cloc.getString(cloc.getColumnIndex("name"));
                    if (Global.language.equals("hi")) {
                        stat = cloc.getString(cloc.getColumnIndex("namehi"));
                    }
                    if (Global.language.equals("mr")) {
                        stat = cloc.getString(cloc.getColumnIndex("namemr"));
                    }
                    // get dbcurrent location (CurLat) - Station location
                    // (Latitude) then take absolute value & do same for
                    // longitude. Then sum the 2 diff.
                    DB.execSQL("INSERT into nearstation(name,diffsum) VALUES('" + stat
                            + "','"
                            + ((Math.abs(cloc.getDouble(cloc.getColumnIndex("latitude")) - Global.lastKnownLat) + Math
                            .abs(cloc.getDouble(cloc.getColumnIndex("longitude")) - Global.lastKnownLon)))
                            + "')");
                } while (cloc.moveToNext());
            }
            cloc.close();
        }

        // The first row after sorting is taken as nearest. If no live stations exist,
        // Global.nearbystation is left unchanged.
        // The sums are stored as text, and a very small one is written with an exponent, so the
        // CAST is needed for numeric order.
        Cursor cnear = DB.rawQuery("SELECT * FROM nearstation ORDER by CAST(diffsum AS REAL)", null);
        if (cnear != null) {
            if (cnear.moveToFirst()) {
                Global.nearbystation = cnear.getString(cnear.getColumnIndex("name"));
            }
            cnear.close();
        }
    }

    // Create Empty Route tables One time Only
    public void createEmptyRoutetables() {

        // Columns are left untyped, so values keep the text type they are inserted with. Both
        // tables are temporary and vanish when DB closes; creating them again on the same open
        // handle would meet the existing names.
        DB.execSQL("CREATE TEMPORARY TABLE routelist (counter, changes, stops)");
        DB.execSQL("CREATE TEMPORARY TABLE routelistdet (counter, linnam, sname, dname, sstnr, dstnr, line)");
    }

    // Query to save user settings
    public void saveUserSettings() {
        String prefval = "";

        // Created on demand so saving works on a freshly copied file that has no settings table.
        DB.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");

        prefval = Global.toggleVibration;
        // Fixed ids: 10 vibration, 11 toast, 12 language, 13 tooltip. INSERT OR REPLACE on the
        // primary key overwrites the old row, so each id holds one value.
        DB.execSQL("INSERT OR REPLACE INTO userparams VALUES (10,'" + prefval + "')");

        prefval = Global.toggleToast;
        DB.execSQL("INSERT OR REPLACE INTO userparams VALUES (11,'" + prefval + "')");

        prefval = Global.langset;
        DB.execSQL("INSERT OR REPLACE INTO userparams VALUES (12,'" + prefval + "')");

        // tooltip is numeric and is turned into text by concatenation; getUserSettings parses it
        // back.
        prefval = Global.tooltip + "";
        DB.execSQL("INSERT OR REPLACE INTO userparams VALUES (13,'" + prefval + "')");
    }

    // Method to get User settings at start
    public void getUserSettings() {
        String prefval = "";

        // Created here as well so the read finds an empty table instead of failing on a file where
        // nothing was saved yet.
        DB.execSQL("CREATE TABLE IF NOT EXISTS userparams (_id INTEGER PRIMARY KEY, value)");

        Cursor usersettings = DB.rawQuery("SELECT * FROM userparams", null);
        if (usersettings != null) {
            if (usersettings.moveToFirst()) {
                do {
                    // Rows are matched by id; an id missing from the table leaves its Global value
                    // unchanged.
                    if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 10) {
                        prefval = usersettings.getString(usersettings.getColumnIndex("value"));
                        Global.toggleVibration = prefval;
                    }
                    if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 11) {
                        prefval = usersettings.getString(usersettings.getColumnIndex("value"));
                        Global.toggleToast = prefval;
                    }
                    if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 12) {
                        prefval = usersettings.getString(usersettings.getColumnIndex("value"));
                        Global.langset = prefval;
                    }
                    if (usersettings.getInt(usersettings.getColumnIndex("_id")) == 13) {
                        prefval = usersettings.getString(usersettings.getColumnIndex("value"));
                        // An empty or null stored tooltip keeps the current Global.tooltip instead
                        // of reaching parseInt.
                        if (!(prefval == null) && !prefval.equals("")) {
                            Global.tooltip = Integer.parseInt(prefval);
                        }

                    }
                } while (usersettings.moveToNext());
            }
            usersettings.close();
        }
    }

    // Method to fetch lines available in the DB
    public ArrayList<HashMap<String, String>> fetchLines() {

        ArrayList<HashMap<String, String>> mylist3 = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map3 = new HashMap<String, String>();
        String l1, l2;
        List<String> dCheck = new ArrayList<String>();

        // Returns one entry per first letter of the line codes, keeping the name of the first row
        // seen with that letter. Example: codes c1, c2 and h1 give entries C and H.
        Cursor cllines = DB.rawQuery("SELECT * from lines", null);
        if (cllines != null) {
            while (cllines.moveToNext()) {
                l1 = cllines.getString(cllines.getColumnIndex("line"));
                l2 = cllines.getString(cllines.getColumnIndex("name"));
                // Change to required language
                if (Global.language.equals("hi")) {
                    l2 = cllines.getString(cllines.getColumnIndex("namehi"));
                }
                if (Global.language.equals("mr")) {
                    l2 = cllines.getString(cllines.getColumnIndex("namemr"));
                }
                l1 = l1.substring(0, 1);
                if (!dCheck.contains(l1)) {
                    map3 = new HashMap<String, String>();
                    // Locale.UK keeps the upper-casing independent of the device locale's special
                    // case rules.
                    map3.put("lincode", l1.toUpperCase(Locale.UK));
                    map3.put("name", l2);
                    mylist3.add(map3);
                    dCheck.add(l1);
                }
            }
            cllines.close();
        }

        return mylist3;
    }

    // Method to fetch the line codes serving a given station name
    public ArrayList<String> getlinedetails(String stnName) {

        ArrayList<String> lineCodes = new ArrayList<String>();
        // The twelve line columns are named explicitly, so a code outside this list is never
        // reported. Only the name column is matched; each matching row adds, in this fixed order,
        // the codes where the station has a position.
        Cursor cllines = DB
                .rawQuery(
                        "SELECT c1,c2,c3,c4,w1,w2,h1,h2,h3,h4,o1,m1 from stations where name=?",
                        new String[] { stnName });
        if (cllines != null) {
            while (cllines.moveToNext()) {
                String c1 = cllines.getString(cllines.getColumnIndex("c1"));
                if (!c1.equalsIgnoreCase("")) {
                    lineCodes.add("c1");
                }

                String c2 = cllines.getString(cllines.getColumnIndex("c2"));
                if (!c2.equalsIgnoreCase("")) {
                    lineCodes.add("c2");
                }

                String c3 = cllines.getString(cllines.getColumnIndex("c3"));
                if (!c3.equalsIgnoreCase("")) {
                    lineCodes.add("c3");
                }

                String c4 = cllines.getString(cllines.getColumnIndex("c4"));
                if (!c4.equalsIgnoreCase("")) {
                    lineCodes.add("c4");
                }

                String w1 = cllines.getString(cllines.getColumnIndex("w1"));
                if (!w1.equalsIgnoreCase("")) {
                    lineCodes.add("w1");
                }

                String w2 = cllines.getString(cllines.getColumnIndex("w2"));
                if (!w2.equalsIgnoreCase("")) {
                    lineCodes.add("w2");
                }

                String h1 = cllines.getString(cllines.getColumnIndex("h1"));
                if (!h1.equalsIgnoreCase("")) {
                    lineCodes.add("h1");
                }

                String h2 = cllines.getString(cllines.getColumnIndex("h2"));
                if (!h2.equalsIgnoreCase("")) {
                    lineCodes.add("h2");
                }

                String h3 = cllines.getString(cllines.getColumnIndex("h3"));
                if (!h3.equalsIgnoreCase("")) {
                    lineCodes.add("h3");
                }

                String h4 = cllines.getString(cllines.getColumnIndex("h4"));
                if (!h4.equalsIgnoreCase("")) {
                    lineCodes.add("h4");
                }

                String o1 = cllines.getString(cllines.getColumnIndex("o1"));
                if (!o1.equalsIgnoreCase("")) {
                    lineCodes.add("o1");
                }

                String m1 = cllines.getString(cllines.getColumnIndex("m1"));
                if (!m1.equalsIgnoreCase("")) {
                    lineCodes.add("m1");
                }
            }
            cllines.close();
        }
        return lineCodes;
    }

    // Method to fetch branch name for the line
    public String braName(String lineCode) {
        String branName = null;
        // If several rows match, the last one read wins; no match returns null.
        Cursor cllines = DB.rawQuery("SELECT branname from lines where line=?",
                new String[] { lineCode });
        if (cllines != null) {
            while (cllines.moveToNext()) {
                branName = cllines.getString(cllines.getColumnIndex("branname"));
            }
            cllines.close();
        }
        return branName;
    }

    // Method to fetch stations given a specific linecode
    public String[] linestn(String lineCode) {
        Cursor cllines = null;
        // Only c1, w1 and h1 are recognised, ignoring case; each selects stations with a position
        // in any of the columns listed for its letter. Any other code leaves the cursor null and
        // returns an empty array.
        if (lineCode.equalsIgnoreCase("c1")) {
            cllines = DB.rawQuery("SELECT * FROM stations where c1 <> '' or c2 <> '' or c3 <> '' or c4 <> ''", null);
        }
        if (lineCode.equalsIgnoreCase("w1")) {
            cllines = DB.rawQuery("SELECT * FROM stations where w1 <> '' or w2 <> ''", null);
        }
        if (lineCode.equalsIgnoreCase("h1")) {
            cllines = DB.rawQuery("SELECT * FROM stations where h1 <> '' or h2 <> '' or h3 <> '' or h4 <> ''", null);
        }
        // Sized from the row count so each row fills one slot, in cursor order.
        String[] stationNames = new String[cllines == null ? 0 : cllines.getCount()];
        if (cllines != null) {
            int i = 0;
            while (cllines.moveToNext()) {
                stationNames[i] = cllines.getString(cllines.getColumnIndex("name"));
                i++;
            }
            cllines.close();
        }
        return stationNames;
    }

    // Method to get Lat and Long of all the stations
    public void nearestlocation() {

        // The three lists are cleared and refilled together, so index i in each refers to the same
        // station; every station is included, live or not, and coordinates stay as text.
        Global.stnName.clear();
        Global.stnLatitude.clear();
        Global.stnLongitude.clear();
        Cursor cllines = DB.rawQuery("SELECT name,latitude,longitude from stations", null);
        if (cllines != null) {
            while (cllines.moveToNext()) {
                Global.stnName.add(cllines.getString(cllines.getColumnIndex("name")));
                Global.stnLatitude.add(cllines.getString(cllines.getColumnIndex("latitude")));
                Global.stnLongitude.add(cllines.getString(cllines.getColumnIndex("longitude")));
            }
            cllines.close();
        }

    }

}
