/*
 * Drives the abc service under Robolectric from start to destroy and checks the overlay view it
 * adds to the window manager. The service is started with a file path in the "as" extra, and the
 * test picks up the single overlay view. It then works the controls in a fixed order: play and
 * pause, seek bar, size buttons, hide button, a drag, then the close button. Each step starts from
 * the state the one before left behind, such as the width after each size click.
 */
package h.shiping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating player service and its controls. */
@RunWith(RobolectricTestRunner.class)
public class AbcTest {

	/**
	 * Reads the width from the layout params, which the size buttons change, rather than a
	 * measured width.
	 */
	private static int size(View view) {
		return view.getLayoutParams().width;
	}

	/**
	 * Resource id the current background was loaded from, used to tell the play image from the
	 * pause image.
	 */
	private static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void playsInOverlayAndControlsWork() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), abc.class).putExtra("as", "/v/a.mp4");
		ServiceController<abc> controller = Robolectric.buildService(abc.class, intent).create().startCommand(0, 1);
		abc service = controller.get();
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
				(WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
		View overlay = windows.getViews().get(0);
		// 2002 is WindowManager.LayoutParams.TYPE_PHONE, a system window drawn over other apps.
		assertEquals(2002, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

		VideoView video = (VideoView) overlay.findViewById(R.id.cVideoView);
		ShadowVideoView player = shadowOf(video);
		assertEquals("file:////v/a.mp4", player.getVideoURIString());
		// Playback must already be running once startCommand returns.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		View playPause = overlay.findViewById(R.id.cButton1);
		// Each click toggles: the first pauses and shows the play image, the second resumes and
		// shows the pause image.
		playPause.performClick();
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		assertEquals(R.drawable.btn_play, backgroundOf(playPause));
		playPause.performClick();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(R.drawable.btn_pause, backgroundOf(playPause));

		// Duration and seek bar max are made equal, so progress 65400 maps to position 65400 ms.
		player.setDuration(100000);
		SeekBar seekBar = (SeekBar) overlay.findViewById(R.id.cSeekBar1);
		seekBar.setMax(100000);
		seekBar.setProgress(65400);
		assertEquals(65400, video.getCurrentPosition());
		// 65400 ms is shown as whole seconds, 65s.
		assertEquals("65s", ((TextView) overlay.findViewById(R.id.cTextView1)).getText().toString());

		View enlarge = overlay.findViewById(R.id.cImageButton1);
		View shrink = overlay.findViewById(R.id.cImageButton2);
		// Each click changes the width by 40: 300, 340, then back to 300 and 260.
		enlarge.performClick();
		assertEquals(300, size(video));
		enlarge.performClick();
		assertEquals(340, size(video));
		shrink.performClick();
		assertEquals(300, size(video));
		shrink.performClick();
		assertEquals(260, size(video));

		// This button hides the controls; the touch below must bring them back.
		overlay.findViewById(R.id.cImageButton4).performClick();
		assertEquals(View.GONE, playPause.getVisibility());
		assertEquals(View.GONE, seekBar.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A single move event at raw point (200, 300), with no down event first, both shows the
		// controls again and moves the window; x 40 and y 65 sit 160 and 235 below the touch
		// coordinates.
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 300, 0));
		assertEquals(View.VISIBLE, playPause.getVisibility());
		WindowManager.LayoutParams moved = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(40, moved.x);
		assertEquals(65, moved.y);

		// The close button stops the service; destroy must then remove the overlay so no views
		// remain in the window manager.
		overlay.findViewById(R.id.cImageButton5).performClick();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(abc.class.getName(), stopped.getComponent().getClassName());
		controller.destroy();
		assertTrue(windows.getViews().isEmpty());
	}
}
