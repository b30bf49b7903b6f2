/*
 * Shows a station's nearby-amenity screen: a title with the station name, a banner ad, a
 * full-width header picture and eight category pictures, each of which opens PlaceListActivity for
 * one category. onCreate reads the station name from the launching intent and the coordinates from
 * Global.slat and Global.slon, and parses the coordinates to doubles once. Every click listener
 * forwards that same name, latitude and longitude, each with its own Key string. The inner task
 * LoadStreetView downloads a Street View picture for the same lat and lon on a background thread
 * and keeps it in the shared background field. On the UI thread it then swaps that picture in as
 * the header image.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Aminities extends Activity {
/**
 * Written by LoadStreetView.doInBackground and read in its onPostExecute; AsyncTask runs
 * onPostExecute after the background step, so the field is set before it is read.
 */
BitmapDrawable background;
/**
 * Raw coordinate strings copied from Global, kept as text for the Street View query and parsed
 * into latt and lonn for the intent extras.
 */
String lat,lon;
    Double latt,lonn;
    String stnName;

    String    stacode;
    String[] namestn = {"Route", "Fare", "Offlinemap", "stationinfo", "onlinemap","rateus"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layoutamni);
        String banerkey=getResources().getString(R.string.add_key);

       stnName=getIntent().getStringExtra("sname");
        lat=Global.slat;
        lon=Global.slon;
         // Global.slat and Global.slon must hold numeric text before this screen opens, because
         // Double.parseDouble throws on null or non-numeric input and onCreate stops there.
         latt=Double.parseDouble(lat);
        lonn=Double.parseDouble(lon);


        //ADD MOB CODE ADD
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(banerkey);

        // The banner is added in code to the aadlayout1 container, so that view must exist in
        // layoutamni.
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.aadlayout1);
        layout1.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        //hospital image //
       ImageView imgg=(ImageView)findViewById(R.id.imageView1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // Tiles are drawn 50 pixels narrower than the screen, so a 1080 px wide screen gives 1030
        // px.
        int width = dm.widthPixels-50;
        //-----------------------Scaling------------------
        android.graphics.Bitmap photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.hospital1);

        int ww = photo.getWidth();
        int hh = photo.getHeight();

        // The height keeps the aspect ratio of hospital1: with a 1030 px target and an 800 x 400
        // bitmap, the scale is 1.2875 and newXY is round(515.0) = 515.
        float scaleXY= width / (float) ww;
        int   newXY = Math.round(hh * scaleXY);
        imgg.getLayoutParams().height = newXY;
        imgg.getLayoutParams().width = width;


     // The picture is set as the background, not as the image source, so it is stretched to fill
     // the sized view.
     imgg.setBackgroundResource(R.drawable.hospital1);
        TextView tophead=(TextView)findViewById(R.id.textView1);

