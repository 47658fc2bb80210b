/*
 * Shows the static about screen from the layout gyy, opened from the main screen's options menu.
 */
package h.shiping;

import android.app.Activity;
import android.os.Bundle;

import unnamed.LogCatBroadcaster;

public class Gy extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gyy);
	}
	

	
}
