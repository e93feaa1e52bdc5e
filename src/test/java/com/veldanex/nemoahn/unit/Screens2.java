package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;

import java.time.Duration;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the device screens 2 tests: the stand-in, a logged-in user, the screens' extras. */
final class Screens2 {
	static final String USER = "homeuser@mail.example";
	static final String GW = "gw060001@vendor.example";
	static final String HOMEBOX_GW = "gw060002@vendor.example";
	static final String PASSTHRU_GW = "gw010004@vendor.example";

	private Screens2() {
	}

	static void start() {
		AppStart.session(USER, "home1234");
	}

	static void stop() {
		Screens.logout(USER);
	}

	/** The extras GatewayViewActivity's switch gives every control screen. */
	static Intent control(Class<? extends Activity> screen, String gw, int index, String name, int type) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("USER", gw).putExtra("INDEX", index)
				.putExtra("NAME", name).putExtra("TYPE", type);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> element(Map<String, Object> section, String list, int i) {
		return ((java.util.List<Map<String, Object>>) section.get(list)).get(i);
	}

	/** A bound row of the list, as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Lets delayed posts (a screen's later state request) come due. */
	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
