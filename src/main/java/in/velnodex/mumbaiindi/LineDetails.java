/*
 * Shows the stations of the line picked on an earlier screen. The rows come from Global.linelist,
 * and the header is coloured by the first letter of Global.line. An ad banner sits on the screen,
 * and a timetable button appears only for suburban line codes. Tapping a station row whose key "8"
 * is non-empty stores that row in Global.stationMap and its name in Global.station, then opens
 * MapsView. The button maps the line code to a group and starts Trainlist with the group, both
 * station names and the language.
 */
package in.velnodex.mumbaiindi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.velnodex.mumbaiindi.servicesmap.MapsView;

import java.util.HashMap;

public class LineDetails extends Activity {

    /**
     * This DBOps is never opened in this class. It is only closed in onDestroy.
     */
    DBOps db = new DBOps(this);
    private final Context myContext = this;
    Vibrator Vib;
    TextView tvTitle;
    ConnectivityManager cm;
    NetworkInfo ni;
    String installSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.line_details);
        Vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        AdView add1 = new AdView(this);
        add1.setAdSize(AdSize.SMART_BANNER);
        add1.setAdUnitId(getResources().getString(R.string.add_key));

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.aadlayout1);
        layout1.addView(add1);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        add1.loadAd(adRequest1);


        tvTitle = (TextView) findViewById(R.id.textView);
        // An empty list gives nothing to show, so the activity is finished.
        if (Global.linelist.isEmpty()) {
            Log.i(getClass().getSimpleName(), "Global.linelist is empty, closing LineDetails activity to avoid crashes");
            finish();
        }

        // The localized title is used only when FareRouteList opened this screen. The text header
        // is set in every case.
        if (Global.lineDetailsCallingActivity.equals("RouteList")) {
            setTitle(String.format(getResources().getString(R.string.LDTitle), Global.stnrfnam, Global.stnrtnam));
        }
        tvTitle.setText("Line Details : " + Global.stnrfnam + "->" + Global.stnrtnam);

        TextView ttButton = (TextView) findViewById(R.id.ttButton);
        // Hidden when opened from AtoBFragment. Otherwise it is shown only for c1–c4, h1–h4 and
        // w1–w2, the same codes that ttButton maps to CR, HR or WR.
        if (Global.lineDetailsCallingActivity.equals("AtoBFragment")) {
            ttButton.setVisibility(View.GONE);
        } else {
            if (Global.line.equals("c1") || Global.line.equals("c2") || Global.line.equals("c3")
                    || Global.line.equals("c4") || Global.line.equals("h1") || Global.line.equals("h2")
                    || Global.line.equals("h3") || Global.line.equals("h4") || Global.line.equals("w1")
                    || Global.line.equals("w2"))
                ttButton.setVisibility(View.VISIBLE);
            else
                ttButton.setVisibility(View.GONE);

        }
        TextView lH = (TextView) findViewById(R.id.lineHeader);
        lH.setText(Global.linenam);
        lH.setTextColor(Color.WHITE);
        int linBackCol = Color.WHITE;
        // The first character picks the colour. For example, "h2" gives "h" and so the hr colour.
        // Any letter other than c, w, h, o or m leaves a white background under the white text.
        // substring(0,1) throws on an empty Global.line.
        String linH = Global.line.substring(0, 1);
        if (linH.equals("c"))
            linBackCol = getResources().getColor(R.color.cr);
        if (linH.equals("w"))
            linBackCol = getResources().getColor(R.color.wr);
        if (linH.equals("h"))
            linBackCol = getResources().getColor(R.color.hr);
        if (linH.equals("o"))
            linBackCol = getResources().getColor(R.color.mono);
        if (linH.equals("m"))
            linBackCol = getResources().getColor(R.color.met1);
        lH.setBackgroundColor(linBackCol);

        final ListView list = (ListView) findViewById(R.id.lineDetails);
        // Row keys "1", "C", "W", "H", "O" and "M" fill the name view and one marker view per
        // line.
        list.setAdapter(new SimpleAdapter(this, Global.linelist,
                R.layout.listrowd, new String[]{"1", "C", "W", "H", "O", "M"},
                new int[]{R.id.nam, R.id.CR, R.id.WR, R.id.HR, R.id.MONO,
                        R.id.MET1}));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg) {

                // The tapped row's map becomes the shared station map that MapsView can read. Key
                // "1" holds the station name.
                Global.stationMap = (HashMap<String, String>) list.getItemAtPosition(position);
                final String checkstn = Global.stationMap.get("8");
                Global.station = Global.stationMap.get("1");
                // A null or empty value under key "8" means the row is not opened on the map.
                if (checkstn != null && !checkstn.equals("")) {

                    startActivity(new Intent(myContext, MapsView.class));

                }
            }
        });
    }


    /**
     * Takes a View so that it can serve as a click handler bound by name. It vibrates only when
     * the setting is exactly "ON".
     */
    public void ttButton(View v) {
        if (Global.toggleVibration.equals("ON")) {
            Vib.vibrate(100);
        }
        String line = "";

        // For example, "w1" becomes "WR". Any code outside c1–c4, h1–h4 and w1–w2 leaves line as
        // an empty string.
        if (Global.line.equals("c1") || Global.line.equals("c2") || Global.line.equals("c3") || Global.line.equals("c4"))
            line = "CR";

        if (Global.line.equals("h1") || Global.line.equals("h2") || Global.line.equals("h3") || Global.line.equals("h4"))
            line = "HR";

        if (Global.line.equals("w1") || Global.line.equals("w2"))
            line = "WR";

        installSource = getPackageManager().getInstallerPackageName(getApplicationInfo().packageName);

        // getInstallerPackageName returns null when no installer is recorded, so the null is
        // replaced with "not found".
        if (installSource == null) {
            installSource = "not found";
        }

        // An explicit intent to Trainlist. The extras carry the line group, the from and to names
        // that FareRouteList stored, and the current language.
        Intent callTT = new Intent(this, Trainlist.class);
        callTT.putExtra("trainLine", line);
        callTT.putExtra("Sourcevaltxt", Global.stnrfnam);
        callTT.putExtra("Destinationvaltxt", Global.stnrtnam);
        callTT.putExtra("langu", Global.language);
        startActivity(callTT);


    }

    /**
     * Shows the action bar's up arrow on API 11 and later only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (db != null) {

            db.close();
        }
    }
}
