package com.veldanex.nemoahn.unit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.control.XMPPController;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Test helper: the farmer's account and its gateway "Barn" in the stand-in's data file. */
final class BarnGateway {
	static final String ACCOUNT = "farmer@mail.example";
	static final String GW = "gw040001@vendor.example";

	private BarnGateway() {
	}

	/** A fresh app, the stand-in's data file reloaded, the farmer logged in. */
	static void login() {
		AppStart.fresh();
		StandIn.start();
		StandIn.reset();
		assertEquals(0, AppStart.login(ACCOUNT, "farm1234"));
	}

	static void logout() {
		if (StandIn.sessions(ACCOUNT) > 0) {
			XMPPController.getInstance().setLogout(null);
			AppStart.waitFor(() -> StandIn.sessions(ACCOUNT) == 0);
		}
	}

	/** The extras GatewayViewActivity gives every control screen. */
	static Intent control(Class<?> screen, int index, String name, int deviceCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("USER", GW);
		intent.putExtra("INDEX", index);
		intent.putExtra("NAME", name);
		intent.putExtra("TYPE", deviceCode);
		return intent;
	}

	/** Clicks the view showing that text (the layouts' onClick buttons carry no id). */
	static void click(Activity activity, String text) {
		View found = find(activity.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		found.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A copy of a section of the device as the gateway holds it now. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> held(String devtype, int idx, String section) {
		return (Map<String, Object>) StandIn.device(GW, devtype, idx).get(section);
	}
}
