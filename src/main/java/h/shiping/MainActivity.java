/*
 * Lists video files whose names end in "3gp" or "mp4", found by walking a directory tree on a
 * background thread, and stores their paths in shared preferences so the next start shows them
 * without a scan. onCreate restores the saved list, and the scan button opens a dialog that sets
 * rootPath and starts ScanThread, which runs 扫描. The scan fills fileList and videoPaths on that
 * thread and leaves all view work to the handler. Tapping an entry restarts the player service abc
 * with that path as the extra "as" and finishes the activity.
 */
package h.shiping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import unnamed.LogCatBroadcaster;

public class MainActivity extends Activity {
	
	/**
	 * Written by the scan thread and read on the UI thread by showAndSaveList; it holds the full
	 * paths in found order.
	 */
	private String[] videoPaths;
	private ArrayList<String> fileList;
	private String rootPath;
	/**
	 * The what=2 message carries no path, so the handler shows whatever path this holds when it
	 * runs, which may be a later one.
	 */
	private String currentPath;
	private final String PREFERENCE_NAME = "survery";
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private Button scanButton;
	private TextView countText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		scanButton = findViewById(R.id.mainButton1);
		countText = findViewById(R.id.mainTextView1);

		// With nothing saved, "big" reads as "" and Integer.parseInt throws NumberFormatException,
		// which lands here and shows the toast.
		try {
			loadList();
		} catch (Exception e) {
			Toast.makeText(MainActivity.this, "无数据请扫描！",
					Toast.LENGTH_LONG).show();
		}
		scanButton.setOnClickListener(new ScanDialogClickListener());
	}

	class ScanDialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final LinearLayout linearlayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.se, null);
			final EditText editText = linearlayout
					.findViewById(R.id.seEditText1);

			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("提示");
			builder.setView(linearlayout);
			// The positive button only dismisses, the negative one scans all of /mnt/, and the
			// neutral one scans the typed path.
			builder.setPositiveButton("取消", new DismissListener());
			builder.setNegativeButton("全盘扫描", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Written before Thread.start, so the new thread's readFile sees this value.
					rootPath = "/mnt/";
					new ScanThread().start();
				}
			});
			builder.setNeutralButton("确定输入", new PathInputListener(editText));
			builder.show();
		}

		class DismissListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}
		
		class PathInputListener implements DialogInterface.OnClickListener {
			private final EditText editText;

			PathInputListener(EditText editText) {
				this.editText = editText;
			}

			public void onClick(DialogInterface dialog, int whichButton) {
				rootPath = editText.getText().toString();
				if (rootPath != null) {
					new ScanThread().start();
				}
			}
		}
	}
	
	/**
	 * Runs on ScanThread, so every UI change goes through the handler. The array is filled before
	 * the first what=1 message; one is sent per found file, so the whole list is rebuilt and
	 * re-saved once per file.
	 */
	public void 扫描() {
		fileList = new ArrayList<String>();
		readFile();
		// The array is sized from the list, so showAndSaveList and the loop below see exactly
		// fileList.size() entries.
		videoPaths = fileList.toArray(new String[fileList.size()]);
		// With no file found, no what=1 message is sent and the list on screen stays as it was.
		for (int i = 0; i < fileList.size(); i++) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			Log.i("syso", videoPaths[i]);
		}
		
	}

	private void readFile() {
		File root = new File(rootPath);
		// listFiles gives null for a path that is not a readable directory; the loop in
		// readFile(File[]) then adds nothing.
		File[] files = root.listFiles();
		readFile(files);
	}

	private void readFile(File[] files) {
		for (int i = 0; files != null && i < files.length; i++) {
			// Set before the what=2 message is sent, so the handler has at least this path to
			// show.
			currentPath = files[i].toString();
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			// Only files are added; a directory is descended into whatever its name. Suffix
			// matching is case-sensitive and needs no dot.
			if (files[i].isFile() && (files[i].getName().endsWith("3gp")
					|| files[i].getName().endsWith("mp4")))
				fileList.add(files[i].toString());
			else if (files[i].isDirectory()) {
				// Depth-first recursion: each subdirectory is walked fully before the next
				// sibling, so the depth of the stack follows the depth of the tree.
				File root = new File(files[i].getAbsolutePath());
				File[] files2 = root.listFiles();
				readFile(files2);
			}
		}
	}

	/**
	 * Must run on the UI thread, from onCreate or the handler. Saved format: keys "0".."n-1" hold
	 * the paths and "big" holds n as a string. Keys above n from an older, longer list stay in the
	 * file, but loadList reads only up to big.
	 */
	public void showAndSaveList() {

		// A new adapter is built on each call from the current videoPaths.
		adapter = new ArrayAdapter<String>(this, R.layout.entry,
				R.id.entryTextView1, videoPaths);
		listView = findViewById(R.id.mainListView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener());
		SharedPreferences preferences = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < videoPaths.length; i++) {
			// Keys are the indexes as strings: "0", "1", and so on.
			editor.putString("" + i, videoPaths[i]);
		}
		editor.putString("big", "" + videoPaths.length);
		// commit writes synchronously on the UI thread and runs once per what=1 message.
		editor.commit();
	}

	/**
	 * Reads the format showAndSaveList writes, then calls showAndSaveList, which writes the same
	 * values back.
	 */
	public void loadList() {
		SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);
		int big = Integer.parseInt(prefs.getString("big", ""));
		videoPaths = new String[big];
		for (int i = 0; i < big; i++) {
			videoPaths[i] = prefs.getString(i + "", "");
		}
		// The count is set only here; during a scan the text shows paths instead.
		countText.setText("视频:" + big);
		showAndSaveList();

	}

	class ScanClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new ScanThread().start();
		}
	}

	class ScanThread extends Thread {
		@Override
		public void run() {
			super.run();
			扫描();
		}
	}

	class ListItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is the full path stored in videoPaths.
			String str = (String) parent.getItemAtPosition(position);
			Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(MainActivity.this, abc.class);
			// Stopping first destroys a running player, removing its overlay, before a new one
			// starts for this path.
			stopService(intent);
			Intent qIntent = new Intent(MainActivity.this, abc.class);
			qIntent.putExtra("as", str);
			startService(qIntent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group, id and order are all 3; the id is what onOptionsItemSelected matches.
		menu.add(3, 3, 3, "关于");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 3:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, Gy.class);
			startActivity(intent);
			break;
		}

		// Returns false even after opening Gy.
		return false;
	}

	// 1: refresh the list, 2: show the path currently being scanned
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showAndSaveList();
				break;
			case 2:
				countText.setText(currentPath);
				break;
			}
		}
	};
}
