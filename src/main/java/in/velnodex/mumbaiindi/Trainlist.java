/*
 * Shows the trains between two stations around a time held in Global.time_in_minutes, taking
 * station names, line and language from the starting intent. onCreate fills in the time from the
 * clock when it is 0 and applies the chosen locale. It then builds a temporary timetable table,
 * reads it into the list and deletes it again. The earlier and later buttons shift the time by two
 * hours and restart the activity with the same intent, so onCreate reruns the query. Tapping a
 * train row stores its key, title text and start and end stations in Global and opens
 * Traindetails.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.velnodex.mumbaiindi.adapter.SpAdaptertime;
import in.velnodex.mumbaiindi.database.Database;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class Trainlist extends Activity {

	TextView tvTitle;
	ProgressBar pb;
	private String countmessage = "0";
	Database db = new Database(this);
	Vibrator Vib;
	ArrayList<HashMap<String, String>> getTimeData;
	int listcount=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent callTT = getIntent();
			
		
		Global.trainLine = callTT.getStringExtra("trainLine");
		Global.Sourcevaltxt = callTT.getStringExtra("Sourcevaltxt");
		Global.Destinationvaltxt = callTT.getStringExtra("Destinationvaltxt");
		Global.language = callTT.getStringExtra("langu");
		// Fast-train filtering is reset to "No" on every launch, including the restarts from the
		// earlier and later buttons.
		Global.Fast_Trains_checkbox = "No";
		
	
		// A value of 0 means no time was chosen, so the current clock time is used; for example,
		// 9:30 gives 9 * 60 + 30 = 570. Any other value, such as one shifted by the buttons, is
		// kept.
		if (Global.time_in_minutes == 0) {
			int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			int min = Calendar.getInstance().get(Calendar.MINUTE);
			

			Global.time_in_minutes = hours * 60 + min;
		}
		
		try {
			db.createDataBase();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// Language "hi" or "mr" selects that locale, and any other value selects "en". The
		// configuration is updated before setContentView so that the layout and strings load in
		// that locale.
		Locale locale = Locale.getDefault();
		if (Global.language.equals("hi")){
		locale = new Locale("hi");
		}
		else if (Global.language.equals("mr")){
			locale = new Locale("mr");
		}
		else {
			locale = new Locale("en");
		}
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_trainlist);
		Vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
	    AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(getResources().getString(R.string.add_key));
	    LinearLayout list_train_adlayout= (LinearLayout)findViewById(R.id.aadlayout1);
	    list_train_adlayout.addView(adView);
	 	AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		
		
		

		tvTitle = (TextView) findViewById(R.id.textView);
		tvTitle.setText(Global.Sourcevaltxt + " => "+ Global.Destinationvaltxt);
		
		
		final ListView list = (ListView) findViewById(R.id.listTrains);
		
		if (Global.Sourcevaltxt.equals("temp") || Global.Destinationvaltxt.equals("temp"))
			finish();


		
		try {
			db.openDataBase();
		  } catch (SQLException e2) {
		  e2.printStackTrace();
		  }
		  
		Log.i(this.getClass().getSimpleName(), "DB Open 1st time");
		 
		// createTempTimetableTable runs before getTimeTable reads the rows.
		// deleteTempTimetableTableCloseDB is called only after the rows are in the adapter.
		db.createTempTimetableTable();
	
		getTimeData=db.getTimeTable();
		
		list.setAdapter(new SpAdaptertime(
				this,
				getTimeData,
				R.layout.trainlistrowst,
				new String[] { "1", "2", "3", "4", "5","6"},
				new int[] { R.id.trainkey, R.id.sourcetime, R.id.destinationtime,
						R.id.speed, R.id.cars, R.id.startdest }));

		
		
			// The first two rows are not trains; they are the same two rows the click handler
			// skips. So 5 rows give listcount 3, and two rows or fewer leave listcount at 0.
			if(list.getCount()>2){
			listcount = list.getCount() - 2;
			
			countmessage = String.format(getResources().getString(R.string.TLTrainCount),listcount,Global.Sourcevaltxt,Global.Destinationvaltxt);
		}else{

			countmessage = String.format(getResources().getString(R.string.TLNoTrain),Global.Sourcevaltxt,Global.Destinationvaltxt);
		}

		db.deleteTempTimetableTableCloseDB();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				HashMap<String, String> map = (HashMap<String, String>) list.getItemAtPosition(pos);

				if (pos > 1 ) {
					Global.trainkeydd = map.get("1");
					String stime = map.get("2");
					String speed = map.get("4");
					Global.detmes=String.format(getResources().getString(R.string.TDTitle), speed,Global.Sourcevaltxt,
							stime);
				 
					// Key "6" holds the start and end stations joined by "-", which are split into
					// startstat and deststat.
					String[] sdtemp = map.get("6").split("-");
					Global.startstat=sdtemp[0];
					Global.deststat=sdtemp[1];
					
					Intent in = new Intent(getApplicationContext(),Traindetails.class);
					startActivity(in);
				}
			}
		});

	}
	

	@Override
	protected void onStart() {
	
		super.onStart();
		pb = (ProgressBar) findViewById(R.id.progressBar);
		pb.setVisibility(View.GONE);
		TextView tv1 = (TextView) findViewById(R.id.div);
		// onStart runs after onCreate, so listcount is already set when the footer text is built.
		countmessage = String.format(getResources().getString(R.string.TLFooterText),listcount);
		tv1.setText(countmessage);
	}

	public void prevButton(View v) {
		// Moves two hours back and wraps past midnight. For example, 60 becomes -60, then 1380,
		// and 120 becomes 1440, since 0 would read as no time set.
		Global.time_in_minutes = Global.time_in_minutes - 120;
		
		if (Global.time_in_minutes <= 0) {
			Global.time_in_minutes = 1440 + Global.time_in_minutes;
		}

		if (Global.toggleVibration.equals("ON")) {
			Vib.vibrate(50);
		}

		pb.setVisibility(View.VISIBLE);
		// Restarting with the same intent reruns onCreate with the new time while the progress bar
		// shows.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	public void laterButton(View v) {
		Global.time_in_minutes = Global.time_in_minutes + 120;

		// For example, 1400 + 120 = 1520 wraps to 80, while exactly 1440 is kept, matching
		// prevButton's use of 1440 for midnight.
		if (Global.time_in_minutes > 1440 ) {
			Global.time_in_minutes = Global.time_in_minutes -1440;
		}

		if (Global.toggleVibration.equals("ON")) {
			Vib.vibrate(50);
		}

		pb.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
		        NavUtils.navigateUpFromSameTask(this);
		        return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(db!=null)db.close();
	}
}
