/*
 * Shows the selected station on a bundled HTML map inside CustomWebView, with a banner ad and an
 * interstitial shown on back. onCreate sets up the ads and views, then calls GetMapDataFromDB.
 * That method reads the station record and the line list from Global, loading lines from DBOps
 * when none are cached. It then writes the station's map coordinates into Global's tmp fields and
 * calls ShowDataOnMap, which loads the page and scrolls it near the point. CustomWebView reads
 * those same Global fields while drawing.
 */
package in.velnodex.mumbaiindi.servicesmap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.velnodex.mumbaiindi.DBOps;
import in.velnodex.mumbaiindi.Global;
import in.velnodex.mumbaiindi.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MapsView extends Activity {

	CustomWebView mapView;
	ProgressBar progressBar;
	DBOps database = new DBOps(this);
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above is only accepted before content is set, so this order must
		// stay.
		setContentView(R.layout.service);
		
		//ads
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.add_key));
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.aadlayout1);
		layout1.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		//interstitial
		interstitial = new InterstitialAd(this);
		// Loaded here so it can be ready by the time the user presses back.
		interstitial.setAdUnitId(getResources().getString(R.string.add_Interstitial_key));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
		//reg. views
		mapView = (CustomWebView) findViewById(R.id.mapview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar4);
		
		//data
		GetMapDataFromDB();
	}
	
	private void GetMapDataFromDB() {
		
		// Without a selected station there is nothing to place, so the screen closes at once.
		if(Global.stationMap == null)
		{
			finish();
			return;
		}
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();	
    	
        // The line list is cached in Global after the first load. A null fetch result leaves the
        // cache empty, so the next visit tries the database again.
        if(Global.linenames == null || Global.linenames.size() <= 0)
		{
        	try {
				database.openDataBase();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	// A failure to open is only printed, and fetchLines still runs.
        	mylist = database.fetchLines();
        	database.close();
        	if(mylist != null)
        	{
        		Global.linenames = mylist;
        	}
		}
        else
        {
        	mylist = Global.linenames;
        }
    	
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> map11;
        String stnlincode;
    	int maxcount;
    	Integer viamax, viacount;
    	String lincode, linename, via, ststn, lincodeL;
    	
    	ArrayList<HashMap<String, String>> stnlines = new ArrayList<HashMap<String, String>>();
    	
        map.put("1", String.format(getResources().getString(R.string.SDLines), Global.station));
        stnlines.add(map);//define station lines array list
     
    	if(mylist != null && mylist.size() >0)
    	{
    		maxcount = mylist.size();
    	
	        for (int count =0; count < maxcount; count++)
	        {
	        	map = mylist.get(count);
	        	lincode = map.get("lincode");
	        	linename = map.get("name");
	        	
	        	lincodeL = lincode.toLowerCase(Locale.UK); //compared with the line codes of the via list
	        	via = "";
	        	
	        	viamax = Global.vialist.size();
	        	ststn = Global.stationMap.get("stn");
	        	// Finds the first via entry at this station whose line, cut to its first
	        	// character, equals the lowercased line code. For example, line code "W" matches
	        	// via line "wr", and via becomes "via " plus that entry's vianame.
	        	for(viacount = 0; viacount < viamax ; viacount = viacount + 1)
	        	{
	        		HashMap<String, String> viamap = Global.vialist.get(viacount);
	            	String viamstn = viamap.get("stn");
	            	String viamline = viamap.get("line");
	            	if(viamline.length() > 1)
	                {
	                	viamline = viamline.substring(0,1);
	                }
	            	if(viamstn.equals(ststn) && viamline.equals(lincodeL))
	            	{
	            		via = "via " +  viamap.get("vianame");
	            		break;
	            	}
	        	}
	        	
	        	stnlincode = Global.stationMap.get(lincode);
	        	
	        	// A line is listed only when the station record holds a non-empty value under that
	        	// line code's key.
	        	if(!(stnlincode == null) && !stnlincode.equals(""))
	        	{
	        		map11 = new HashMap<String, String>();
	        		map11.put("1", linename);
	        		map11.put("2", via);
	        		map11.put("3", "");
	        		stnlines.add(map11);
	        	}
	        }
    	}
        
        // The destination is set equal to the source, so the view draws both circles on one point
        // and a zero-length line.
        Global.tmpsx = Global.stationMap.get("10");
        Global.tmpdx = Global.tmpsx;
        Global.tmpsy = Global.stationMap.get("11");
        Global.tmpdy = Global.tmpsy;
        
        // If either coordinate is missing, the page is never loaded and the views keep their
        // layout visibility.
        if(Global.tmpsx != null && Global.tmpsy != null)
        {
        	Global.webservice = "Map";
        	mapView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ShowDataOnMap();
        }
	}
	
	private void ShowDataOnMap() {

		// The labeled block picks the top-left corner of the two points, backed off 50 pixels when
		// that stays positive. Exactly one of the four branches matches. With source (300, 40) and
		// an equal destination, the first branch gives a scroll of (250, 40).
		int sx, sy, dx, dy, scrollx = 0, scrolly = 0;
		last:
		{
			sx = 0;
			sy = 0;
			dx = 0;
			dy = 0;
	        // Empty strings count as 0, and values must be integers here, unlike the float parse
	        // in CustomWebView.
	        if(!Global.tmpsx.equals(""))
	        	sx = Integer.parseInt(Global.tmpsx);
	        if(!Global.tmpsy.equals(""))
	        	sy = Integer.parseInt(Global.tmpsy);
	        if(!Global.tmpdx.equals(""))
	        	dx = Integer.parseInt(Global.tmpdx);
	        if(!Global.tmpdy.equals(""))
	        	dy = Integer.parseInt(Global.tmpdy);
	        
	        if(sx <= dx && sy <= dy)
			{
				if((sx - 50) > 0)
					scrollx = sx - 50;
				else
					scrollx = sx;
				
				if((sy - 50) > 0)
					scrolly = sy - 50;
				else
					scrolly = sy;
				break last;
			}
	        if(sx > dx && sy > dy)
			{
				if((dx - 50) > 0)
					scrollx = dx - 50;
				else
					scrollx = dx;
				
				if((dy - 50) > 0)
					scrolly = dy - 50;
				else
					scrolly = dy;
				break last;
			}
	        if(sx <= dx && sy > dy)
			{
				if((sx - 50) > 0)
					scrollx = sx - 50;
				else
					scrollx = sx;
				
				if((dy - 50) > 0)
					scrolly = dy - 50;
				else
					scrolly = dy;
				break last;
			}
	        if(sx > dx && sy <= dy)
			{
				if((dx - 50) > 0)
					scrollx = dx - 50;
				else
					scrollx = dx;
				
				if((sy - 50) > 0)
					scrolly = sy - 50;
				else
					scrolly = sy;
				break last;
			}
		}
		
		final int fscrollx = scrollx;
		final int fscrolly = scrolly;
		
		mapView.setVisibility(View.VISIBLE);
		mapView.setInitialScale(100);
		mapView.getSettings().setUseWideViewPort(true);
		mapView.getSettings().setBuiltInZoomControls(true);
		mapView.loadUrl("file:///android_asset/mumbaimap.html");
		// loadUrl returns before the page is laid out, so the scroll is delayed one second. An
		// origin of (0, 0) needs no scroll.
		if(fscrollx!=0 || fscrolly!=0)
		{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
	    		public void run()
	    		{
				mapView.scrollTo(fscrollx, fscrolly);
	    		}
	    		}, 1000);
		}
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first. The interstitial then shows only if it has finished
		// loading; otherwise back just leaves.
		super.onBackPressed();
		if(interstitial.isLoaded())
		interstitial.show();
	}	
	
}
