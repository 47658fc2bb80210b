package unnamed;

import android.content.Context;

/**
 * Stand-in for the IDE's tool that forwards the app's log to the IDE. There is no IDE here, so it
 * does nothing.
 */
public class LogCatBroadcaster {
	public static void start(Context context) {
	}
}
