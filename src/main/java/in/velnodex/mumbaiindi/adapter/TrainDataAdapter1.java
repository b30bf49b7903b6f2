/*
 * Binds route rows through SimpleAdapter and then restyles each one: the bound line name in tv1 is
 * swapped for a short badge with a line colour, rows with a known line get a Fare label, and rows
 * with no line but a from-station get a shaded background. Tapping Fare reads that row's stations
 * and line code from the adapter's item maps, turns the code into a route name and stores it, with
 * the tapped holder, in shared fields. A getdata task started right after copies those fields when
 * it is built, fetches the fare page off the main thread and writes the first two table cells into
 * that holder's label.
 */
package in.velnodex.mumbaiindi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Row adapter for route lists whose rows show a line badge and a tap-to-load fare. Each fare
 * request takes its own copy of the tapped row's holder and stations, so every tapped row receives
 * its own result.
 */
public class TrainDataAdapter1 extends SimpleAdapter {

	private Context myContext;
	List<HashMap<String, String>> items;
	ViewHolder holder1;
	/**
	 * Staging fields filled by the click listener and copied by the next getdata instance; they
	 * only ever hold the values from the latest tap.
	 */
	String srcStn, desStn, routLine;
	ArrayList<String> listFare = new ArrayList<String>();

	public TrainDataAdapter1(Context context,
			List<HashMap<String, String>> items, int resource, String[] from,
			int[] to) {
		super(context, items, resource, from, to);
		this.myContext = context;
		this.items = items;

	}

	/**
	 * Views are found once per inflated row and kept as the row view's tag, so a recycled view
	 * skips findViewById; position is rewritten on every bind and read by the fare click.
	 */
	private class ViewHolder {
		public TextView tv1, tv2, tv3,tvClickFare;
		public ProgressBar pb;
		public LinearLayout llMain,lllin;
		public int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  holder = null;
		if (convertView == null) {
			// SimpleAdapter inflates the row and copies the mapped values into the views, which is
			// why tv1 already holds a line name when it is read further down.
			convertView = super.getView(position, convertView, parent);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.line);
			holder.tv2 = (TextView) convertView.findViewById(R.id.fnam);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tnam);
			holder.tvClickFare = (TextView) convertView
					.findViewById(R.id.textView8);
			holder.pb = (ProgressBar) convertView
					.findViewById(R.id.progressBar3);
			holder.llMain = (LinearLayout) convertView
					.findViewById(R.id.farelayout);
			holder.lllin = (LinearLayout) convertView
					.findViewById(R.id.lllines);
			holder.tvClickFare
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each label's tag is its own holder, set on every bind, so this
							// listener finds the current holder from the clicked view.
							holder1 = (ViewHolder) v.getTag();
							
							holder1.pb.setVisibility(View.VISIBLE);
							holder1.tvClickFare.setVisibility(View.GONE);
							// The position is the one the holder was last bound to, so a recycled
							// view reads the row now on screen.
							srcStn = (String) ((Map) getItem(holder1.position)).get("2");
							desStn = (String) ((Map) getItem(holder1.position)).get("3");
							routLine = (String) ((Map) getItem(holder1.position)).get("6");
							
							// Line codes are matched ignoring case: C1 to C4 become central, W1
							// and W2 western, H1 to H4 harbour, O1 monorail and M1 metro_one, so
							// "c3" is sent as "central". Any other code is sent unchanged.
							if (routLine.equalsIgnoreCase("c1") ||routLine.equalsIgnoreCase("c2")||routLine.equalsIgnoreCase("c3")||routLine.equalsIgnoreCase("c4")) {
								routLine = "central";
							}
							if (routLine.equalsIgnoreCase("w1")||routLine.equalsIgnoreCase("w2")) {
								routLine = "western";
							}
							if (routLine.equalsIgnoreCase("h1") ||routLine.equalsIgnoreCase("h2")||routLine.equalsIgnoreCase("h3")||routLine.equalsIgnoreCase("h4")) {
								routLine = "harbour";
							}
	
							if (routLine.equalsIgnoreCase("o1")) {
								routLine = "monorail";
							}
							if (routLine.equalsIgnoreCase("m1")) {
								routLine = "metro_one";
							}
							// Only spaces are replaced, so "A B" is sent as "A_B"; other
							// characters go into the query string as they are.
							srcStn = srcStn.replace(" ", "_");
							desStn = desStn.replace(" ", "_");
							
