/*
 * Robolectric tests that broadcast service-state intents carrying a "state" extra, then read the
 * notification posted under id 1 and check its ticker text, lights and flags, and that tapping it
 * opens an empty tel: view.
 */
package org.pelrario.cellconmon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellConMonReceiverTest {

	private Notification send(Intent intent) {
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.sendBroadcast(intent.setAction("android.intent.action.SERVICE_STATE"));
		// Idling the main looper delivers the queued broadcast before the notification is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private Notification shown(int state) {
		Notification n = send(new Intent().putExtra("state", state));
		Intent dial = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:", dial.getDataString());
		return n;
	}

	@Test
	public void lostAndLockedAreCritical() {
		for (int state : new int[] {1, 2}) {
			Notification n = shown(state);
			assertEquals(state == 1 ? "Phone Service Lost!" : "Phone Service Lose (SIM card is locked)", n.tickerText);
			// All default bits except DEFAULT_LIGHTS are set, so the red 200 ms on, 200 ms off
			// blink below replaces the default light.
			assertEquals(~Notification.DEFAULT_LIGHTS, n.defaults);
			assertEquals(0xffff0000, n.ledARGB);
			assertEquals(200, n.ledOnMS);
			assertEquals(200, n.ledOffMS);
			assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS, n.flags);
		}
	}

	@Test
	public void backIsInfo() {
		Notification n = shown(0);
		assertEquals("Phone Service is Back!", n.tickerText);
		assertEquals(0, n.defaults);
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
	}

	@Test
	public void othersShowNothing() {
		// State 3, a missing state extra and an intent with no extras each leave notification 1
		// unposted.
		assertNull(send(new Intent().putExtra("state", 3)));
		assertNull(send(new Intent().putExtra("other", 1)));
		assertNull(send(new Intent()));
	}
}
