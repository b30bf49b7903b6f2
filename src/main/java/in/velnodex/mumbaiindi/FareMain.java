/*
 * Lets the user pick a line and a source and destination station, then opens FareDetails. Station
 * names for the chosen line come from DBOps.linestn and feed one ArrayAdapter shared by both
 * AutoCompleteTextViews. Picking a suggestion records the name in a field and in Global, then
 * calls db.spinnerStationSelect. The search button checks both picks, writes Global.sname,
 * Global.dname and Global.line with spaces turned into underscores, and starts FareDetails, which
 * reads those values.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.sql.SQLException;

public class FareMain extends Activity {
    Button btnSearch;
    DBOps db;
    Context        context;
    private RadioGroup radioGroup;
    AutoCompleteTextView autoSource, autoDestination;
    ArrayAdapter<String> autocompadapter;
    private RadioButton cr,wr,hr,vashithane ;
    String[] stations;

    //for setting values
    String srcStn,desStn,lines;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faremain);
        //baner code
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);

        String banerkey=getResources().getString(R.string.add_key);
        adView.setAdUnitId(banerkey);

        LinearLayout layout1 = (LinearLayout)findViewById(R.id.aadlayout1);
        layout1.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        //end of baner code
        db = new DBOps(getApplicationContext());
        autoSource = (AutoCompleteTextView) findViewById(R.id.autoSource);
        autoDestination = (AutoCompleteTextView) findViewById(R.id.autoDestination);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        hideKeyboardFrom();

        // The database is created and opened before linestn is first called below; failures are
        // only printed.
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both fields and their adapters are cleared first, so text from the previous
                // line's stations does not stay in the fields.
                autoSource.setText("");
                autoDestination.setText("");
                autoSource.setAdapter(null);
                autoDestination.setAdapter(null);
                // Each button maps to a line code for linestn and a route name for lines. Any
                // other id, such as radioButton4, keeps the previous stations and lines, and the
                // adapter is rebuilt from them.
                if (checkedId == R.id.radioButton) {
                    dbopen();
                    stations = db.linestn("c1");
                    lines="central";
                } else if (checkedId == R.id.radioButton2) {
                    dbopen();
                    stations = db.linestn("w1");
                    lines="western";
                } else if (checkedId == R.id.radioButton3) {
                    dbopen();
                    stations = db.linestn("h1");
                    lines="harbour";

                }
                autocompadapter = new ArrayAdapter<String>(FareMain.this, android.R.layout.select_dialog_item, stations);
                // A threshold of 1 shows suggestions after the first typed character.
                autoSource.setThreshold(1);
                autoDestination.setThreshold(1);
                autoSource.setAdapter(autocompadapter);
                autoDestination.setAdapter(autocompadapter);
            }
        });

        cr = (RadioButton) findViewById(R.id.radioButton);
        wr = (RadioButton) findViewById(R.id.radioButton2);
        hr = (RadioButton) findViewById(R.id.radioButton3);
        vashithane = (RadioButton) findViewById(R.id.radioButton4);


        // Central is loaded by default before any radio change, so stations and lines agree from
        // the start.
        stations = db.linestn("c1");
        lines="central";

        autocompadapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, stations);
        autoSource.setThreshold(1);
        autoDestination.setThreshold(1);
        autoSource.setAdapter(autocompadapter);
        autoDestination.setAdapter(autocompadapter);



        autoSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                hideKeyboardFrom();
                // pos is a position in the filtered suggestion list, and ArrayAdapter.getItem
                // reads from that filtered list, so it returns the tapped name.
                srcStn = autocompadapter.getItem(pos);
                String name = autocompadapter.getItem(pos);
                if (name != null) {
                    // spinnerStationSelect takes no arguments, so the choice is handed over
                    // through Global.spinner and Global.sname, which are set before the call. The
                    // database is opened for the call and closed right after.
                    Global.spinner = "S";
                    Global.sname = name;
                    try {
                        db.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.spinnerStationSelect();
                    db.close();
                    if (Global.sline != null) {

                        int maxcount = Global.sline.size();
                        for (int count = 0; count < maxcount; count++) {
                            if (Global.sline.get(count).length() != 0) {
                                String firstChar = Global.sline.get(count).substring(0, 1);
                            }
                        }

                    }


                }
            }
        });


        autoDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                hideKeyboardFrom();
                desStn=autocompadapter.getItem(pos);
                String name = autocompadapter.getItem(pos);
                if (name != null) {
                    // Same steps as the source handler, using D and Global.dname for the
                    // destination.
                    Global.spinner = "D";
                    Global.dname = name;
                    try {
                        db.openDataBase();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.spinnerStationSelect();
                    db.close();
                    if (Global.dline != null) {
                        int maxcount = Global.dline.size();
                        for (int count = 0; count < maxcount; count++) {
                            if (Global.dline.get(count).length() != 0) {
                                String firstChar = Global.dline.get(count).substring(0, 1);
                            }
                        }
                    }
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stations must have been picked from the suggestions, not only typed
                if (srcStn != null && desStn != null && !autoSource.getText().toString().isEmpty() && !autoDestination.getText().toString().isEmpty() && !autoSource.getText().toString().equalsIgnoreCase(autoDestination.getText().toString())) {
                    // The fields' text is sent, so a name typed after a line change or a return
                    // does not send an earlier pick. Spaces become underscores before the names go
                    // to Global, so Grant Road becomes Grant_Road.
                    srcStn=autoSource.getText().toString().replace(" ","_");
                    desStn=autoDestination.getText().toString().replace(" ","_");
                    Global.sname=srcStn;
                    Global.dname=desStn;
                    Global.line=lines;
                    startActivity(new Intent(getApplicationContext(), FareDetails.class));
                } else {
                    Toast.makeText(getApplicationContext(), "please check fill information" , Toast.LENGTH_LONG).show();
                }



            }
        });

    }
    //hides a key-board
    public void hideKeyboardFrom() {
        // Uses the focused view's window token; when no view has focus, the method does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }
    /**
     * Runs before each linestn call in the radio listener, because the item click handlers close
     * the database after use.
     */
    public void  dbopen(){
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //when comenback then clear text
 @Override
    protected void onResume() {
        super.onResume();
        // Clearing both fields on return makes the emptiness check reject a search until stations
        // are entered again.
        autoSource.setText("");
        autoDestination.setText("");

    }
}
