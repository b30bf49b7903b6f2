/*
 * Shows the home screen: four tiles open the search, nearby-station, fare and amenities screens.
 * It loads a custom font for the labels and an ad banner. Location and storage permissions are
 * requested when the screen is created. The nearby tile asks for them again before it continues.
 * That tile only proceeds when internet is available, all permissions are already granted and the
 * GPS provider is on. Otherwise it opens location settings or shows a toast.
 */
package in.velnodex.mumbaiindi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.velnodex.mumbaiindi.network.ConnectionDetector;
import in.velnodex.mumbaiindi.network.SensorService;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {
    GridView gridView;
    /**
     * The four tappable tiles, found by id in onCreate and each given its own click listener.
     */
    LinearLayout llsech, llnear, llfare, llamin;
    int[] img = {R.drawable.sh1, R.drawable.foff1, R.drawable.frr1, R.drawable.nr11};
    Context ctx;
    Intent mServiceIntent;
    private SensorService mSensorService;

    public Context getCtx() {
        return ctx;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, because window features cannot be
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.homeactivitynew);


        // The result is ignored here. The call is made so that the system permission dialog
        // appears as soon as the screen opens.
        checkAndRequestPermissions();

        llsech = (LinearLayout) findViewById(R.id.llsec);
        llnear = (LinearLayout) findViewById(R.id.llsec1);
        llfare = (LinearLayout) findViewById(R.id.llsec3);
        llamin = (LinearLayout) findViewById(R.id.llsec4);

        TextView textView1 = (TextView) findViewById(R.id.textView16);
        TextView textView2 = (TextView) findViewById(R.id.textView15);
        TextView textView3 = (TextView) findViewById(R.id.textView2);
        TextView textView4 = (TextView) findViewById(R.id.textView3);
        TextView textView5 = (TextView) findViewById(R.id.textView4);


        // Loaded from the app's assets and applied in normal style to all five labels.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/good_times.ttf");

        textView1.setTypeface(typeface, Typeface.NORMAL);
        textView2.setTypeface(typeface, Typeface.NORMAL);
        textView3.setTypeface(typeface, Typeface.NORMAL);
        textView4.setTypeface(typeface, Typeface.NORMAL);
        textView5.setTypeface(typeface, Typeface.NORMAL);


        // The banner is built in code, given the smart banner size and the ad unit id from a
        // string resource, then added to the aadlayout1 container and loaded with a default
        // request.
        AdView add1 = new AdView(this);
        add1.setAdSize(AdSize.SMART_BANNER);
        add1.setAdUnitId(getResources().getString(R.string.add_key));

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.aadlayout1);
        layout1.addView(add1);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        add1.loadAd(adRequest1);


        llsech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);

            }
        });

        llnear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: connectivity, then permissions, then the GPS
                // provider.
                if (ConnectionDetector.isConnectingToInternet(HomeActivity.this)) {
                    // If any permission is missing, this call shows the request dialog and returns
                    // false, so the tap does nothing. The user has to tap again after granting.
                    if (checkAndRequestPermissions()) {
                        LocationManager gps = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                        // Only the GPS provider is checked. A location enabled through other
                        // providers still counts as disabled here.
                        boolean enabled = gps.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if (!enabled) {
                            // Sends the user to the system location settings and explains why in a
                            // toast. The nearby screen is not opened.
                            Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(callGPSSettingIntent);
                            Toast.makeText(getApplicationContext(), "GPS is disabled! Please Open Location Services", Toast.LENGTH_LONG).show();

                        } else {
                            Intent i = new Intent(getApplicationContext(), Nearest_Metro_Station.class);
                            startActivity(i);
                        }
                    }

                } else {
                    Toast.makeText(HomeActivity.this, "No Active Internet Connection is Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FareMain.class);
                startActivity(i);

            }
        });
        llamin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Selectaminities.class);
                startActivity(i);

            }
        });
    }

    /**
     * Builds a list of the missing permissions among fine location, write storage and read
     * storage, and requests them all at once with request code 1. It returns true only when all
     * three were already granted before this call. Whenever a request is issued it returns false,
     * whatever the user then chooses.
     */
    private boolean checkAndRequestPermissions() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list is turned into an array sized to its contents, as requestPermissions
            // expects.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);

            return false;
        }
        return true;
    }
}
