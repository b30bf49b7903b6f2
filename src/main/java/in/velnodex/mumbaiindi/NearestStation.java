/*
 * Finds the station nearest to the device's last network location and lists the lines through it
 * with their branch names. Tapping a row opens Trainlist for that line. onCreate creates and opens
 * the database, then nearbyStation stores the location in Global.lastKnownLat/Lon, calls
 * db.searchStationNearby and reads Global.nearbystation. From that station it builds two lists
 * that share the same positions: line codes and branch names. The click handler reads both lists
 * at the tapped position, so they must stay aligned.
 */
package in.velnodex.mumbaiindi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import in.velnodex.mumbaiindi.adapter.BranName;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class NearestStation extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.neareststation);
        list = (ListView) findViewById(R.id.listview);
        // The application context is used so that DBOps does not hold this activity.
        db = new DBOps(getApplicationContext());
        lm = (LocationManager) getSystemService(LOCATION_SERVICE);

        try {
            // createDataBase runs before openDataBase. Failures are only printed, and the screen
            // continues to nearbyStation.
            db.createDataBase();
            db.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        nearbyStation();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent callTT = new Intent(NearestStation.this, Trainlist.class);
                // The same position indexes lines and branName, because both lists were built in
                // the same order.
                String line = lines.get(pos);
                Global.line = line;
                // Global.line keeps the raw code, such as "c2", while the local variable is mapped
                // to "CR", "HR" or "WR". Other codes pass through unchanged.
                if (Global.line.equals("c1") || Global.line.equals("c2") || Global.line.equals("c3") || Global.line.equals("c4"))
                    line = "CR";

                if (Global.line.equals("h1") || Global.line.equals("h2") || Global.line.equals("h3") || Global.line.equals("h4"))
                    line = "HR";

                if (Global.line.equals("w1") || Global.line.equals("w2"))
                    line = "WR";

                callTT.putExtra("trainLine", line);


                // A branch name such as "A - B" splits into "A " and " B", which trim to "A" and
                // "B". A name without "-" gives a single part, and reading separated[1] then
                // throws ArrayIndexOutOfBoundsException.
                String[] separated = branName.get(pos).split("-");
                Global.stnrfnam = separated[0].trim();
                Global.stnrtnam = separated[1].trim();
                callTT.putExtra("Sourcevaltxt", Global.stnrfnam);
                callTT.putExtra("Destinationvaltxt", Global.stnrtnam);
                callTT.putExtra("langu", Global.language);
                startActivity(callTT);

            }
        });
    }

    DBOps db;
    ListView list;
    ArrayList<String> lines;
    ArrayList<String> branName;
    LocationManager lm;
    Location lastKnownLocation;


    public void nearbyStation() {
        // Either fine or coarse location is enough. Without both, nothing is loaded and the list
        // stays empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Only the network provider's cached fix is used. With no cached fix, the method does
            // nothing further.
            lastKnownLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastKnownLocation != null) {
                Global.lastKnownLat = lastKnownLocation.getLatitude();
                Global.lastKnownLon = lastKnownLocation.getLongitude();

                // Both the Android and the java.sql SQLException are caught and printed, and the
                // search still runs.
                try {
                    db.openDataBase();
                } catch (android.database.SQLException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }


                db.searchStationNearby();

                // Global.nearbystation is read right after searchStationNearby returns.
                final String nearbyStn = Global.nearbystation;
                //For LisView
                lines = new ArrayList<String>();
                branName = new ArrayList<String>();
                lines.clear();
                branName.clear();
                // The returned list replaces the one created and cleared above.
                lines = db.getlinedetails(nearbyStn);

                // Adapter for ListView
                if (lines.size() != 0) {
                    // One branch name is looked up per line code, in the same order, which keeps
                    // the two lists aligned.
                    for (int i = 0; i < lines.size(); i++) {
                        branName.add(db.braName(lines.get(i)));
                    }
                }
                db.close();


                // The adapter is attached only when at least one branch was found. Otherwise the
                // list is left without an adapter.
                if (branName.size() != 0) {
                    BranName adper = new BranName(this, branName, lines);
                    list.setAdapter(adper);

                }
            }
        }


    }


}
