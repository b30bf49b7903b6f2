package in.velnodex.mumbaiindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Shared steps for the screen tests: the stand-in server that Global points at, AsyncTasks run at
 * once, and picking, tapping and following screens as a user does.
 */
public abstract class AppTest {

	static StandInServer server;

	@Before
	public void pointAtStandInServer() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
		}
		Global.farePage = server.farePage();
		Global.mapsApi = server.mapsApi();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Picks a suggestion as the user does: the item click, then the name in the field. */
	static void pick(AutoCompleteTextView field, String name) {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) field.getAdapter();
		int pos = adapter.getPosition(name);
		field.getOnItemClickListener().onItemClick(null, field, pos, pos);
		field.setText(name, false);
	}

	static void tap(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that from has just asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
