/*
 * List adapter that shows, for each position, a branch name beside a coloured line label. The two
 * lists are read by the same index, so lines must be at least as long as branname, which alone
 * sets the row count. getView inflates a row only when no view is recycled, then picks the label
 * text and colour from the line code.
 */
package in.velnodex.mumbaiindi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.velnodex.mumbaiindi.R;

import java.util.ArrayList;

public class BranName extends BaseAdapter{
	
	Context context;
	ArrayList<String> branname;
	ArrayList<String> lines;
	public BranName(Context context, ArrayList<String> branName, ArrayList<String> lines) {
		this.context = context;
		this.branname = branName;
		this.lines = lines;
	}
	@Override
	public int getCount() {
		return branname.size();
	}
	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the name, so callers get an Integer back.
		return i;
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		if(view == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(R.layout.brannameui, null);
		}
		TextView tvLine = (TextView)view.findViewById(R.id.textView10);
		TextView tvfromtostn = (TextView)view.findViewById(R.id.textView9);
		// Codes outside the five groups set nothing, so a recycled row keeps the label and colour
		// of whatever row it showed before.
		String linH = lines.get(pos);
		if(linH.equals("c1")||linH.equals("c2")||linH.equals("c3")||linH.equals("c4"))
		{
			tvLine.setBackgroundColor(context.getResources().getColor(R.color.cr));
			tvLine.setText("Central");
		}
		if(linH.equals("w1")||linH.equals("w2"))
		{
			tvLine.setBackgroundColor(context.getResources().getColor(R.color.wr));
			tvLine.setText("Western");
		}
		if(linH.equals("h1")||linH.equals("h2")||linH.equals("h3")||linH.equals("h4"))
		{
			tvLine.setBackgroundColor(context.getResources().getColor(R.color.hr));
			tvLine.setText("Harbour");
		}
		if(linH.equals("o1"))
		{
			tvLine.setBackgroundColor(context.getResources().getColor(R.color.mono));
			tvLine.setText("Monorail");
		}
		if(linH.equals("m1"))
		{
			tvLine.setBackgroundColor(context.getResources().getColor(R.color.met1));
			tvLine.setText("Metro One");
		}
		tvfromtostn.setText(branname.get(pos));
		return view;
	}

}
