package in.velnodex.mumbaiindi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: HomeActivity under Robolectric with the stand-in server of stubs/ running
 * and Global pointed at it, printing what the home screen shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome extends AppTest {

	@Test
	public void start() {
		System.out.println("Stand-in server: " + Global.farePage + " and " + Global.mapsApi);
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		System.out.println("HomeActivity shows:");
		print(home.getWindow().getDecorView(), "  ");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
			System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + ")");
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
