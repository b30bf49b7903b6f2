/*
 * Shows route rows bound by SimpleAdapter from string maps, shortens the line name to a coloured
 * code, and fetches the fare for a row when its label is tapped. The tap handler reads the row's
 * map, turns the line code into a route name, stores both stations and the route in adapter fields
 * and starts a GetFare task. GetFare copies those fields when it is created, downloads an HTML
 * fare page in the background and writes the result back into the tapped row's label on the main
 * thread.
 */
package in.velnodex.mumbaiindi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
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
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Route list adapter that colours the line label and fetches the fare on demand.
 */
public class SpAdapter extends SimpleAdapter {
	
	/**
	 * The last clicked row's holder and stations. Each GetFare takes its own copy when it starts,
	 * so two quick clicks each update their own row.
	 */
	ViewHolder holder1;
	/**
	 * Set by the tap handler just before a GetFare is created; they matter only between the tap
	 * and that copy.
	 */
	String srcStn;
	String desStn;
	String routLine;
	ArrayList<String> listFare = new ArrayList<String>();
	/**
	 * Set true by any GetFare once it finishes, whether or not a fare was found.
	 */
	Boolean getdata = false;
    /**
     * Cached row views plus the position last bound to them; the holder is also the fare label's
     * tag so the click handler can find it.
     */
    public static class ViewHolder {

        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tvClickFare;
        public ProgressBar pb;
        public int position;
    }

    private Context myContext;
	List<HashMap<String, String>> items;
    /**
     * Constructor
     *
     */
    public SpAdapter(Context context, List<HashMap<String, String>> items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);

        myContext = context;
		this.items = items;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listener reads the position from the holder, which each bind sets, so a
		// recycled view fetches the fare for the row it now shows.
		final ViewHolder holder;
		  if (convertView == null){
              // If it's not recycled, initialize some attributes
              convertView = super.getView(position, convertView, parent);
              holder = new ViewHolder();

              holder.tv1 = (TextView) convertView.findViewById(R.id.line);
              holder.tv2 = (TextView) convertView.findViewById(R.id.fnam);
              holder.tv3 = (TextView) convertView.findViewById(R.id.tnam);
              holder.tvClickFare = (TextView) convertView.findViewById(R.id.textView8);
              holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar3);
              convertView.setTag(holder);
              
              
              holder.tvClickFare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder1 = (ViewHolder) v.getTag();
					holder1.pb.setVisibility(View.VISIBLE);
					holder1.tvClickFare.setVisibility(View.GONE);
					// Keys "2", "3" and "6" of the row map hold the start station, end station and
					// line code.
					srcStn = ((Map<String,String>)getItem(holder1.position)).get("2");
					desStn = ((Map<String,String>)getItem(holder1.position)).get("3");
					routLine = ((Map<String,String>)getItem(holder1.position)).get("6");
					
					// Codes map to route names: c1 to c4 give central, w1 and w2 western, h1 to h4
					// harbour, o1 monorail, m1 metro_one; any other code is sent unchanged.
					if(routLine.equalsIgnoreCase("c1")||routLine.equalsIgnoreCase("c2")||routLine.equalsIgnoreCase("c3")||routLine.equalsIgnoreCase("c4") )
					{
						routLine = "central";
					}
					if(routLine.equalsIgnoreCase("w1")||routLine.equalsIgnoreCase("w2"))
					{
						routLine = "western";
					}
					if(routLine.equalsIgnoreCase("h1")||routLine.equalsIgnoreCase("h2")||routLine.equalsIgnoreCase("h3")||routLine.equalsIgnoreCase("h4"))
					{
						routLine = "harbour";
					}
					if(routLine.equalsIgnoreCase("o1"))
					{
						routLine = "monorail";
					}
					if(routLine.equalsIgnoreCase("m1"))
					{
						routLine = "metro_one";
					}
					
					
					
					// Spaces become underscores for the query string, e.g. "Grant Road" becomes
					// "Grant_Road".
					srcStn = srcStn.replace(" ", "_");
					desStn = desStn.replace(" ", "_");
					
