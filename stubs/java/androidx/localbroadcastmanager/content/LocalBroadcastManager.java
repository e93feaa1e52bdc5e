/*
 * Stand-in for androidx LocalBroadcastManager (not served here): delivers a broadcast, on the main
 * thread, to the receivers registered in this process for its action; sendBroadcast tells whether
 * one was. One instance per application object (a test's new application starts with none).
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalBroadcastManager {
	private static LocalBroadcastManager _instance;
	private final Context _context;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Map<BroadcastReceiver, IntentFilter> _receivers = new LinkedHashMap<>();

	private LocalBroadcastManager(Context context) {
		_context = context;
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (_instance == null || _instance._context != context.getApplicationContext()) {
			_instance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return _instance;
	}

	public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// A receiver registered twice keeps only its newest filter here, while androidx keeps
		// every filter it was registered with.
		_receivers.put(receiver, filter);
	}

	public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
		_receivers.remove(receiver);
	}

	public boolean sendBroadcast(final Intent intent) {
		final List<BroadcastReceiver> matched = new ArrayList<>();
		synchronized (this) {
			for (Map.Entry<BroadcastReceiver, IntentFilter> e : _receivers.entrySet()) {
				// Only the action is compared here, while androidx matches the whole filter,
				// including type, scheme, data and categories.
				if (e.getValue().hasAction(intent.getAction())) {
					matched.add(e.getKey());
				}
			}
		}
		for (final BroadcastReceiver receiver : matched) {
			_handler.post(new Runnable() {
				@Override
				public void run() {
					receiver.onReceive(_context, intent);
				}
			});
		}
		return !matched.isEmpty();
	}
}