							// The task's field initialisers copy holder1, the stations and the
							// route at this moment, so this call must follow the assignments
							// above.
							new getdata().execute();
						}
					});
			convertView.setTag(holder);
		} else {
			// A recycled view is bound to this row's data again.
			convertView = super.getView(position, convertView, parent);
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on creation, so a recycled view's label points at the holder
		// whose position was just updated.
		holder.tvClickFare.setTag(holder);
		holder.position = position;
		// Styling and fare state from an earlier row are cleared; the branches below set them again.
		holder.tvClickFare.setVisibility(View.GONE);
		holder.tvClickFare.setText("Fare");
		holder.pb.setVisibility(View.GONE);
		holder.llMain.setBackgroundColor(Color.TRANSPARENT);
		holder.lllin.setBackgroundColor(Color.TRANSPARENT);
		holder.tv1.setBackgroundColor(Color.TRANSPARENT);
		Typeface tf = Typeface.createFromAsset(myContext.getAssets(),
				"fonts/good_times.ttf");
		holder.tv1.setTypeface(tf, Typeface.NORMAL);
		if (position > 0) {
			holder.tv1.setTextColor(myContext.getResources().getColor(
					R.color.black));
			
		}
		else{
			holder.tv1.setTextColor(myContext.getResources().getColor(
					R.color.black));
		}
		holder.tv2.setBackgroundColor(Color.TRANSPARENT);
		holder.tv3.setBackgroundColor(Color.TRANSPARENT);

	
	    // tv1 still holds the text SimpleAdapter bound, so the line name is read here before the
	    // branches below overwrite it with a badge.
	    String line  = holder.tv1.getText().toString();
		String fname = holder.tv2.getText().toString();
		 
		 
		// Each line name, in English or one of the listed alternate strings, maps to a badge, a
		// line colour and a visible Fare label; "Harbour", for example, shows "HR" on the hr
		// colour. Names must match exactly, case included.
		if (line.equals("Central") || line.equals("\u0938\u0947\u0928\u094d\u091f\u094d\u0930\u0932") || line.equals("\u0938\u0947\u0902\u091f\u094d\u0930\u0932")) {
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.tv1.setText("CR");
			holder.lllin.setBackgroundColor(myContext.getResources().getColor(
					R.color.cr));
			
		}
	
		
		if (line.equals("Western") || line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928") || line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928")) {
			holder.tv1.setText("WR");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(myContext.getResources().getColor(
					R.color.wr));
			
		}
			
		if (line.equals("Harbour") || line.equals("\u0939\u093e\u0930\u092c\u0930") || line.equals("\u0939\u093e\u0930\u092c\u0930")) {
			holder.tv1.setText("HR");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(myContext.getResources().getColor(
					R.color.hr));
			
		}
		if (line.equals("Monorail") || line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932") || line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932")) {
			holder.tv1.setText("MONO");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(myContext.getResources().getColor(
					R.color.mono));
			
		}
		if (line.equals("Metro One") || line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967") || line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967")) {
			holder.tv1.setText("MET-1");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(myContext.getResources().getColor(
					R.color.met1));
			
		}
		
		// A row with no line name but a from-station matched none of the branches above, so it
		// gets the shaded background and no Fare label; tv1 is given a single space.
		if (line.equals("") && !fname.equals("")) {
			holder.llMain.setBackgroundColor(myContext.getResources()
					.getColor(R.color.otherbg));
			holder.tv1.setText(" ");
			holder.tv1.setBackgroundColor(myContext.getResources()
					.getColor(R.color.otherbg));
			holder.tv2.setBackgroundColor(myContext.getResources()
					.getColor(R.color.otherbg));
			holder.tv3.setBackgroundColor(myContext.getResources()
					.getColor(R.color.otherbg));
	

		}
		return convertView;
	}

	class getdata extends AsyncTask {
		// This fetch's own row, stations and result rows, taken from the tap that started it.
		ViewHolder holder1 = TrainDataAdapter1.this.holder1;
		String srcStn = TrainDataAdapter1.this.srcStn, desStn = TrainDataAdapter1.this.desStn, routLine = TrainDataAdapter1.this.routLine;
		ArrayList<String> listFare = new ArrayList<String>();
		String responseData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Repeats what the click already did, so the label stays hidden and the progress bar
			// shown while the request runs.
			holder1.pb.setVisibility(View.VISIBLE);
			holder1.tvClickFare.setVisibility(View.GONE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// The fetch only runs on SDK levels above 9. On older ones listFare stays empty.
				if (Build.VERSION.SDK_INT > 9) {
					listFare.clear();
					HttpClient client = new DefaultHttpClient();
					// A GET on the fare page, with the underscored stations and the route name as
					// query parameters.
					HttpGet httpget = new HttpGet(
							Global.farePage + "?st_station="
									+ srcStn + "&en_station=" + desStn+"&route="+routLine);
					HttpResponse response = client.execute(httpget);
					responseData = EntityUtils.toString(response.getEntity());
					client.getConnectionManager().shutdown();
					
					org.jsoup.nodes.Document doc = Jsoup
							.parse(responseData);
					Elements rows = doc.select("tr");
					// Only the first cell of each table row is kept. A first row of "12 KM" and a
					// second of "Rs. 10" give listFare ["12KM", "Rs10"]. A row with no td cell
					// makes get(0) throw, which ends the loop and keeps the rows read so far.
					for (Element row : rows) {
						String cell = row.select("td").get(0).text();
						if (cell.contains("KM"))
							cell = cell.replace(" KM", "KM");
						if (cell.contains("Rs"))
							cell = cell.replace("Rs. ", "Rs");
						
						listFare.add(cell);
						
					}
						

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The progress bar stops either way. Without two rows the label stays as it was and
			// can be tapped again.
			holder1.pb.setVisibility(View.GONE);
			holder1.tvClickFare.setVisibility(View.VISIBLE);
			// The fare comes from the second row and the distance from the first, so the example
			// above shows "Rs10/ 12KM".
			if (listFare.size() > 1) {

				
				    holder1.tvClickFare.setText(listFare.get(1) + "/ "
							+ listFare.get(0));
				
				

		 }
		}
	}

}
