/*
 * Builds MainActivity through Robolectric and checks its list of video paths, which comes either
 * from SharedPreferences or from a folder scan run on a ScanThread. Saved paths sit under the keys
 * "0", "1" and onward, with the count under "big", and tests seed that file before launch. A scan
 * is started through the dialog behind the first button and is finished by joining every
 * ScanThread and then idling the main looper, so the list updates it posted are applied. Other
 * tests cover a row tap that starts the abc service and the about menu item that opens Gy.
 */
package h.shiping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The list screen as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SharedPreferences saved() {
		// Must match the preferences file the activity reads, or seeded entries would not be seen.
		return RuntimeEnvironment.getApplication().getSharedPreferences("survery", Context.MODE_PRIVATE);
	}

	/**
	 * Collects the rows into a set so tests compare contents without depending on scan order; a
	 * null row shows up as null in the set.
	 */
	private Set<String> listed(MainActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.mainListView1)).getAdapter();
		Set<String> items = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}

	private void startScan(MainActivity activity, File root) {
		activity.findViewById(R.id.mainButton1).performClick();
		// The click shows a dialog; the test takes the latest one and types the folder into its
		// edit field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.seEditText1)).setText(root.getPath());
		// The neutral button starts the scan; idling runs whatever the click posted to the main
		// looper.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds scan threads by class among all live threads and waits up to 10 seconds for each; a
	 * thread that has already ended is not in the map and is skipped.
	 */
	private void joinScan() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MainActivity.ScanThread) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void launchWithoutSavedScanAsksForOne() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("无数据请扫描！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launchWithSavedScanShowsListAndCount() {
		// The count under "big" is stored as a string, and two rows are seeded to match it.
		saved().edit().putString("0", "/v/a.mp4").putString("1", "/v/b.3gp").putString("big", "2").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(new HashSet<String>(Arrays.asList("/v/a.mp4", "/v/b.3gp")), listed(activity));
		assertEquals("视频:2", ((TextView) activity.findViewById(R.id.mainTextView1)).getText().toString());
	}

	@Test
	public void scanOfTypedFolderListsAndSavesVideos() throws Exception {
		File root = folder.getRoot();
		new File(root, "a.mp4").createNewFile();
		new File(folder.newFolder("sub"), "b.3gp").createNewFile();
		new File(root, "c.txt").createNewFile();
		// The folder named like a video checks that only files are listed; c.txt checks the
		// extension filter and sub checks that the scan descends into subfolders.
		folder.newFolder("x.3gp");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		startScan(activity, root);
		joinScan();
		// Applies the list updates the thread posted before it ended.
		shadowOf(Looper.getMainLooper()).idle();

		Set<String> videos = new HashSet<String>(Arrays.asList(
				new File(root, "a.mp4").getPath(), new File(root, "sub/b.3gp").getPath()));
		assertEquals(videos, listed(activity));
		assertEquals("2", saved().getString("big", null));
		// Keys "0" and "1" may hold the two paths in either order.
		assertEquals(videos, new HashSet<String>(Arrays.asList(saved().getString("0", null), saved().getString("1", null))));
	}

	@Test
	public void listShownWhileScanRunsHasNoEmptyRow() throws Exception {
		new File(folder.getRoot(), "a.mp4").createNewFile();
		new File(folder.getRoot(), "b.mp4").createNewFile();
		// firstRowSent tells the test the thread has reached its first log line; checked holds the
		// thread there until the test has looked at the list.
		final CountDownLatch firstRowSent = new CountDownLatch(1);
		final CountDownLatch checked = new CountDownLatch(1);
		// Holds the scan thread at its first log line, just after it has sent the first refresh.
		ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
			@Override
			public void println(String line) {
				// Only the first matching line blocks; later lines pass because the count is
				// already zero.
				if (line.contains("syso") && firstRowSent.getCount() > 0) {
					firstRowSent.countDown();
					try {
						// The wait is capped so the scan thread cannot stay blocked for good.
						checked.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		try {
			startScan(activity, folder.getRoot());
			assertTrue(firstRowSent.await(10, TimeUnit.SECONDS));
			// Delivers the first refresh; a null row here would mean the list was shown with a
			// slot not yet filled.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(listed(activity).contains(null));
		} finally {
			// Released in finally so the scan can finish and be joined even when an assertion
			// fails; resetting the stream keeps this blocking stream out of later tests.
			checked.countDown();
			joinScan();
			ShadowLog.stream = null;
		}
	}

	@Test
	public void tappingRowStartsPlayerAndClosesList() {
		saved().edit().putString("0", "/v/a.mp4").putString("big", "1").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Tapping row 0 must show the path as a toast, start abc with it under "as", and finish
		// the activity.
		shadowOf((ListView) activity.findViewById(R.id.mainListView1)).performItemClick(0);

		assertEquals("/v/a.mp4", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(abc.class.getName(), started.getComponent().getClassName());
		assertEquals("/v/a.mp4", started.getStringExtra("as"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutMenuItemOpensGy() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Menu item id 3 is the one expected to carry the about title.
		assertEquals("关于", menu.findItem(3).getTitle().toString());
		activity.onOptionsItemSelected(menu.findItem(3));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gy.class.getName(), started.getComponent().getClassName());
		Gy gy = Robolectric.buildActivity(Gy.class, started).setup().get();
		ViewGroup content = (ViewGroup) gy.findViewById(android.R.id.content);
		// Gy's first child under the content root must be a TextView with this text.
		assertEquals("视频", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
