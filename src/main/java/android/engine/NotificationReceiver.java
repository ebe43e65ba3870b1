/*
 * Broadcast receiver whose only action on any intent is printing one line to standard output.
 */
package android.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("Push Notification broadcast receiver");
	}
}
