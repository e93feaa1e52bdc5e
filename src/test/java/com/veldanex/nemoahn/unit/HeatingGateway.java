package com.veldanex.nemoahn.unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Test base for the heating and climate screens: the account "heating" and its gateway in the stand-in. */
abstract class HeatingGateway {
	static final String ACCOUNT = "heating@mail.example";
	static final String GW = "gw030001@vendor.example";

	@Before
	public void login() {
		AppStart.fresh();
		StandIn.start();
		StandIn.reset();
		assertEquals(0, AppStart.login(ACCOUNT, "heat1234"));
	}

	@After
	public void logout() {
		if (StandIn.sessions(ACCOUNT) > 0) {
			XMPPController.getInstance().setLogout(null);
			AppStart.waitFor(() -> StandIn.sessions(ACCOUNT) == 0);
		}
	}

	/**
	 * The intent GatewayViewActivity gives a device's screen: USER, INDEX, NAME, TYPE, and each extra
	 * named in pairs (extra, devinfo key) from the device's devinfo at the gateway.
	 */
	@SuppressWarnings("unchecked")
	static Intent caller(Class<?> screen, String devtype, int idx, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		Map<String, Object> devinfo = (Map<String, Object>) StandIn.device(GW, devtype, idx).get("devinfo");
		for (int i = 0; i < extras.length; i += 2) {
			Object value = devinfo.get(extras[i + 1]);
			if (value instanceof Boolean) {
				intent.putExtra(extras[i], (boolean) (Boolean) value);
			} else {
				intent.putExtra(extras[i], (int) (Integer) value);
			}
		}
		intent.putExtra("USER", GW);
		intent.putExtra("INDEX", idx);
		intent.putExtra("NAME", devtype + " " + idx);
		intent.putExtra("TYPE", JsonPayload.getDeviceCode(devtype));
		return intent;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The device's state at the gateway. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> state(String devtype, int idx) {
		return (Map<String, Object>) StandIn.device(GW, devtype, idx).get("state");
	}

	/** The element of a state list ("roomcons", "heaters", "switches") whose key ending in idx is n. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> part(String devtype, int idx, String list, int n) {
		for (Map<String, Object> m : (List<Map<String, Object>>) state(devtype, idx).get(list)) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (e.getKey().endsWith("idx") && Integer.valueOf(n).equals(e.getValue())) {
					return m;
				}
			}
		}
		return null;
	}

	/** Runs the main looper, its clock moving on (so delayed sends and polls happen), until the condition holds. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view showing this text (the layout's buttons bound to onBack, onDone ...). */
	static void click(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		if (v == null) {
			throw new AssertionError("no view shows " + label);
		}
		v.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
