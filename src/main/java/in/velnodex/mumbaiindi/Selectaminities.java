/*
 * Lets the user pick one station from an autocomplete list of all stations and opens Aminities for
 * it. onCreate loads the station names from the database once, wires them into the autocomplete
 * field and sizes the header image to the screen width. Picking a suggestion records it in srcStn
 * and Global and runs a station lookup in the database. The button then needs an internet
 * connection, and the field text must still equal srcStn, before Aminities starts with that name
 * as the "sname" extra.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.velnodex.mumbaiindi.network.ConnectionDetector;

import java.io.IOException;
import java.sql.SQLException;

public class Selectaminities extends Activity {

	AutoCompleteTextView autoSource;
	String[] stations;
	ArrayAdapter<String> autocompadapter;
	String srcStn;
	String stncodename;
	RelativeLayout SetSourceName;
	Button button1;
	ImageView imageView1;
	/**
	 * onCreate and the pick handler share this db, and each opens and closes it around its own
	 * calls.
	 */
	DBOps db = new DBOps(this);
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.livestaselect);
		
		String banerkey=getResources().getString(R.string.add_key);
	    AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(banerkey);
	    LinearLayout layout1 = (LinearLayout)findViewById(R.id.aadlayout1);
	    layout1.addView(adView);
	 	AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		autoSource=(AutoCompleteTextView)findViewById(R.id.autoSource);
    			
		// createDataBase runs before openDataBase. Either exception is only printed, so
		// getStations still runs below.
		try {
			db.createDataBase();
			db.openDataBase();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		 stations=db.getStations();
		 // The pick handler opens the database again for its own lookup.
		 db.close();
		
		 autocompadapter =new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, stations);
		 // A threshold of 1 shows suggestions from the first typed character.
		 autoSource.setThreshold(1);
		 autoSource.setAdapter(autocompadapter);
		
		 imageView1=(ImageView)findViewById(R.id.imageView1);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int screenHeight = displaymetrics.heightPixels;
			int screenWidth = displaymetrics.widthPixels;
			Bitmap loadedImage = BitmapFactory.decodeResource(getResources(),R.drawable.trainheader3);
			int imageWidth = loadedImage.getWidth();
			int imageHeight = loadedImage.getHeight();
			// scale the header height to keep the image aspect ratio at full screen width
		    int newHeight = Math.round(((float) screenWidth / (float) imageWidth) * imageHeight);
			imageView1.getLayoutParams().height = newHeight;
			imageView1.getLayoutParams().width = screenWidth;
			imageView1.setBackgroundResource(R.drawable.trainheader3);
		
		 autoSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position,long id) {
			// srcStn stays null until a suggestion is picked. The button below goes on only while
			// the field still shows it.
			srcStn = autocompadapter.getItem(position);
		
			String name = autocompadapter.getItem(position);
			if (name != null ) {
				// Global.spinner "S" and Global.sname are set before spinnerStationSelect, which
				// runs inside its own open and close of db.
				Global.spinner = "S";
				Global.sname = name;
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
		 
		 button1=(Button)findViewById(R.id.button1);
		 button1.setOnClickListener(new View.OnClickListener(){
	    	  
		       @Override
		       public void onClick(View v) {
		    	   
		              // The internet check comes first, so without a connection only the toast
		              // shows, whatever the field holds.
		              if(ConnectionDetector.isConnectingToInternet(Selectaminities.this)){
		            	  
		            	  // Editing the text after picking makes this comparison fail, so a name
		            	  // that was typed but never picked never reaches Aminities.
		            	  if(srcStn == null || !srcStn.equals(autoSource.getText().toString())){
		            		  Toast.makeText(Selectaminities.this, "please check fill information", Toast.LENGTH_LONG).show();
		            		  return;
		            	  }
		            	  Intent in1 = new Intent(getApplicationContext(), Aminities.class);
  						  in1.putExtra("sname", srcStn.trim());
  						  startActivity(in1);
		            	
		              }else{
		            	  
		            	  Toast.makeText(Selectaminities.this, "Internet connection not found", Toast.LENGTH_SHORT).show();
		              }
		                 
		        }
		    });
		 
		 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
