/*
 * Stand-in for androidx.fragment's FragmentActivity (no reachable registry serves androidx here):
 * an Activity whose fragment manager is the platform's, which creates the fragments that the
 * layout's <fragment> tags name and finds them by id.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Returns the platform android.app.FragmentManager, unlike androidx, whose support fragment
 * manager is its own androidx.fragment.app.FragmentManager class.
 */
public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
