package com.talrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.talrarex.downloader.LaunchActivity;
import com.talrarex.fvd.R;
import com.talrarex.stubs.MediaServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the app's tests share: the app started as a user starts it, and its background work run to the end. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * AsyncTasks queue here and run only inside drain, so tests can check the state before
	 * background work finishes.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	protected MediaServer server;

	@Before
	public void runBackgroundWorkOnDemand() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServing() {
		if (server != null)
			server.stop();
	}

	/** Starts the outside servers' stand-in on files named and filled as given: name, content, name, content... */
	protected void serve(String... namesAndContents) throws IOException {
		// Arguments come in pairs. An odd count throws ArrayIndexOutOfBoundsException when reading
		// the last content.
		for (int i = 0; i < namesAndContents.length; i += 2)
			write(new File(served.getRoot(), namesAndContents[i]), namesAndContents[i + 1]);
		server = new MediaServer(served.getRoot());
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Runs the background tasks and the main looper until neither has work left. */
	protected void drain() {
		// Ten rounds cover chains where one task's result posts work that starts another task. A
		// longer chain is left unfinished.
		for (int i = 0; i < 10; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static LaunchActivity launch() {
		// Runs the activity through create, start and resume, as a user launch does.
		return Robolectric.setupActivity(LaunchActivity.class);
	}

	/** Shows page number {@code index} of the main screen and returns its fragment. */
	protected static <T extends Fragment> T page(LaunchActivity activity, int index, Class<T> type) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
		// Idling lets the pager create the page's fragment. Neighbouring pages may be created as
		// well.
		shadowOf(Looper.getMainLooper()).idle();
		return fragment(activity, type);
	}

	/**
	 * Returns the first fragment of the type that the manager holds, and fails the test when there
	 * is none.
	 */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(fragment))
				return type.cast(fragment);
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** Opens the activity that the last click asked for, as Android would. */
	protected <T extends AppCompatActivity> T follow(Class<T> type) {
		// Each call takes the next started intent off the queue. With none, the intent is null and
		// the next line throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a row's menu with its button and picks the menu's item number {@code item}. */
	protected static void choose(View menuButton, int item) {
		menuButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The menu is the most recently added window, which is the popup the click opened.
		ListView menu = find(windows.get(windows.size() - 1));
		menu.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first ListView found, or null.
	 */
	private static ListView find(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = find(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	protected static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	protected static File write(File file, String content) throws IOException {
		// Parent folders are created first. An existing file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}
}
