/*
 * Lists the lines that serve the station held in Global.stationMap, each with any via note, under
 * a header row, and can open a map at that station. The line list comes from Global.linenames when
 * that is filled; otherwise it comes from db.fetchLines and is cached there. For each line,
 * Global.vialist supplies the via text and stationMap decides whether the row is shown. SpAdapter
 * renders the rows from keys 1 to 3.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import in.velnodex.mumbaiindi.servicesmap.MapsView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StationDetails extends Activity {
	
	DBOps db = new DBOps(this);
	NetworkInfo ni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_details);

		// With no selected station, the screen closes before any lookup.
		if (Global.stationMap == null) {
			finish();
			return;
		}
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
		
		// if we already have a list 
		if (Global.linenames!=null && Global.linenames.size() > 0)
			mylist = Global.linenames;
		else {		// retrieve all lines from the DB
			try {
				db.openDataBase();				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// load list of lines from lines table
			mylist = db.fetchLines();
			db.close();
			
			// if list is valid, set it global linenames so that it can be used when next station is looked-up and the list needn't be refetched from DB
			if (mylist != null)
				Global.linenames = mylist;
		}
		
		HashMap<String, String> map;
		HashMap<String, String> map1 = new HashMap<String, String>();

		ArrayList<HashMap<String, String>> stnlines = new ArrayList<HashMap<String, String>>();
		// Row 0 is a header holding only key "1": the SDLines format filled with Global.station.
		map1.put("1", String.format(getResources().getString(R.string.SDLines), Global.station));
		stnlines.add(map1);
		String lincode, linename, via, ststn, viamstn, viamline;
		
		if(mylist != null){
			
			int maxcount = mylist.size();
			for (int count = 0; count < maxcount; count++) {
				map = mylist.get(count);

				lincode = map.get("lincode");
				linename = map.get("name");
				
				String lincodeL = lincode.toLowerCase(Locale.UK);
				
				via="";
			
				Integer viamax = Global.vialist.size(); 
				
				ststn = Global.stationMap.get("stn");
				// The via text comes from the first via entry whose station equals this station's
				// "stn" and whose line, cut to its first character, equals the lowercase line
				// code. If none matches, via stays empty.
				for (Integer viacount = 0; viacount < viamax; viacount++) {
					HashMap<String, String> viamap = Global.vialist.get(viacount);
					viamstn = viamap.get("stn");
					viamline = viamap.get("line");
					if (viamline.length() > 1)
						viamline = viamline.substring(0, 1);
					if (viamstn.equals(ststn) &&  viamline.equals(lincodeL)) {
						via = "via " + viamap.get("vianame");
						break;
					}
				}
				
				// stationMap is also keyed by line code. A non-null, non-empty value there is
				// taken to mean the station lies on that line.
				String stnlincode = Global.stationMap.get(lincode);
				
				// This station is on that line 
				if (stnlincode != null && !stnlincode.equals("")){
					map1 = new HashMap<String, String>();
					map1.put("1", linename);
					map1.put("2", via);
					map1.put("3", "");
					stnlines.add(map1);
				}
			}
		}
		
		ListView list4 = (ListView) findViewById(R.id.listStationDetails);

		list4.setAdapter(new SpAdapter(this,
				stnlines,
				R.layout.liststndet, new String[] { "1","2","3"}, new int[] {R.id.line,R.id.fnam,R.id.tnam}));
	}

	public void stnMap(View v) {

		// Keys "10" and "11" are copied into both the source and the destination coordinate
		// globals. MapsView opens only when both are present.
		Global.tmpsx = Global.stationMap.get("10");
		Global.tmpdx = Global.tmpsx; 
		Global.tmpsy = Global.stationMap.get("11");
		Global.tmpdy = Global.tmpsy; 

		if (Global.tmpsx != null && Global.tmpsy != null) { 
			Global.webservice = "Map";
			Intent in = new Intent(this, MapsView.class);
			startActivity(in);
		}
	}

}
