package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Conotec controller registration against the stand-in's Conotec gateway "Farm". */
@RunWith(RobolectricTestRunner.class)
public class ConotecRegisterTest {
	static final String USER = "homeuser@mail.example";
	static final String GW = "gw038001@partner.example";

	private List<String> _models;

	@Before
	public void start() {
		AppStart.session(USER, "home1234");
		AppStart.waitFor(() -> XMPPController.getInstance().isUserAvailable(GW));
		_models = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.conotec_model_list));
	}

	@After
	public void logout() {
		Screens.logout(USER);
	}

	private void stored(String name, String model, int addr) {
		assertEquals(1, Database.getInstance().InsertOrReplace_Conotec_Device(GW, "generalio", "SIO-038001-01", 1, "conotec",
				name, _models.indexOf(model), addr, true));
	}

	@Test
	public void registrationRefusesAnEmptyNameAndATakenAddress() {
		stored("Freezer", "FOX-I100", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayChildDeviceRegisterConotecActivity.class);
		intent.putExtra("USER", GW);
		intent.putExtra("GATEWAY_NAME", GW);
		GatewayChildDeviceRegisterConotecActivity register =
				Robolectric.buildActivity(GatewayChildDeviceRegisterConotecActivity.class, intent).setup().get();
		AppStart.waitFor(() -> register.findViewById(R.id.doneButton).isEnabled());
		register.findViewById(R.id.deviceTypeTextView).performClick();
		ListView models = ShadowDialog.getLatestDialog().findViewById(R.id.lvModelList);
		models.performItemClick(null, _models.indexOf("FOX-I100"), 0);

		register.findViewById(R.id.doneButton).performClick();
		assertFalse(register.isFinishing());
		assertEquals(register.getString(R.string.conotec_name_empty), Screens.dialogMessage());

		// address 1 is the Freezer's
		((EditText) register.findViewById(R.id.deviceNameEditText)).setText("Second freezer");
		register.findViewById(R.id.doneButton).performClick();
		assertFalse(register.isFinishing());
		assertEquals(register.getString(R.string.device_already_registered_addr), Screens.dialogMessage());
		assertEquals(1, Database.getInstance().Get_Conotec_Device_List(GW, "generalio").size());
	}
}
