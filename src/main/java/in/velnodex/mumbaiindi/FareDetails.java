/*
 * Shows the distance and fare between two stations on one line. onCreate colours the title bar
 * from Global.line and starts GetFare. GetFare fetches a fare page over HTTP for Global.sname,
 * Global.dname and Global.line, picks the distance and fare out of its table rows, and fills the
 * three TextViews when done. All inputs come from Global, so the caller must set them before
 * starting this activity.
 */
package in.velnodex.mumbaiindi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FareDetails extends Activity {
    LinearLayout lltitle;
    TextView tvFromto,tvDIs,tvFare;
    String Line;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faredetails);

      ///admob baner

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        String banerkey=getResources().getString(R.string.add_key);
        adView.setAdUnitId(banerkey);

        LinearLayout layout1 = (LinearLayout)findViewById(R.id.aadlayout1);
        layout1.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tvDIs=(TextView)findViewById(R.id.textView7);
        tvFare=(TextView)findViewById(R.id.textView11);
        tvFromto=(TextView)findViewById(R.id.textView12);

        lltitle=(LinearLayout)findViewById(R.id.titlebg);
        Line=Global.line;
        // Global.line must be non-null here; any value other than central, western or harbour,
        // compared without regard to case, leaves the title bar with its layout colour.
        if(Line.equalsIgnoreCase("central")){
            lltitle.setBackgroundColor(getResources().getColor(R.color.crback));
        }
        if(Line.equalsIgnoreCase("western")){
            lltitle.setBackgroundColor(getResources().getColor(R.color.wrback));
        }
        if(Line.equalsIgnoreCase("harbour")){
            lltitle.setBackgroundColor(getResources().getColor(R.color.hrback));
        }

        new GetFare().execute();

    }

    //get fare
    public class GetFare extends AsyncTask{
        String responce,dis,fares;
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd=new ProgressDialog(FareDetails.this);
            pd.setTitle("please wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                HttpClient httpClient=new DefaultHttpClient();
                // Spaces in the station names become underscores. FareMain has done so already,
                // but FareRouteList opens this screen with the names as the database spells them.
                HttpGet httpGet=new HttpGet(Global.farePage+"?st_station="+Global.sname.replace(" ","_")+"&en_station="+Global.dname.replace(" ","_")+"&route="+Global.line);
                HttpResponse response=httpClient.execute(httpGet);
                responce=EntityUtils.toString(response.getEntity());
                Document doc=Jsoup.parse(responce);
                Elements rows=doc.select("tr");
                // Only the first cell of each row is read. A cell containing KM becomes the
                // distance and one containing Rs becomes the fare, so 12 KM gives 12KM and Rs. 10
                // gives Rs10; if several rows match, the last one wins.
                for(Element row:rows){

                    String cell=row.select("td").get(0).text();
                    if(cell.contains("KM"))
                    {
                        dis=cell.replace(" KM","KM");
                    }
                    if(cell.contains("Rs"))
                    {
                        fares=cell.replace("Rs. ","Rs");
                    }
                }

            } catch (Exception e) {
                // Any failure, including a row with no td cell, ends the loop and leaves dis or
                // fares as found so far, possibly null, which TextView shows as empty text.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(pd.isShowing()){
                pd.dismiss();
            }
            // The names shown are the Global values, which FareMain has already rewritten with
            // underscores.
            tvFromto.setText(Global.sname+" - "+Global.dname);
            tvDIs.setText(dis);
            tvFare.setText(fares);
        }
    }
}
