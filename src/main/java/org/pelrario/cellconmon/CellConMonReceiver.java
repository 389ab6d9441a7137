package org.pelrario.cellconmon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

public class CellConMonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		int state = -1;
		int priority = 0; // 1..info, 2..critical
		CharSequence title = "nothing happened";

		// check for broadcast message
		if (intent.getExtras() == null)
			return;
		if(intent.getExtras().keySet().size() == 0)
			return;

		// A missing "state" key leaves state at -1, which matches no case, so priority stays 0 and
		// nothing is shown.
		if (intent.getExtras().keySet().contains("state")) {
			state = intent.getExtras().getInt("state");
		}

		if (state == 0) {
			priority = 1;
			title = "Phone Service is Back!";
		} else if (state == 1) {
			priority = 2;
			title = "Phone Service Lost!";
		} else if (state == 2) {
			priority = 2;
			title = "Phone Service Lose (SIM card is locked)";
		}

		// notify given priority
		if (priority >= 1) {
			NotificationManager nm = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(
					R.drawable.nicon, title,
					System.currentTimeMillis());

			// cancel notification after selected
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// set notification color, vibration and other parameters
			if (priority > 1) {
				// Requesting sound and vibration (every default but lights, which would override the red
				// blink below) only for critical states, so
				// losing service is noticed without looking at the screen.
				notification.defaults = ~Notification.DEFAULT_LIGHTS;
				notification.ledARGB = Color.RED;
				notification.ledOnMS = 200;
				notification.ledOffMS = 200;
				// Flags are reassigned here rather than added, so FLAG_AUTO_CANCEL must be
				// repeated.
				notification.flags = Notification.FLAG_AUTO_CANCEL // cancel
																	// notification
																	// after
																	// selected
						| Notification.FLAG_SHOW_LIGHTS; // blink LED

			}

			Intent dialIntent = new Intent(Intent.ACTION_VIEW);
			// An empty tel: URI opens the dialer without a number.
			dialIntent.setData(Uri.parse("tel:"));

			PendingIntent contentIntent = PendingIntent.getActivity(ctx,
					0 /* no requestCode */, dialIntent, 0 /* no flags */);

			notification.setLatestEventInfo(ctx, title, title,
					contentIntent);

			// show notification
			nm.notify(1, notification);
		}

	}
}
