package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** Test helper for the gateway and start screens: what a screen shows, and a user's pull and taps. */
public final class Screens {
	private static final List<ActivityController<? extends Activity>> _open = new ArrayList<>();

	private Screens() {
	}

	/** What the phone has that a fresh Robolectric device lacks: an ANDROID_ID (the push registration reads it). */
	static void phone() {
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9e81d47b60");
	}

	/** Starts the screen as Android does (create, start, resume, shown). */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		if (intent.getComponent() == null) {
			intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		}
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		_open.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The extras GatewayViewActivity's switch gives a device's control screen. */
	public static Intent control(String gw, int type, int idx, String name) {
		return new Intent().putExtra("USER", gw).putExtra("INDEX", idx).putExtra("NAME", name).putExtra("TYPE", type);
	}

	/** The extras MainActivity gives a gateway's screen. */
	/** Changes a device's state at the gateway, as the device itself or another phone would. */
	public static void setstate(String gw, String devtype, int idx, String key, Object value) {
		HashMap<String, Object> item = new HashMap<>();
		item.put("idx", idx);
		item.put(key, value);
		request(gw, devtype, "setstate", item);
	}

	/** Sends the gateway a request for the device, as another screen or phone would, and waits until the app has its reply. */
	public static void request(String gw, String devtype, String command, Map<String, Object> item) {
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devtype);
		payload.setCommand(command);
		payload.addIndex(item);
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(gw, packet, null);
		AppStart.waitFor(() -> StandIn.acked(gw, packet.getMessageId()));
	}

	public static Intent gateway(String gw, String name, int buildcode) {
		return new Intent().putExtra("USER", gw).putExtra("NAME", name).putExtra("BUILDCODE", buildcode);
	}

	/** The activity the screen started last, checked to be the given screen. */
	public static Intent started(Activity from, Class<?> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Opens the screen the given one started last, with the intent it gave. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	/** Starts the screen another one asked for (its next started activity). */
	public static ActivityController<? extends Activity> follow(Intent started) throws ClassNotFoundException {
		return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
	}

	/** Ends every screen the test opened, so none keeps listening to the gateways. */
	static void closeAll() {
		for (ActivityController<? extends Activity> c : _open) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already past that state
			}
		}
		_open.clear();
	}

	/** The message of the alert dialog shown now, or null. */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Taps the latest alert dialog's positive button and lets what it posts run. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views under the view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Lays the view's window out now, as its next frame would, before what is queued runs. */
	public static void layOut(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}

	/** The text of the view with this id under the row (or a screen's view). */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the shown view a user can tap that shows this text (buttons wired by android:onClick have no ids). */
	public static void click(Activity screen, String text) {
		View view = tappable(screen.getWindow().getDecorView(), text);
		if (view == null) {
			fail("no view to tap shows " + text);
		}
		view.performClick();
	}

	private static View tappable(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tappable(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's row (laid out now) that shows this text, or null. */
	public static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row, as the list does on a tap. */
	public static void tap(AbsListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Long-presses the row, as the list does on a long press. */
	public static void longPress(AbsListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
	}

	/** A finger pulling the view down from its top. */
	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 300, 0));
	}

	/** A copy of the stand-in gateway's device, read at a path under it ("state", "switches", "0", "on"). */
	public static Object at(String gw, String devtype, int idx, String... path) {
		Object at = StandIn.device(gw, devtype, idx);
		for (String key : path) {
			at = at instanceof Map ? ((Map<?, ?>) at).get(key) : ((List<?>) at).get(Integer.parseInt(key));
		}
		return at;
	}

	/** A copy of a section ("state", "devinfo", "pushmsg") of the device as the stand-in's gateway holds it now. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> held(String gw, String devtype, int idx, String section) {
		return (Map<String, Object>) at(gw, devtype, idx, section);
	}

	/** The device's state at the gateway (a copy). */
	public static Map<String, Object> state(String gw, String devtype, int idx) {
		return held(gw, devtype, idx, "state");
	}

	/** The element of a section's list ("roomcons", "heaters", "switches") whose key ending in idx is n. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> part(String gw, String devtype, int idx, String section, String list, int n) {
		for (Map<String, Object> m : (List<Map<String, Object>>) held(gw, devtype, idx, section).get(list)) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getKey().endsWith("idx") && Integer.valueOf(n).equals(e.getValue())) {
					return m;
				}
			}
		}
		return null;
	}

	/** The element of a state list whose key ending in idx is n. */
	public static Map<String, Object> part(String gw, String devtype, int idx, String list, int n) {
		return part(gw, devtype, idx, "state", list, n);
	}

	/** Ends the account's XMPP session, so the next test starts logged out. */
	public static void logout(String account) {
		closeAll();
		XMPPController.getInstance().setStateChangeListener(null);
		XMPPController.getInstance().removeBuddyListChangeListener();
		XMPPController.getInstance().setOnUnsubscribedListener(null);
		XMPPController.getInstance().setOnSessionChangeListener(null);
		if (StandIn.sessions(account) > 0) {
			XMPPController.getInstance().setLogout(null);
			AppStart.waitFor(() -> StandIn.sessions(account) == 0);
		}
	}
}
