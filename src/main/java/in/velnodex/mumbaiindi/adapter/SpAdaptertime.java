/*
 * Colours rows of a train timetable list after SimpleAdapter binds them. Each bind resets the
 * background and all six text colours, so recycled views carry nothing over, then applies rules in
 * order: the first two rows get a grey background, a fast service turns the text blue, and an LSP
 * car value turns it back to grey, overriding fast.
 */
package in.velnodex.mumbaiindi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import in.velnodex.mumbaiindi.R;

import java.util.HashMap;
import java.util.List;

public class SpAdaptertime extends SimpleAdapter{
	int width;
	int height;
	DisplayMetrics display;
	private Context myContext;
	public SpAdaptertime(Context context,
			List<HashMap<String, String>> items, int resource, String[] from,
			int[] to) {
		super(context, items, resource, from, to);
		myContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view = super.getView(position, convertView, parent);
		 view.setBackgroundColor(0);

		 
		 // Positions 0 and 1 are shaded; from 2 on the background stays cleared.
		 if(position < 2)
		 {
			 view.setBackgroundColor(myContext.getResources().getColor(R.color.grey));
		 }
		 
		 TextView trainkey = (TextView) view.findViewById(R.id.trainkey);
		 TextView sourcetime = (TextView) view.findViewById(R.id.sourcetime);
		 TextView destinationtime = (TextView) view.findViewById(R.id.destinationtime);
		 TextView speed = (TextView) view.findViewById(R.id.speed);
		 TextView cars = (TextView) view.findViewById(R.id.cars);
		 TextView startdest = (TextView) view.findViewById(R.id.startdest);
		 
		 trainkey.setTextColor(Color.GRAY);
		 sourcetime.setTextColor(Color.GRAY);
		 destinationtime.setTextColor(Color.GRAY);
		 speed.setTextColor(Color.GRAY);
		 cars.setTextColor(Color.GRAY);
		 startdest.setTextColor(Color.GRAY);
		 
		 String StSpeed = speed.getText().toString();
		 String StCars = cars.getText().toString();
		 // Fast is recognised by any of three labels, one of them written as Unicode escapes.
		 if(StSpeed.equals("Fast") || StSpeed.equals("\u0924\u0947\u095b") || StSpeed.equals("जलद")){
			 trainkey.setTextColor(Color.BLUE);
			 sourcetime.setTextColor(Color.BLUE);
			 destinationtime.setTextColor(Color.BLUE);
			 speed.setTextColor(Color.BLUE);
			 cars.setTextColor(Color.BLUE);
			 startdest.setTextColor(Color.BLUE);
		 }
		 if(StCars.equals("LSP"))
			 {
			 trainkey.setTextColor(Color.GRAY);
			 sourcetime.setTextColor(Color.GRAY);
			 destinationtime.setTextColor(Color.GRAY);
			 speed.setTextColor(Color.GRAY);
			 cars.setTextColor(Color.GRAY);
			 startdest.setTextColor(Color.GRAY);
		}

		// The train key cell is only made visible, in landscape when width exceeds height; nothing
		// here hides it again in portrait.
		display = myContext.getResources().getDisplayMetrics();
		if(display.widthPixels > display.heightPixels){
			trainkey.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	

}
