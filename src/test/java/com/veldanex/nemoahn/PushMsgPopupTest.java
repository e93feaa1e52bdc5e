/*
 * Opens PushMsgPopupDialog with a sender, name and message and checks what it shows. Its OK button
 * starts NoticeActivity for message type 9 and MainActivity when the type is missing.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.veldanex.nemoahn.propertis.PushMsgPopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMsgPopupTest {

	@Before
	public void startApp() {
		AppStart.fresh();
	}

	/**
	 * Without a msgtype the extra is left out, so the dialog sees no type at all.
	 */
	private PushMsgPopupDialog popup(Integer msgtype) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMsgPopupDialog.class)
				.putExtra("from", "gw010001@vendor.example").putExtra("name", "Living room")
				.putExtra("msg", "Front door opened");
		// Only an explicit type is put in; null means the extra is absent.
		if (msgtype != null) {
			intent.putExtra("msgtype", msgtype);
		}
		return Robolectric.buildActivity(PushMsgPopupDialog.class, intent).setup().get();
	}

	@Test
	public void showsTheMessageHandedToItAndOpensTheNoticesForANotice() {
		// Type 9 is the one whose OK opens NoticeActivity.
		PushMsgPopupDialog popup = popup(9);
		assertEquals("Living room", ((TextView) popup.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("Front door opened", ((TextView) popup.findViewById(R.id.pushmsgTextView)).getText().toString());
		popup.findViewById(R.id.pushmsgOKButton).performClick();
		Screens.started(popup, NoticeActivity.class);
	}

	@Test
	public void anyOtherMessageOpensTheMainScreen() {
		PushMsgPopupDialog popup = popup(null);
		popup.findViewById(R.id.pushmsgOKButton).performClick();
		Screens.started(popup, MainActivity.class);
	}
}
