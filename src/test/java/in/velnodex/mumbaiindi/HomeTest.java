/*
 * Checks the home screen and the search screen's pager; it does not extend AppTest, so no server
 * setup runs. It covers the tile labels and font, the permission request, which screen each tile
 * opens and the no-connection toast.
 */
package in.velnodex.mumbaiindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsFourTilesInTheAppFontAndAsksForPermissions() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		assertEquals("Search", ((TextView) home.findViewById(R.id.textView15)).getText().toString());
		assertEquals("Amenities", ((TextView) home.findViewById(R.id.textView4)).getText().toString());
		// The tile text is set in a typeface other than the default.
		assertNotEquals(Typeface.DEFAULT, ((TextView) home.findViewById(R.id.textView16)).getTypeface());
		assertEquals(1, ((android.widget.LinearLayout) home.findViewById(R.id.aadlayout1)).getChildCount());
		// The permission request made at start-up carries request code 1.
		assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
	}

	@Test
	public void tilesOpenTheirScreens() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec).performClick();
		// getNextStartedActivity consumes each started intent, so each assertion sees only the
		// screen opened by the click just before it.
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.llsec3).performClick();
		assertEquals(FareMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.llsec4).performClick();
		assertEquals(Selectaminities.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nearbyTileWithoutConnectionShowsToast() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Permissions are granted up front so the nearby tile gets past them to the connection
		// check, which stops it with a toast and no new screen.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.llsec1).performClick();
		assertEquals("No Active Internet Connection is Found", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The pager holds three pages titled from PAGES; all three fragments exist after setup, which
	 * is why the station page's lineDetails list can be found from the activity.
	 */
	@Test
	public void searchScreenHoldsThreeTitledPages() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Stations", pager.getAdapter().getPageTitle(2));
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());
		assertTrue(main.findViewById(R.id.lineDetails) != null);
	}
}
