/*
 * Loads the stops of one train from the bundled database and lists them under the trip title. The
 * query takes its inputs from Global, and Global.textctrip is read only after getTrainDetails has
 * run, because that call builds the title.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import in.velnodex.mumbaiindi.database.Database;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stops of the train tapped in Trainlist (Global.trainkeydd, startstat, deststat and detmes),
 * each with its time, under the trip title that Database.getTrainDetails builds.
 */
public class Traindetails extends Activity {

	Database db = new Database(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traindetails);

		// Open failures are only printed, so getTrainDetails still runs afterwards.
		try {
			db.createDataBase();
			db.openDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<HashMap<String, String>> stops = db.getTrainDetails();
		db.close();

		TextView tvTitle = (TextView) findViewById(R.id.textView);
		tvTitle.setText(Global.textctrip);

		ListView list = (ListView) findViewById(R.id.listTrains);
		// Key "1" of each stop row fills R.id.line and key "2" fills R.id.fnam.
		list.setAdapter(new SimpleAdapter(this, stops, R.layout.liststndet,
				new String[] { "1", "2" }, new int[] { R.id.line, R.id.fnam }));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null)
			db.close();
	}
}
