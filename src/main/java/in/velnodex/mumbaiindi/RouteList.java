/*
 * Shows the routes between the source and destination stations chosen earlier, read through shared
 * Global fields. onCreate sets the title and closes the screen if no station codes are set.
 * Otherwise it starts GetRouteList, which runs the route search off the main thread behind a
 * non-cancelable progress dialog and fills mylist. onPostExecute binds mylist to the list. Tapping
 * a row after the first stores that row's station range and line in Global, loads line details
 * through the database and opens LineDetails.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.velnodex.mumbaiindi.database.RouteListAda;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class RouteList extends Activity{
	TextView tvTitle;
	DBOps db = new DBOps(this);
	WrappedListView list;
	Vibrator Vib;
	/**
	 * GetRouteList writes this list on its worker thread and the click handler reads it. Adapter
	 * positions index straight into it because the adapter is built from this same list.
	 */
	ArrayList<HashMap<String, String>> mylist;
	private final Context myContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.route_list);
		Vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.add_key));
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.aadlayout1);
		layout1.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		tvTitle = (TextView) findViewById(R.id.textView);
		list = (WrappedListView) findViewById(R.id.listRoutes);
		
		tvTitle.setText(Global.sname+"->"+Global.dname+" Routes");
		
		// An empty source or destination code means no search was set up, so the activity is
		// finished before the task below starts.
		if(Global.sstn.equals("") || Global.dstn.equals("")){
			Log.i(this.getClass().getSimpleName(), "Global.sstn/dstn are empty, closing RouteList activity to avoid crashes");
			finish();
			return;
		}
		
		new GetRouteList().execute();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				HashMap<String, String> map = mylist.get(pos);
				Global.line = map.get("6");
		
				// Row 0 is never acted on, and neither is any row whose key "6" line value is
				// empty.
				if (pos > 0 && ! Global.line.equals("")) {

					if (Global.toggleVibration.equals("ON")) {
						Vib.vibrate(50);
					}
				
					String f = map.get("4");
					String t = map.get("5");
					// Keys "4" and "5" are compared as integers so that stnrf always gets the
					// smaller one. For example, f = 12 and t = 5 give stnrf 5, stnrt 12 and
					// ascdesc DESC.
					if (Integer.parseInt(t) > Integer.parseInt(f)) {
						Global.stnrf = f;
						Global.stnrt = t;
						Global.ascdesc = "ASC";
					} else {
						Global.stnrf = t;
						Global.stnrt = f;
						Global.ascdesc = "DESC";
					}

					Global.stnrfnam = map.get("2");
					Global.stnrtnam = map.get("3");

					try {
						db.openDataBase();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					Global.lineDetailsCallingActivity = "RouteList";
					// lineDetailsCallingActivity and a fresh, empty linelist are set before
					// db.lineDetails() runs. The database is closed before LineDetails starts.
					Global.linelist = new ArrayList<HashMap<String, String>>();
					db.lineDetails();
					db.close();

					Intent in = new Intent(myContext,LineDetails.class);
					startActivity(in);
				}
			}
		});
	}

	public class GetRouteList extends AsyncTask {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(RouteList.this);
			pd.setTitle(getResources().getString(R.string.app_name));
			pd.setMessage("Please wait..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				try{
					db.openDataBase();
				}catch (SQLException e) {
					e.printStackTrace();
				}
				// createEmptyRoutetables runs before searchRoutes on the same open connection. If
				// an exception is thrown, mylist keeps its old value and the task still returns
				// null, so onPostExecute runs either way.
				db.createEmptyRoutetables();
				mylist = db.searchRoutes();
				db.close(); 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// An empty or failed search leaves the list with no adapter, so no row can be tapped.
			if(mylist!=null && mylist.size()!=0)
				list.setAdapter(new RouteListAda(RouteList.this, mylist));

			if (pd.isShowing())
				pd.dismiss();

		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(db!=null)db.close();
	}
}
