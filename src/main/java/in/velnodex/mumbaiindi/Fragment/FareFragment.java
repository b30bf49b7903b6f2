/*
 * Shows a fare search where source and destination autocomplete fields are filled from
 * db.getStations(). Each pick writes Global.sname or Global.dname and sets Global.spinner to "S"
 * or "D" before db.spinnerStationSelect; search repeats those lookups on the fields' current text.
 * Search then starts FareRouteList and also loads a fare page URL, built from Global.farePage,
 * into the embedded WebView. The WebView client keeps link loads inside the view and shows a
 * progress dialog while resources load. When the page finishes, it hides the input layout and
 * shows the WebView. The database is opened and closed around each lookup.
 */
package in.velnodex.mumbaiindi.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.velnodex.mumbaiindi.DBOps;
import in.velnodex.mumbaiindi.FareRouteList;
import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;

import java.io.IOException;
import java.sql.SQLException;

public class FareFragment extends Fragment {

	AutoCompleteTextView autoSource, autoDestination;
	Button btnSearch;
	DBOps db;
	String srcStn, desStn;
	ArrayAdapter<String> autocompadapter;
	private RadioGroup radioLineGroup;
	private RadioButton radioLineButton;
	TextView tvsrcdes, tverror;
	LinearLayout llContent;
	ProgressBar pb;
	WebView webView;
	InputMethodManager imm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.farefragment, container, false);

		db = new DBOps(getActivity());

		autoSource = (AutoCompleteTextView) v.findViewById(R.id.autoSource);
		autoDestination = (AutoCompleteTextView) v
				.findViewById(R.id.autoDestination);
		btnSearch = (Button) v.findViewById(R.id.btnSearch);
		radioLineGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

		tvsrcdes = (TextView) v.findViewById(R.id.tvfarefromto);
		tverror = (TextView) v.findViewById(R.id.tverror);
		llContent = (LinearLayout) v.findViewById(R.id.layoutcontent);
		pb = (ProgressBar) v.findViewById(R.id.progressBar2);

		try {
			db.createDataBase();

			db.openDataBase();
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// Stations are read while the database opened above is still open; it is closed at the end
		// of onCreateView.
		String[] stations = db.getStations();

		autocompadapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, stations);

		webView = (WebView) v.findViewById(R.id.webview);

		autoSource.setThreshold(1);
		autoDestination.setThreshold(1);
		autoSource.setAdapter(autocompadapter);
		autoDestination.setAdapter(autocompadapter);
		autoSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {

				// Hides any earlier fare page once a station changes; onPageFinished shows the
				// view again after the next load.
				webView.setVisibility(View.GONE);

				srcStn = autocompadapter.getItem(pos);
				String name = autocompadapter.getItem(pos);

				if (name != null) {

					Global.spinner = "S";

					Global.sname = name;

					try {

						// Reopened because onCreateView closes the database; it is closed right
						// after the lookup.
						db.openDataBase();

					} catch (SQLException e) {

						e.printStackTrace();
					}

					db.spinnerStationSelect();

					db.close();

				}

			}
		});
		autoDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long id) {

				webView.setVisibility(View.GONE);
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

				}

			}

		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String routes = "";

				// the radio button is looked up from the group's current selection
				radioLineButton = (RadioButton) radioLineGroup
						.findViewById(radioLineGroup.getCheckedRadioButtonId());
				// getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById
				// turns that into null, hence the check.
				if (radioLineButton != null) {
					String selectedRadioButton = radioLineButton
							.getText().toString();
				}

				// Both fields must be non-empty and differ ignoring case; otherwise the toast is
				// shown.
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
					// on the one open connection.
					Global.spinner = "S";
					db.spinnerStationSelect();
					Global.spinner = "D";
					db.spinnerStationSelect();
					db.close();
					startActivity(new Intent(getActivity(), FareRouteList.class));

					// Station names are URL-encoded; for example "Old Town" and "Bay" give
					// ?st_station=Old%20Town&en_station=Bay&route= after Global.farePage, with
					// routes still empty.
					String url = Global.farePage + "?st_station="
							+ Uri.encode(srcStn)
							+ "&en_station="
							+ Uri.encode(desStn)
							+ "&route="
							+ routes;
					startWebView(url);

				} else {
					Toast.makeText(getActivity(),
							"please check fill information", Toast.LENGTH_LONG)
							.show();
				}

			}

		});

		db.close();

		return v;

	}

	public static FareFragment newInstance(String text) {
		FareFragment f = new FareFragment();

		return f;
	}

	private void startWebView(String url) {

		// A new client is set for every search, so each load starts with no dialog.
		webView.setWebViewClient(new WebViewClient() {
			ProgressDialog progressDialog;

			// Without this method links would open in an external browser
			// instead of the webview

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);

				return true;
			}

			public void onLoadResource(WebView view, String url) {
				// onLoadResource fires for each resource, so the null check keeps the page load to
				// one dialog.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {

				try {

					// The search form is hidden and the page is shown in its place.
					llContent.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);

					// Nulling the dialog lets the next load create a fresh one; if no resource was
					// loaded, the dialog is still null and the resulting exception is caught and
					// printed.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}

				} catch (Exception exception) {
					exception.printStackTrace();

				}

			}

		});

		webView.getSettings().setJavaScriptEnabled(true);

		// Finally we ready to open the web page

		webView.loadUrl(url);

	}
}
