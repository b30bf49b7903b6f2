/*
 * Lists the routes between the stations held in Global.sstn and Global.dstn, then opens
 * FareDetails for a tapped route. onCreate opens DBOps, calls createEmptyRoutetables and then
 * searchRoutes, closes the database and binds the returned row maps to the list. The click handler
 * copies the chosen row's station numbers, names and direction into Global fields and fills
 * Global.linelist through db.lineDetails. FareDetails and LineDetails then read those fields.
 * Screens pass data to each other through Global rather than intent extras, so each field must be
 * written before the next screen starts.
 */
package in.velnodex.mumbaiindi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.velnodex.mumbaiindi.adapter.SpAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class FareRouteList extends Activity {
    /**
     * One DBOps serves the whole activity. It is opened and closed around each query, and closed
     * again in onDestroy.
     */
    DBOps db = new DBOps(this);
    private final Context myContext = this;

    Vibrator Vib;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_list);
        Vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The launching screen must set both station codes. If either code is empty, the activity
        // is finished.
        if (Global.sstn.equals("") || Global.dstn.equals("")) {
            Log.i(getClass().getSimpleName(), "Global.sstn/dstn are empty, closing RouteList activity to avoid crashes");
            finish();
            return;
        }

        try {
            db.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs after openDataBase and before searchRoutes, in that order, on the same open
        // connection.
        db.createEmptyRoutetables();

        ArrayList<HashMap<String, String>> mylist = db.searchRoutes();
        // The database is closed as soon as the query returns. The list only uses the returned
        // maps.
        db.close();

        final ListView list = (ListView) findViewById(R.id.listRoutes);
        // Keys "1", "2" and "3" of each row map fill the line, from-name and to-name views. The
        // keys "4", "5" and "6" are not shown but are read by the click handler.
        list.setAdapter(new SpAdapter(this, mylist,
                R.layout.listrows,
                new String[]{"1",
                        "2",
                        "3"},
                new int[]{R.id.line,
                        R.id.fnam,
                        R.id.tnam}));


        //Shows users how many routes they have to choose from
        if (Global.toggleToast.equals("ON"))
        {
            // Global.counter is inserted as a string, together with the two station names, into a
            // format resource. It is read here, after searchRoutes has run.
            Toast.makeText(getBaseContext(),
                    String.format(getResources().getString(R.string.RLShowingToast), Global.counter, Global.sname, Global.dname),
                    Toast.LENGTH_LONG).show();
        }
        //------------------------------------------------


        setTitle(String.format(getResources().getString(R.string.RLTitle), Global.sname, Global.dname));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg) {
                HashMap<String, String> o = (HashMap<String, String>) list
                        .getItemAtPosition(position);
                // Global.line is overwritten even when the tap is then ignored by the check below.
                Global.line = o.get("6");
                // Position 0 is never acted on. Rows whose line key "6" is empty are also skipped,
                // so only later rows that carry a line open the details.
                if (position > 0 && !Global.line.equals("")) {
                    if (Global.toggleVibration.equals("ON")) {
                        Vib.vibrate(50);
                    }
                    String f = o.get("4");
                    String t = o.get("5");

                    // The smaller station number always goes into stnrf. For example, f="12" and
                    // t="5": 5 > 12 is false, so stnrf="5", stnrt="12" and ascdesc="DESC". Equal
                    // numbers also take the DESC branch. Non-numeric text makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(t) > Integer.parseInt(f)) {
                        Global.stnrf = f;
                        Global.stnrt = t;
                        Global.ascdesc = "ASC";
                    } else {
                        Global.stnrf = t;
                        Global.stnrt = f;
                        Global.ascdesc = "DESC";
                    }

                    Global.stnrfnam = o.get("2");
                    Global.stnrtnam = o.get("3");
                    try {
                        db.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // The value "RouteList" makes LineDetails build its title from stnrfnam and
                    // stnrtnam.
                    Global.lineDetailsCallingActivity = "RouteList";
                    // Global.linelist is given a fresh empty list before db.lineDetails() runs on
                    // the reopened database.
                    Global.linelist = new ArrayList<HashMap<String, String>>();
                    db.lineDetails();
                    db.close();
                    startActivity(new Intent(myContext, FareDetails.class));
                }
            }
        });
    }

    /**
     * Maps Global.line to a line group: c1–c4 give "CR", h1–h4 give "HR", w1–w2 give "WR", and any
     * other code gives an empty string. It then starts the activity registered for that action
     * string, passing the group and both station names as extras.
     */
    protected void callTimetable() {

        String line = "";

        if (Global.line.equals("c1") || Global.line.equals("c2") || Global.line.equals("c3") || Global.line.equals("c4"))
            line = "CR";

        if (Global.line.equals("h1") || Global.line.equals("h2") || Global.line.equals("h3") || Global.line.equals("h4"))
            line = "HR";

        if (Global.line.equals("w1") || Global.line.equals("w2"))
            line = "WR";

        Intent callTT = new Intent("com.miin.mumbaitraintimetable.tlist");
        callTT.putExtra("trainLine", line);
        callTT.putExtra("Sourcevaltxt", Global.stnrfnam);
        callTT.putExtra("Destinationvaltxt", Global.stnrtnam);
        startActivity(callTT);




    }


    /**
     * Shows the action bar's up arrow on API 11 and later. getActionBar is not reached on older
     * versions.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The home/up item returns to the parent activity declared for this one. Every other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the database a final time when the activity is destroyed. This covers the case where
     * the activity ends between an open and a close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null) {

            db.close();
        }
    }
}
