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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** Test helper for the gateway and start screens: what a screen shows, and a user's pull and taps. */
final class Screens {
	private static final List<ActivityController<? extends Activity>> _open = new ArrayList<>();

	private Screens() {
	}

	/** What the phone has that a fresh Robolectric device lacks: an ANDROID_ID (the push registration reads it). */
	static void phone() {
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9e81d47b60");
	}

	/** Starts the screen as Android does (create, start, resume, shown). */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		_open.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Starts the screen another one asked for (its next started activity). */
	static ActivityController<? extends Activity> follow(Intent started) throws ClassNotFoundException {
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

	/** Like AppStart.waitFor, but the screens' timers run too (app time goes on 100 ms a round). */
	static void waitTimed(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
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

	/** The shown view under the root whose text is this (a button the test has no id for). */
	static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's row (laid out now) that shows this text, or null. */
	static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row, as the list does on a tap. */
	static void tap(AbsListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Long-presses the row, as the list does on a long press. */
	static void longPress(AbsListView list, String text) {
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

	/** Ends the account's XMPP session, so the next test starts logged out. */
	static void logout(String account) {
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