					// The task's field initialisers copy the values above at this construction,
					// before execute runs.
					new GetFare().execute();
				}
			});
          } else {
              // A recycled view is bound to this row's data again.
              convertView = super.getView(position, convertView, parent);
              // Get the ViewHolder back to get fast access to the TextViews
              holder = (ViewHolder) convertView.getTag();
          }
          // Retagged on each bind so the listener, attached once per new view, always reaches this
          // view's holder.
          holder.tvClickFare.setTag(holder);
          holder.position = position;
          // The fare label and spinner start hidden on each bind; a line row shows the label.
          holder.tvClickFare.setVisibility(View.GONE);
          holder.tvClickFare.setText("Fare");
          holder.pb.setVisibility(View.GONE);
	      
	       holder.tv1.setBackgroundColor(0);


			// The font is loaded from assets on every bind, once per row shown.
			Typeface tf = Typeface.createFromAsset(myContext.getAssets(), "fonts/good_times.ttf");
			holder.tv1.setTypeface(tf,Typeface.NORMAL);
	       
			if(position>0)
				holder.tv1.setTextColor(myContext.getResources().getColor(R.color.black));
			else
				holder.tv1.setTextColor(myContext.getResources().getColor(R.color.black));
	       
	       
	        holder.tv2.setBackgroundColor(0);
	        holder.tv3.setBackgroundColor(0);


	        // super.getView rebinds the full line name from the data each time, so this sees e.g.
	        // Central rather than the CR written on a recycled view last time.
	        String line = holder.tv1.getText().toString();
	        String fname = holder.tv2.getText().toString();
			// Each line is matched by its English label or its localized forms; a match shows the
			// fare label, writes the short code and sets the line colour.
			if(line.equals("Central") || line.equals("सेन्ट्रल") || line.equals("सेंट्रल")){
				holder.tvClickFare.setVisibility(View.VISIBLE);
				holder.tv1.setText("CR");
				holder.tv1.setBackgroundColor(myContext.getResources().getColor(R.color.cr));
			}
			if(line.equals("Western") || line.equals("वेस्टर्न") || line.equals("वेस्टर्न")){
				holder.tv1.setText("WR");
				holder.tvClickFare.setVisibility(View.VISIBLE);
				holder.tv1.setBackgroundColor(myContext.getResources().getColor(R.color.wr));
			}
			if(line.equals("Harbour") || line.equals("हारबर") || line.equals("हारबर")){
				holder.tv1.setText("HR");
				holder.tvClickFare.setVisibility(View.VISIBLE);
				holder.tv1.setBackgroundColor(myContext.getResources().getColor(R.color.hr));
			}
			if(line.equals("Monorail") || line.equals("मोनोरेल") || line.equals("मोनोरेल"))
			{
				holder.tv1.setText("MONO");
				holder.tvClickFare.setVisibility(View.VISIBLE);
				holder.tv1.setBackgroundColor(myContext.getResources().getColor(R.color.mono));
			}
			if(line.equals("Metro One") || line.equals("मेट्रो १") || line.equals("मेट्रो १"))
			{
				holder.tv1.setText("MET-1");
				holder.tvClickFare.setVisibility(View.VISIBLE);
				holder.tv1.setBackgroundColor(myContext.getResources().getColor(R.color.met1));
			}
			// A row with no line but a station name gets the shaded background on both station
			// cells; the backgrounds were cleared to 0 above, so other rows lose it when recycled.
			if(line.equals("") && !fname.equals(""))
	        {
	        	holder.tv2.setBackgroundColor(myContext.getResources().getColor(R.color.otherbg));
	        	holder.tv3.setBackgroundColor(myContext.getResources().getColor(R.color.otherbg));
	        }
	        
	       return convertView;
	}

	/**
	 * Background fetch of one fare, working only from the values copied out of the adapter when it
	 * is constructed.
	 */
	public class GetFare extends AsyncTask {
		// This fetch's own row, stations and result rows, taken from the click that started it.
		ViewHolder holder1 = SpAdapter.this.holder1;
		String srcStn = SpAdapter.this.srcStn, desStn = SpAdapter.this.desStn, routLine = SpAdapter.this.routLine;
		ArrayList<String> listFare = new ArrayList<String>();
        String fares;
		String responce;
		String dis;
        @Override
        protected Object doInBackground(Object... objects) {
            try {
				listFare.clear();
                HttpClient client = new DefaultHttpClient();
                // Query parameters are st_station, en_station and route, taken from this task's
                // copies.
                HttpGet httpGet = new HttpGet(Global.farePage + "?" +
                		"st_station="+srcStn+"&en_station="+desStn+"&route="+routLine);
                HttpResponse response = client.execute(httpGet);
                responce = EntityUtils.toString(response.getEntity());
                client.getConnectionManager().shutdown();
				Document doc = Jsoup.parse(responce);
				// Keeps the text of the first cell of every table row, in page order; a row with
				// no td cell throws, the catch ends the loop and rows already read stay.
				Elements rows = doc.select("tr");
				for (Element row: rows) {
					String cell = row.select("td").get(0).text();
					// Spaces before units are removed, e.g. "12 KM" becomes "12KM" and "Rs. 5"
					// becomes "Rs5".
					if(cell.contains("KM")){
						cell=cell.replace(" KM","KM");
					}
					if(cell.contains("Rs")){
						cell=cell.replace("Rs. ","Rs");
					}
					listFare.add(cell);
				}

            } catch (Exception e) {
                // Any failure is only printed; onPostExecute still runs with whatever rows were
                // collected.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
			// Set on the adapter, not the task, so it stays true after the first finished fetch.
			getdata = true;
			// The spinner stops either way. The fare needs at least two rows: index 1 is shown
			// before index 0, e.g. "Rs5/ 12KM"; otherwise the label can be tapped again.
			holder1.pb.setVisibility(View.GONE);
			holder1.tvClickFare.setVisibility(View.VISIBLE);
			if(listFare.size()>1){
				holder1.tvClickFare.setText(listFare.get(1)+ "/ "+listFare.get(0));
			}
        }
    }


}
