/*
 * Plays one video file in a floating overlay window that stays on screen after the activity has
 * finished. onCreate inflates layout c and adds it to the window manager, onStart reads the path
 * from the extra "as", starts playback and wires the controls, and onDestroy removes the overlay.
 * The playing flag keeps the play/pause icon matched to the video, and bigSize and smallSize hold
 * the next side length for enlarge and shrink. Touching the window shows the controls again, and
 * dragging moves it.
 */
package h.shiping;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class abc extends Service {

	View view;
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	VideoView videoView;
	TextView timeText;
	SeekBar seekbar;
	ImageButton zoomInButton, zoomOutButton, hideButton, stopButton,
			playPauseButton;

	/**
	 * Next square side in pixels for enlarge and for shrink; each button resets the other's
	 * counter to 300.
	 */
	int bigSize = 300, smallSize = 300;
	int mTouchStartX, mTouchStartY;
	int reserved, index, status;
	String videoPath;
	int touchX, touchY;
	/**
	 * Set by onStart, the play/pause toggle and each seek; it decides whether the toggle pauses or
	 * starts.
	 */
	boolean playing = true;

	@Override
	public void onCreate() {
		view = LayoutInflater.from(this).inflate(R.layout.c, null);
		timeText = view.findViewById(R.id.cTextView1);
		videoView = view.findViewById(R.id.cVideoView);
		zoomInButton = view.findViewById(R.id.cImageButton1);
		zoomOutButton = view.findViewById(R.id.cImageButton2);
		hideButton = view.findViewById(R.id.cImageButton4);
		stopButton = view.findViewById(R.id.cImageButton5);
		playPauseButton = view.findViewById(R.id.cButton1);
		seekbar = view.findViewById(R.id.cSeekBar1);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// floating overlay window centred on screen
		windowParams = new WindowManager.LayoutParams();
		// TYPE_PHONE is a system overlay type, which the platform allows only with the overlay
		// permission.
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE leaves key input to the app behind; NOT_TOUCH_MODAL lets touches outside
		// the window pass through to it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.CENTER;
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The view must stay attached until onDestroy removes it; windowParams is reused by the
		// drag code for updateViewLayout.
		windowManager.addView(view, windowParams);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			videoPath = intent.getStringExtra("as");
			videoView.setVideoURI(Uri.parse("file:///" + videoPath));
			videoView.start();
			playing = true;
			playPauseButton.setBackgroundResource(R.drawable.btn_pause);
		} catch (Exception e) {
			Toast.makeText(abc.this, "不支持播放", Toast.LENGTH_LONG).show();
		}
		seekbar.setOnSeekBarChangeListener(new ProgressChangeListener());
		zoomInButton.setOnClickListener(new EnlargeClickListener());
		zoomOutButton.setOnClickListener(new ShrinkClickListener());
		hideButton.setOnClickListener(new HideClickListener());
		stopButton.setOnClickListener(new StopClickListener());
		playPauseButton.setOnClickListener(new PlayPauseClickListener());
		view.setOnTouchListener(new DragTouchListener());
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Without this the overlay window would stay on screen after the service ends.
		windowManager.removeView(view);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is not supported.
		return null;
	}

	class DragTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch, including the first press, brings hidden controls back; only ACTION_MOVE
			// moves the window.
			show();
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchX = (int) event.getRawX();
				touchY = (int) event.getRawY();
				// Gravity is centre, so x and y are offsets from the screen's centre. Worked example:
				// on a 320x470 screen a raw touch at (200, 300) gives x=40, y=65.
				windowParams.x = touchX - getResources().getDisplayMetrics().widthPixels / 2;
				windowParams.y = touchY - getResources().getDisplayMetrics().heightPixels / 2;
				windowManager.updateViewLayout(view, windowParams);
				break;
			}
			// Consuming every event keeps the move events coming to this listener.
			return true;
		}
	}

	class PlayPauseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!playing) {
				videoView.start();
				playing = true;
				playPauseButton.setBackgroundResource(R.drawable.btn_pause);
			} else {
				videoView.pause();
				playing = false;
				playPauseButton.setBackgroundResource(R.drawable.btn_play);
			}
		}
	}

	class StopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Stops this same service, whose onDestroy then removes the overlay.
			Intent intent = new Intent(abc.this, abc.class);
			stopService(intent);
		}
	}

	/**
	 * The video and the time text stay visible; a touch on the window calls show to bring the
	 * controls back.
	 */
	public void hide() {
		playPauseButton.setVisibility(ImageButton.GONE);
		seekbar.setVisibility(ImageButton.GONE);
		zoomInButton.setVisibility(ImageButton.GONE);
		zoomOutButton.setVisibility(ImageButton.GONE);
		hideButton.setVisibility(ImageButton.GONE);
		stopButton.setVisibility(ImageButton.GONE);
	}

	public void show() {
		playPauseButton.setVisibility(ImageButton.VISIBLE);
		seekbar.setVisibility(ImageButton.VISIBLE);
		zoomInButton.setVisibility(ImageButton.VISIBLE);
		zoomOutButton.setVisibility(ImageButton.VISIBLE);
		hideButton.setVisibility(ImageButton.VISIBLE);
		stopButton.setVisibility(ImageButton.VISIBLE);
	}

	class HideClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hide();

		}

	}

	class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The maximum is the duration in milliseconds, so progress is a position in ms; for
			// example, progress 65432 shows "65s".
			seekbar.setMax(videoView.getDuration());
			videoView.seekTo(progress);
			// Every seek resumes playback and sets the pause icon, even if the video was paused.
			videoView.start();
			playing = true;
			playPauseButton.setBackgroundResource(R.drawable.btn_pause);
			timeText.setText(progress / 1000 + "s");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Runs before the first progress change of a touch, so that change is in ms too.
			seekbar.setMax(videoView.getDuration());
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	class EnlargeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Applies the current bigSize, then grows it: 300, 340, 380. Resetting smallSize makes
			// the next shrink start again at 300.
			smallSize = 300;
			// The cast holds only while videoView's parent in layout c is a LinearLayout.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) videoView
					.getLayoutParams();
			ll.height = bigSize;
			ll.width = bigSize;
			videoView.setLayoutParams(ll);
			bigSize += 40;
		}

	}

	class ShrinkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Applies the current smallSize, then shrinks it: 300, 260, 220 ... 20, where it stays.
			// Resetting bigSize makes the next enlarge start again at 300.
			bigSize = 300;
			// Same cast as in EnlargeClickListener; both change width and height together, so the
			// video area stays square.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) videoView
					.getLayoutParams();
			ll.height = smallSize;
			ll.width = smallSize;
			videoView.setLayoutParams(ll);
			if (smallSize > 40)
				smallSize -= 40;
		}

	}
}
