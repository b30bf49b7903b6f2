/*
 * Binds row maps to three text cells through SimpleAdapter and then recolors them. The line cell
 * gets a color chosen by its line name. Rows whose line cell is blank but whose second cell is
 * filled get the back color on all three cells.
 */
package in.velnodex.mumbaiindi;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SpAdapter extends SimpleAdapter {

	private Context myContext;
	

	public SpAdapter(Context context,List<HashMap<String, String>> items,int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);
		myContext = context;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		// super.getView fills the three TextViews from the row map before any of their text is
		// read below.
		View view = super.getView(position, convertView, parent);

		TextView tv1 = (TextView) view.findViewById(R.id.line);
		TextView tv2 = (TextView) view.findViewById(R.id.fnam);
		TextView tv3 = (TextView) view.findViewById(R.id.tnam);
		

		// Each background is set to gray first, because the view may be a recycled one that still
		// carries another row's colors.
		tv1.setBackgroundColor(Color.GRAY);
		if (position > 0) {
			tv1.setTextColor(myContext.getResources().getColor(R.color.black));
		} else {
			tv1.setTextColor(myContext.getResources().getColor(R.color.black));
		}

		tv2.setBackgroundColor(Color.GRAY);
		tv3.setBackgroundColor(Color.GRAY);

	 	String line = tv1.getText().toString();
	 	String fname = tv2.getText().toString();
		
		// Each line is matched by its English name or by escaped alternative spellings. A name
		// that matches none of them keeps the gray background.
		if( line.equals("Central") || line.equals("\u0938\u0947\u0928\u094d\u091f\u094d\u0930\u0932") || line.equals("\u0938\u0947\u0902\u091f\u094d\u0930\u0932")){
		    	tv1.setBackgroundColor(myContext.getResources().getColor(R.color.cr));
		}
		if( line.equals("Western") || line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928") || (line.equals("\u0935\u0947\u0938\u094d\u091f\u0930\u094d\u0928"))){
	    	tv1.setBackgroundColor(myContext.getResources().getColor(R.color.wr));
	    }
		if( line.equals("Harbour") || line.equals("\u0939\u093e\u0930\u092c\u0930") || (line.equals("\u0939\u093e\u0930\u092c\u0930"))){
	    	tv1.setBackgroundColor(myContext.getResources().getColor(R.color.hr));
	    }
		if( line.equals("Monorail") || line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932") || (line.equals("\u092e\u094b\u0928\u094b\u0930\u0947\u0932"))){
	    	tv1.setBackgroundColor(myContext.getResources().getColor(R.color.mono));
	    }
		if( line.equals("Metro One") || line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967") || (line.equals("\u092e\u0947\u091f\u094d\u0930\u094b \u0967"))){
	    	tv1.setBackgroundColor(myContext.getResources().getColor(R.color.met1));
	    }
		
	 	
		// This check comes last, so it overrides any line color. A row whose line is empty and
		// whose second cell is also empty stays gray.
		if (line.equals("") && !fname.equals("")) {
			
			tv1.setBackgroundColor(myContext.getResources().getColor(R.color.back));

			tv2.setBackgroundColor(myContext.getResources().getColor(R.color.back));
		
			tv3.setBackgroundColor(myContext.getResources().getColor(R.color.back));
		
		}
		return view;

	}

}
