package com.veldanex.nemoahn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.veldanex.nemoahn.control.XMPPController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/** A copy of a section ("state", "devinfo", "pushmsg") of the device as the stand-in's gateway holds it now. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> held(String gw, String devtype, int idx, String section) {
		return (Map<String, Object>) StandIn.device(gw, devtype, idx).get(section);
	}

	/** The device's state at the gateway (a copy). */
	public static Map<String, Object> state(String gw, String devtype, int idx) {
		return held(gw, devtype, idx, "state");
	}

	/** The element of a state list ("roomcons", "heaters", "switches") whose key ending in idx is n. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> part(String gw, String devtype, int idx, String list, int n) {
		for (Map<String, Object> m : (List<Map<String, Object>>) state(gw, devtype, idx).get(list)) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getKey().endsWith("idx") && Integer.valueOf(n).equals(e.getValue())) {
					return m;
				}
			}
		}
		return null;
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
