/*
 * Lists stations by line, with five text views acting as tabs. Each tab rebuilds Global.linelist
 * by setting Global.line to one or more line codes and calling db.lineDetails for each, then binds
 * the list through a SimpleAdapter. crButton runs once on creation, after the database is created
 * and opened. Tapping a row stores its map in Global.stationMap and its key "1" value in
 * Global.station, and opens MapsView only when key "8" holds text. All tab handlers share one
 * DBOps and open and close it around their calls.
 */
package in.velnodex.mumbaiindi.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.velnodex.mumbaiindi.DBOps;
import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;
import in.velnodex.mumbaiindi.servicesmap.MapsView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class StationFragment extends Fragment{

	DBOps db;
	ListView list;
	TextView tvCR, tvWR, tvHR, tvMono, tvMOne;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.allstations, container, false);
		
		
		tvCR = (TextView) v.findViewById(R.id.textView6);
		tvWR = (TextView) v.findViewById(R.id.textView5);
		tvHR = (TextView) v.findViewById(R.id.textView4);
		tvMono = (TextView) v.findViewById(R.id.textView3);
		tvMOne = (TextView) v.findViewById(R.id.textView2);

		list = (ListView) v.findViewById(R.id.lineDetails);
		
		tvCR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				crButton();
				
			}
		});
		
		tvWR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				wrButton();
				
			}
		});
		
		tvHR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hrButton();
				
			}
		});
		
		tvMono.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				monoButton();
				
			}
		});
		
		tvMOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				met1Button();
				
			}
		});

		// Assigned before crButton below, which needs both db and list set.
		db = new DBOps(getActivity());

		try {

			db.createDataBase();

			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Fills the list with crButton's lines so the screen is not empty on first show.
		crButton();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg) {
				// Each item is one of the HashMaps in Global.linelist, which is why the cast
				// holds.
				Global.stationMap = (HashMap<String, String>) list.getItemAtPosition(position);

				String checkstn = Global.stationMap.get("8");
				Global.station = Global.stationMap.get("1");
				// Rows whose key "8" is missing or empty only update Global.stationMap and
				// Global.station; the rest also open MapsView.
				if (checkstn == null || checkstn.equals("")) {

					
				} else{
					
					startActivity(new Intent(getActivity(), MapsView.class));
				}
			}
		});

		return v;
	}
	
	public static StationFragment newInstance(String text) {
		StationFragment f = new StationFragment();

		return f;
	}
	public void crButton() {

		// Clearing the adapter first removes the old rows before the list is rebuilt.
		list.setAdapter(null);

		// A fresh list each time, so rows from an earlier tab do not carry over; the adapter below
		// is built from it after the lineDetails calls.
		Global.linelist = new ArrayList<HashMap<String, String>>();

		// Set before any lineDetails call, as every tab handler does.
		Global.lineDetailsCallingActivity = "Main";

		try {
			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// Global.line is set before each lineDetails call, and the four calls run in order c1 to
		// c4 on the one open connection.
		Global.line = "c1";

		db.lineDetails();

		Global.line = "c2";

		db.lineDetails();

		Global.line = "c3";

		db.lineDetails();

		Global.line = "c4";

		db.lineDetails();

		db.close();

		// Keys "1", "C", "W", "H", "O" and "M" bind in order to the six row views; SimpleAdapter
		// shows an empty string where a row lacks a key.
		ListAdapter listadapter = new SimpleAdapter(getActivity(),
				Global.linelist, R.layout.listrowd, new String[] { "1", "C",
						"W", "H", "O", "M" }, new int[] { R.id.nam, R.id.CR,
						R.id.WR, R.id.HR, R.id.MONO, R.id.MET1 });
		list.setAdapter(listadapter);

	}

	public void wrButton() {

		list.setAdapter(null);

		Global.linelist = new ArrayList<HashMap<String, String>>();

		Global.lineDetailsCallingActivity = "Main";

		try {
			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// Same steps as crButton, with the two codes w1 and w2.
		Global.line = "w1";

		db.lineDetails();

		Global.line = "w2";

		db.lineDetails();

		db.close();

		ListAdapter listadapter = new SimpleAdapter(getActivity(),
				Global.linelist, R.layout.listrowd, new String[] { "1", "C",
						"W", "H", "O", "M" }, new int[] { R.id.nam, R.id.CR,
						R.id.WR, R.id.HR, R.id.MONO, R.id.MET1 });

		list.setAdapter(listadapter);

	}

	public void hrButton() {
		list.setAdapter(null);
		Global.linelist = new ArrayList<HashMap<String, String>>();

		Global.lineDetailsCallingActivity = "Main";

		try {
			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// Four codes, h1 to h4, each set just before its lineDetails call.
		Global.line = "h1";
		db.lineDetails();

		Global.line = "h2";
		db.lineDetails();

		Global.line = "h3";
		db.lineDetails();

		Global.line = "h4";
		db.lineDetails();

		db.close();

		ListAdapter listadapter = new SimpleAdapter(getActivity(),
				Global.linelist, R.layout.listrowd, new String[] { "1", "C",
						"W", "H", "O", "M" }, new int[] { R.id.nam, R.id.CR,
						R.id.WR, R.id.HR, R.id.MONO, R.id.MET1 });

		list.setAdapter(listadapter);

	}

	public void monoButton() {
		list.setAdapter(null);
		Global.linelist = new ArrayList<HashMap<String, String>>();

		Global.lineDetailsCallingActivity = "Main";

		try {
			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// One code only; the toast is shown after the list is bound.
		Global.line = "o1";
		db.lineDetails();

		db.close();

		ListAdapter listadapter = new SimpleAdapter(getActivity(),
				Global.linelist, R.layout.listrowd, new String[] { "1", "C",
						"W", "H", "O", "M" }, new int[] { R.id.nam, R.id.CR,
						R.id.WR, R.id.HR, R.id.MONO, R.id.MET1 });

		list.setAdapter(listadapter);
		Toast.makeText(getActivity(),"This line is operational between Chembur and Wadala only",
				Toast.LENGTH_LONG).show();
	}

	public void met1Button() {
		
		list.setAdapter(null);
		Global.linelist = new ArrayList<HashMap<String, String>>();

		Global.lineDetailsCallingActivity = "Main";

		try {
			db.openDataBase();

		} catch (SQLException e) {

			e.printStackTrace();

		}

		// Single code m1; the rest follows crButton.
		Global.line = "m1";
		db.lineDetails();

		db.close();

		ListAdapter listadapter = new SimpleAdapter(getActivity(),
				Global.linelist, R.layout.listrowd, new String[] { "1", "C", "W",
						"H", "O", "M" }, new int[] { R.id.nam, R.id.CR, R.id.WR,
						R.id.HR, R.id.MONO, R.id.MET1 });

		list.setAdapter(listadapter);

	}

}