tophead.setText(stnName+" Nearby Amenities");


        //bank image //
        ImageView imgbank=(ImageView)findViewById(R.id.imageView9);


        // Every category tile reuses width and newXY from hospital1 instead of measuring its own
        // drawable, so all eight tiles come out the same size and each picture is stretched to
        // that box.
        imgbank.getLayoutParams().height = newXY;
        imgbank.getLayoutParams().width = width;

        imgbank.setBackgroundResource(R.drawable.bank1);


        //*********parking image
        ImageView imgpark=(ImageView)findViewById(R.id.imageView8);


        imgpark.getLayoutParams().height = newXY;
        imgpark.getLayoutParams().width = width;

        imgpark.setBackgroundResource(R.drawable.parking1);


        //*********cinema image
        ImageView imgmall=(ImageView)findViewById(R.id.imageView7);


        imgmall.getLayoutParams().height = newXY;
        imgmall.getLayoutParams().width = width;

        imgmall.setBackgroundResource(R.drawable.theatres1);


        //*********petrol pump image
        ImageView imgppump=(ImageView)findViewById(R.id.imageView6);


        imgppump.getLayoutParams().height = newXY;
        imgppump.getLayoutParams().width = width;

        imgppump.setBackgroundResource(R.drawable.gas1);


        //*********mechanic image
        ImageView imgmechanic=(ImageView)findViewById(R.id.imageView5);


        imgmechanic.getLayoutParams().height = newXY;
        imgmechanic.getLayoutParams().width = width;

        imgmechanic.setBackgroundResource(R.drawable.mechanic1);


        //*********restaurants image
        ImageView imgresta=(ImageView)findViewById(R.id.imageView4);


        imgresta.getLayoutParams().height = newXY;
        imgresta.getLayoutParams().width = width;

        imgresta.setBackgroundResource(R.drawable.restaurants1);


        //*********hotels image
        ImageView imghotel=(ImageView)findViewById(R.id.imageView3);


        imghotel.getLayoutParams().height = newXY;
        imghotel.getLayoutParams().width = width;

        imghotel.setBackgroundResource(R.drawable.hotel1);


        //repete image of top
        ImageView imgheader=(ImageView)findViewById(R.id.imageView2);

        // The header is sized separately, at the full screen width with no 50 pixel margin, and
        // with the aspect ratio of bg12.
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        int height1 = dm1.heightPixels;
        int width1 = dm1.widthPixels;

        //-----------------------Scaling------------------
        android.graphics.Bitmap photor = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg12);

        int ww1 = photor.getWidth();
        int hh1 = photor.getHeight();

        float scaleXY1= width1 / (float) ww1;
        int   newXY1 = Math.round(hh1 * scaleXY1);
        imgheader.getLayoutParams().height = newXY1;
        imgheader.getLayoutParams().width = width1;


        imgheader.setBackgroundResource(R.drawable.bg12);

        // Swaps a Street View picture of the station into the header once it has downloaded.
        new LoadStreetView().execute();


        // Each listener builds a fresh intent with the same lat, lon and stnname extras and
        // differs only in the Key string; the Key values are sent exactly as written, including
        // their mixed case and spaces.
        imgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "Hospitals");

                // latt and lonn are the values parsed once in onCreate, so every category gets the
                // same coordinates.
                intt.putExtra("lat" , latt);
                intt.putExtra("lon" , lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


        //hotels
        imghotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "HOTELS");

                intt.putExtra("lat" , latt);
                intt.putExtra("stnname", stnName);
                intt.putExtra("lon" , lonn);
                startActivity(intt);
            }
        });


        //restaurants

        imgresta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "RESTAURANTS");

                intt.putExtra("lat" , latt);
                intt.putExtra("lon" , lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


        //mechanic
        imgmechanic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "AUTOREPAIRS");

                intt.putExtra("lat" , latt);
                intt.putExtra("lon" , lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


        //fuel pump
        imgppump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "Fuel Pump");

                intt.putExtra("lat", latt);
                intt.putExtra("lon", lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


               //malls/cinema
        imgmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "CINEMA");

                intt.putExtra("lat" , latt);
                intt.putExtra("lon" , lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


        //*********parking
        imgpark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "Parking");

                intt.putExtra("lat" , latt);
                intt.putExtra("lon" , lonn);
                intt.putExtra("stnname", stnName);
                startActivity(intt);
            }
        });


        //*********  bank   //
        imgbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(getApplicationContext(), PlaceListActivity.class);
                intt.putExtra("Key" , "BANKATM");
                intt.putExtra("lat", latt);
                intt.putExtra("lon", lonn);
                intt.putExtra("stnname",stnName);
                startActivity(intt);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Downloads a Street View picture in doInBackground and shows it in onPostExecute; the two
     * steps share only the background field.
     */
    class LoadStreetView extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                Bitmap apiResult = null;
                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // The request asks for a 1080 x 500 picture at the lat and lon strings, with a
                    // fixed field of view, heading and pitch, so the view direction is the same
                    // for every station.
                    String vURL = Global.mapsApi + "streetview?size=1080x500&location=" + lat + "," + lon + "&fov=75&heading=329&pitch=1";
                    // A MalformedURLException or IOException is printed and leaves apiResult null;
                    // the outer catch handles anything else thrown while the drawable is built.
                    InputStream in = (InputStream) new URL(vURL).getContent();
                    apiResult = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Without a picture the header keeps bg12.
                if (apiResult != null)
                    background = new BitmapDrawable(apiResult);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            //background image

            ImageView imgheader=(ImageView)findViewById(R.id.imageView2);

            // Runs on the UI thread, so the view can be resized here. The header is sized again
            // from bg12 at full screen width: a 540 x 300 bitmap on a 1080 px screen gives a scale
            // of 2.0 and a height of 600. The downloaded drawable then replaces bg12 in that box.
            DisplayMetrics dm1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm1);
            int height1 = dm1.heightPixels;
            int width1 = dm1.widthPixels;

            //-----------------------Scaling------------------
            android.graphics.Bitmap photor = BitmapFactory.decodeResource(getResources(), R.drawable.bg12);

            int ww1 = photor.getWidth();
            int hh1 = photor.getHeight();

            float scaleXY1= width1 / (float) ww1;
            int   newXY1 = Math.round(hh1 * scaleXY1);
            imgheader.getLayoutParams().height = newXY1;
            imgheader.getLayoutParams().width = width1;


            if (background != null)
                imgheader.setBackgroundDrawable(background);

        }
    }
}
