/*
 * Lets the user choose a source and a destination station from two autocomplete fields, then opens
 * RouteList. Both fields share one adapter filled from db.getStations(). Each pick, and the search
 * button, writes Global.sname or Global.dname and sets Global.spinner to "S" or "D" before calling
 * db.spinnerStationSelect. Those globals are the state shared with DBOps and the next screen.
 * Every lookup opens the database first and closes it afterwards, because onCreateView closes it
 * once the listeners are wired.
 */
package in.velnodex.mumbaiindi.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import in.velnodex.mumbaiindi.DBOps;
import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;
import in.velnodex.mumbaiindi.RouteList;

import java.io.IOException;
import java.sql.SQLException;

public class AtoBFragment extends Fragment {

	/**
	 * Both fields use the same adapter, so they offer the same station list.
	 */
	AutoCompleteTextView autoSource, autoDestination;
	Button btnSearch;
	DBOps db;
	/**
	 * Hold the last picked names; the search handler overwrites them with the fields' current
	 * text.
	 */
	String srcStn, desStn;
	ArrayAdapter<String> autocompadapter;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Declared final because the item listeners capture it to hide the keyboard.
		final View v = inflater.inflate(R.layout.atobfragment, container, false);
		context=getActivity();
		db = new DBOps(getActivity());
		autoSource = (AutoCompleteTextView) v.findViewById(R.id.autoSource);
		autoDestination = (AutoCompleteTextView) v
				.findViewById(R.id.autoDestination);
		btnSearch = (Button) v.findViewById(R.id.btnSearch);
		hideKeyboardFrom(context, v);
		// createDataBase runs before openDataBase; failures are only printed, so getStations below
		// still runs.
		try {
			db.createDataBase();

			db.openDataBase();
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		String[] stations = db.getStations();

		autocompadapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, stations);
		// A threshold of 1 shows suggestions after the first typed character.
		autoSource.setThreshold(1);
		autoDestination.setThreshold(1);
		autoSource.setAdapter(autocompadapter);
		autoDestination.setAdapter(autocompadapter);
		autoSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {

				AtoBFragment.hideKeyboardFrom(context,v);
				// getItem reads the adapter's filtered list, so pos picks the suggestion actually
				// shown.
				srcStn = autocompadapter.getItem(pos);
				String name = autocompadapter.getItem(pos);

				if (name != null) {

					Global.spinner = "S";

					Global.sname = name;

					try {

						// Reopened here because onCreateView closes the database at its end.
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
								Global.sline.get(count).substring(0, 1);

							}

						}

					}

				}

			}
		});
		autoDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {

				hideKeyboardFrom(context,v);
				desStn = autocompadapter.getItem(pos);
				String name = autocompadapter.getItem(pos);
				if (name != null) {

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

								Global.dline.get(count).substring(0, 1);

							}

						}

					}

				}

			}

		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Both fields must be non-empty and differ ignoring case; for example "Kurla" and
				// "kurla" fail this test and show the toast.
				if (!(autoSource.getText().toString()).isEmpty()
						&& !(autoDestination.getText().toString()).isEmpty()
						&& !(autoSource.getText().toString())
								.equalsIgnoreCase(autoDestination.getText()
										.toString())) {
					// The fields' text is searched, picked or typed, and its station codes are looked
					// up again, so a name typed or edited after a pick is not lost.
					Global.sname = srcStn = autoSource.getText().toString();
					Global.dname = desStn = autoDestination.getText().toString();
					try {

						db.openDataBase();

					} catch (SQLException e) {

						e.printStackTrace();
					}
					// Global.spinner is set before each call, source first and then destination,
					// both on the one open connection.
					Global.spinner = "S";
					db.spinnerStationSelect();
					Global.spinner = "D";
					db.spinnerStationSelect();
					db.close();
					startActivity(new Intent(getActivity(), RouteList.class));

				} else {
					Toast.makeText(getActivity(),
							"please check fill information", Toast.LENGTH_LONG)
							.show();
				}

			}

		});

		// Closed once the station list is loaded; each handler opens it again when needed.
		db.close();

		return v;

	}

	public static AtoBFragment newInstance(String text) {
		AtoBFragment f = new AtoBFragment();

		return f;
	}

	/**
	 * Static so the anonymous listeners can call it through the class name; context must be
	 * non-null, and flag 0 asks for no extra hide options.
	 */
	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context

		.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}
}
