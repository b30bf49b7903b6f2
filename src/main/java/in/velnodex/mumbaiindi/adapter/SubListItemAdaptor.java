/*
 * Lists nearby places from a PlacesList, nearest first. The constructor sorts list.results in
 * place with CustomComparator, so the caller's list is reordered too, and every row reads that
 * same sorted list by position. Each row shows the name, an address line, the distance and an icon
 * picked from words in the name.
 */
package in.velnodex.mumbaiindi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.velnodex.mumbaiindi.Places.Place;
import in.velnodex.mumbaiindi.Places.PlacesList;
import in.velnodex.mumbaiindi.R;

import java.util.Collections;
import java.util.Comparator;

public class SubListItemAdaptor extends BaseAdapter {
Context context;
PlacesList list;
double _lat;
double _long;
	public SubListItemAdaptor(Context context, PlacesList list, double _lat, double _long) {
		this.context = context;
		this.list = list;
		this._lat = _lat;
		this._long = _long;
		// Sorting here needs results to be non-null; an empty list simply gives zero rows.
		Collections.sort(this.list.results,new CustomComparator());
	}
	@Override
	public int getCount() {
		return list.results.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sub_list_item_adp, null);
		}

		Place place = list.results.get(position);
		
		ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
		TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
		TextView_name.setText(place.name);
		
		
		TextView textView_vicinity = (TextView) convertView.findViewById(R.id.textView_vicinity);
		if (place.vicinity!=null) {
			textView_vicinity.setText(place.vicinity);
		} else {
			textView_vicinity.setText(place.formatted_address);
		}
		
		// One decimal in the default locale, e.g. 3.14 gives 3.1, and the suffix below makes
		// 3.1mi.
		String distance = String.format("%.1f", place.distance);


		TextView TextView_distance = (TextView) convertView.findViewById(R.id.TextView_distance);
		TextView_distance.setText(distance+"mi");
		
		// First match wins, so order matters: a name with both ATM and Bank gets the ATM icon, and
		// names with none of the words get the normal icon.
		if(place.name.contains("ATM")){
			imageView1.setBackgroundResource(R.drawable.atm);
		}else if(place.name.contains("Bank")
				){
			imageView1.setBackgroundResource(R.drawable.bank);
		}else if(place.name.contains("Hospital")
				){
			imageView1.setBackgroundResource(R.drawable.dc);
		}else if(place.name.contains("Hotel")
				){
			imageView1.setBackgroundResource(R.drawable.hot);
		}else if(place.name.contains("Cinema")
				){
			imageView1.setBackgroundResource(R.drawable.cen);
		}else if(place.name.contains("Theater")
				){
			imageView1.setBackgroundResource(R.drawable.cen);
		}else if(place.name.contains("Movie")
				){
			imageView1.setBackgroundResource(R.drawable.cen);
		}else if(place.name.contains("Medical")
				){
			imageView1.setBackgroundResource(R.drawable.dc);
		}else if(place.name.contains("Restaurant")
				){
			imageView1.setBackgroundResource(R.drawable.rest);
		}else{
			imageView1.setBackgroundResource(R.drawable.normal);
		}
		// The row's tag holds its Place and is replaced on each bind when the view is recycled.
		convertView.setTag(place);

		return convertView;
	}
	
	/**
	 * Orders places by ascending distance, returning -1, 0 or 1; Float.compareTo puts NaN after
	 * every number and -0.0 before 0.0.
	 */
	public class CustomComparator implements Comparator<Place> {
	    @Override
	    public int compare(Place lhs, Place rhs) {
	    	Float distancel = lhs.distance;
	    	Float distancer = rhs.distance ;
	    	return distancel.compareTo(distancer)<0 ?-1: distancel.compareTo(distancer)> 0 ? 1:0;
	    }
	}
}
