/*
 * Hosts the search screen as a ViewPager of three fragments, route search, fare search and station
 * lists, built by PagesAdapter from the PAGES titles. The order of PAGES and the cases in getItem
 * must match, since each fragment is handed its own title.
 */
package in.velnodex.mumbaiindi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import in.velnodex.mumbaiindi.Fragment.AtoBFragment;
import in.velnodex.mumbaiindi.Fragment.FareFragment;
import in.velnodex.mumbaiindi.Fragment.StationFragment;

/**
 * The search screen opened from the home tile: route search, fare search and the station lists,
 * one page each.
 */
public class MainActivity extends FragmentActivity {

	static final String[] PAGES = { "Route", "Fare", "Stations" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Keeps every page other than the current one alive (3 - 1 = 2), so all three fragments
		// are created at once and their views stay reachable from the activity.
		pager.setOffscreenPageLimit(PAGES.length - 1);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
	}

	class PagesAdapter extends FragmentPagerAdapter {

		PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return AtoBFragment.newInstance(PAGES[0]);
			case 1:
				return FareFragment.newInstance(PAGES[1]);
			// Any position beyond 1 gets the station page; getCount keeps positions within 0 to 2.
			default:
				return StationFragment.newInstance(PAGES[2]);
			}
		}

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return PAGES[position];
		}
	}
}
