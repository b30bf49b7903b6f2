/*
 * Builds route list rows by hand with a LayoutInflater from string maps, and turns each row into a
 * header, a route heading, a stops summary, a blank separator or a from/to row with a line badge.
 * Rows whose line name is known show a Fare label. A tap on it stores the row's stations, route
 * name, holder and a new result list in shared fields. A getdata task copies them when it is
 * built, loads the fare page in the background and writes the fare and distance into that holder's
 * label.
 */
package in.velnodex.mumbaiindi.database;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RouteListAda extends BaseAdapter {

	Context context;
	List<HashMap<String, String>> items;
	LayoutInflater inflater;
	String srcStn, desStn, routLine;
	ViewHolder holder1;
	/**
	 * Replaced on each tap before a task is built; the task keeps the list it was given.
	 */
	ArrayList<String> listFare = new ArrayList<String>();
	ViewGroup parent1;

	public RouteListAda(Context trainList,
			ArrayList<HashMap<String, String>> setTrainno) {
		// The inflater is looked up once here; items is kept by reference, not copied.
		context = trainList;
		this.items = setTrainno;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listener below reads the row from the position the holder was last bound to,
		// so a fare tap on a recycled view queries the row it now shows.
		final HashMap<String, String> map = items.get(position);
		ViewHolder  holder = null;
		
		if (convertView == null) {
			// Inflated with no parent, so the view is not attached here; the list attaches the
			// returned view.
			convertView = inflater.inflate(R.layout.routelistada, null);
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
			holder.tv17 = (TextView) convertView
					.findViewById(R.id.textView17);
			holder.tv18 = (TextView) convertView
					.findViewById(R.id.textView18);
			holder.llga = (LinearLayout) convertView
					.findViewById(R.id.llGa);
			holder.llFromto= (LinearLayout) convertView
					.findViewById(R.id.ListLayout);
			holder.tvClickFare
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A fresh list for each tap, taken by the task with the holder and
							// stations, so a fetch still running keeps its own.
							listFare = new ArrayList<String>();
							holder1 = (ViewHolder) v.getTag();
							holder1.pb.setVisibility(View.VISIBLE);
							holder1.tvClickFare.setVisibility(View.GONE);
							srcStn = items.get(holder1.position).get("2");
							desStn = items.get(holder1.position).get("3");
							routLine = items.get(holder1.position).get("6");
							// Codes are matched ignoring case: C1 to C4 become central, W1 and W2
							// western, H1 to H4 harbour, O1 monorail and M1 metro_one, so "W2" is
							// sent as "western". Other codes pass through unchanged.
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
							// Only spaces become underscores, so "A B" is sent as "A_B".
							srcStn = srcStn.replace(" ", "_");
							desStn = desStn.replace(" ", "_");
							// getdata copies these shared fields in its field initialisers, so it
							// must be built only after they are all set.
							new getdata().execute();
						}
					});
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Written on every bind, so the click listener, which reads holder1.position, targets the
		// row this view shows now.
		holder.position = position;
		// What an earlier row left on a recycled view is cleared, so each row type starts from
		// the layout's own state.
		holder.tv17.setVisibility(View.GONE);
		holder.tv18.setVisibility(View.GONE);
		holder.llga.setVisibility(View.GONE);
		holder.llFromto.setVisibility(View.VISIBLE);
		holder.tv1.setText("");
		holder.tv2.setText("");
		holder.tv3.setText("");
		holder.tvClickFare.setVisibility(View.GONE);
		holder.tvClickFare.setText("Fare");
		holder.pb.setVisibility(View.GONE);
		holder.llMain.setBackgroundColor(Color.TRANSPARENT);
		holder.lllin.setBackgroundColor(Color.TRANSPARENT);
		// Keys "2" and "3" hold the from- and to-text, and key "1" holds the line name shown in
		// tv1 on a normal row.
		String routeFrom = map.get("2");
		String stopsTo = map.get("3");
		String routeline=map.get("1");
		
		
		// A "From" header row skips all the branches below and keeps the cleared view. Other rows
		// become a "Route" heading, a stops summary, a blank separator (empty from-station) or a
		// normal from/to row, checked in that order.
		if(!routeFrom.equalsIgnoreCase("From")){
		// "Route" is matched case-sensitively anywhere in the from-text, so "Route 2" becomes a
		// heading in tv17 with the from/to layout hidden.
		if(routeFrom.contains("Route")){
			holder.tv17.setVisibility(View.VISIBLE);
			holder.tv17.setText(routeFrom);
			holder.llFromto.setVisibility(View.GONE);
		}
		else
		if(stopsTo.contains("stops")){
			holder.tv18.setVisibility(View.VISIBLE);
			holder.tv18.setText(routeFrom+"   "+stopsTo);
			holder.llFromto.setVisibility(View.GONE);
		}
		else
		if (routeFrom.equalsIgnoreCase("")) {
			holder.llga.setVisibility(View.VISIBLE);
			holder.tv17.setVisibility(View.GONE);
			holder.llFromto.setVisibility(View.GONE);
			holder.tv18.setVisibility(View.GONE);
					
		}else
		{
			// Only this branch fills tv1, so only a normal row can reach a badge and a Fare label
			// below.
			holder.tv1.setText(routeline);
			holder.tv2.setText(routeFrom);
			holder.tv3.setText(stopsTo);
		}
		}
		
				
		// The tag is set on every bind so the shared listener gets the holder now tied to this
		// view.
		holder.tvClickFare.setTag(holder);
		holder.tv1.setBackgroundColor(Color.TRANSPARENT);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/good_times.ttf");
		holder.tv1.setTypeface(tf, Typeface.NORMAL);
		if (position > 0) {
			holder.tv1.setTextColor(context.getResources().getColor(
					R.color.black));
			
		}
		else{
			holder.tv1.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		holder.tv2.setBackgroundColor(Color.TRANSPARENT);
		holder.tv3.setBackgroundColor(Color.TRANSPARENT);

	
		// The badge mapping reads tv1 after it may have been set from key "1" above. A header
		// row's tv1 is empty.
		String line = holder.tv1.getText().toString();
		String fname = holder.tv2.getText().toString();
		 
		 
		// Each line name, in English or one of the listed alternate strings, maps to a badge, a
		// line colour and a visible Fare label; "Central", for example, shows "CR" on the cr
		// colour. Matching is exact and case-sensitive.
		if (line.equals("Central") || line.equals("\u0938\u0947\u0928\u094d\u091f\u094d\u0930\u0932") || line.equals("\u0938\u0947\u0902\u091f\u094d\u0930\u0932")) {
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.tv1.setText("CR");
			holder.lllin.setBackgroundColor(context.getResources().getColor(
					R.color.cr));
			
		}
	
		
		if (line.equals("Western") || line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928") || line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928")) {
			holder.tv1.setText("WR");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(context.getResources().getColor(
					R.color.wr));
			
		}
			
		if (line.equals("Harbour") || line.equals("\u0939\u093e\u0930\u092c\u0930") || line.equals("\u0939\u093e\u0930\u092c\u0930")) {
			holder.tv1.setText("HR");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(context.getResources().getColor(
					R.color.hr));
			
		}
		if (line.equals("Monorail") || line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932") || line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932")) {
			holder.tv1.setText("MONO");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(context.getResources().getColor(
					R.color.mono));
			
		}
		if (line.equals("Metro One") || line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967") || line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967")) {
			holder.tv1.setText("MET-1");
			holder.tvClickFare.setVisibility(View.VISIBLE);
			holder.lllin.setBackgroundColor(context.getResources().getColor(
					R.color.met1));
			
		}
		
		// Reached on a normal row whose key "1" is empty. Header, heading, summary and separator
		// rows have an empty tv2, so they stay unshaded.
		if (line.equals("") && !fname.equals("")) {
			holder.llMain.setBackgroundColor(context.getResources()
					.getColor(R.color.otherbg));
			holder.tv1.setText(" ");
			holder.tv1.setBackgroundColor(context.getResources()
					.getColor(R.color.otherbg));
			holder.tv2.setBackgroundColor(context.getResources()
					.getColor(R.color.otherbg));
			holder.tv3.setBackgroundColor(context.getResources()
					.getColor(R.color.otherbg));
	

		}
		return convertView;
	}
	/**
	 * One holder per inflated view, kept as its tag; tv17, tv18, llga and llFromto carry the
	 * heading, summary, separator and from/to parts.
	 */
	public static class ViewHolder {
		public  TextView tv1, tv2, tv3, tvClickFare,tv17,tv18;
		public  ProgressBar pb;
		public  LinearLayout llMain, lllin,llga,llFromto;
		public  int position;
		
	}

	/**
	 * Fetches the fare for the tapped row into its own listFare and updates that row's holder.
	 */
	class getdata extends AsyncTask {
		// Taken from the tap that started this fetch.
		ViewHolder holder1 = RouteListAda.this.holder1;
		String srcStn = RouteListAda.this.srcStn, desStn = RouteListAda.this.desStn, routLine = RouteListAda.this.routLine;
		/**
		 * The list made by the tap that built this task, so results from two fetches never share a
		 * list.
		 */
		ArrayList<String> listFare = RouteListAda.this.listFare;
		String responseData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			holder1.pb.setVisibility(View.VISIBLE);
			holder1.tvClickFare.setVisibility(View.GONE);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// On SDK levels 9 and below no request is made, so responseData stays null and the
				// list stays empty.
				if (Build.VERSION.SDK_INT > 9) {
					HttpClient client = new DefaultHttpClient();
					HttpGet httpget = new HttpGet(
							Global.farePage + "?st_station="
									+ srcStn + "&en_station=" + desStn+"&route="+routLine);
					HttpResponse response = client.execute(httpget);
					responseData = EntityUtils.toString(response.getEntity());
					client.getConnectionManager().shutdown();

					org.jsoup.nodes.Document doc = Jsoup.parse(responseData);
					Elements rows = doc.select("tr");
					// The first cell of each table row is kept, with " KM" and "Rs. " tightened:
					// rows "12 KM" and "Rs. 10" give ["12KM", "Rs10"]. A row with no td cell makes
					// get(0) throw, and the catch keeps the rows read so far.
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
			// The progress bar stops either way. A failed request leaves responseData null, and
			// the fare button comes back with no fare shown, to be tapped again.
			holder1.pb.setVisibility(View.GONE);
			holder1.tvClickFare.setVisibility(View.VISIBLE);
			// Both checks must pass before the label changes; a page with fewer than two rows
			// leaves the label text as it was.
			if (responseData != null) {
				if (listFare.size() > 1) {

						// The fare from the second row comes first, so the example above reads
						// "Rs10/ 12KM".
						holder1.tvClickFare.setText(listFare.get(1) + "/ "
								+ listFare.get(0));

				}
			}
		}
	}
}
