/*
 * Lets the user switch three heat cable modes on or off, starting from the MODE_PUSH, MODE_MANUAL
 * and MODE_ROTATION extras, and returns them to the caller on Done. The reply uses the lowercase
 * keys modepush, modemanual and moderotation plus the incoming idx, under result code 1111.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.veldanex.nemoahn.R;

public class HeatcableModeEditorDialog extends Activity {
    static final String TAG = "HeatcableModeEditorDialog";
    static final int HEATCABLE_MODE_RESULT_OK = 1111;
    private int _idx;
    private Switch modeSwitchPush, modeSwitchManual, modeSwitchRotation;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.heatcable_mode_editor_dialog);
        Intent intent = getIntent();
        // idx defaults to 1 when absent and is sent back unchanged in the result.
        _idx = intent.getIntExtra("idx", 1);
        modeSwitchPush = (Switch) findViewById(R.id.modeSwitchPush);
        modeSwitchManual = (Switch) findViewById(R.id.modeSwitchManual);
        modeSwitchRotation = (Switch) findViewById(R.id.modeSwitchRotation);
        modeSwitchPush.setChecked(intent.getBooleanExtra("MODE_PUSH", false));
        modeSwitchManual.setChecked(intent.getBooleanExtra("MODE_MANUAL", false));
        modeSwitchRotation.setChecked(intent.getBooleanExtra("MODE_ROTATION", false));

    }

    /**
     * Back and Cancel set no result, so the caller receives Android's default RESULT_CANCELED and
     * no data.
     */
    public void onBack(View view) {
        finish();    // 액티비티 종료
    }

    public void onCancel(View view) {
        finish();    // 액티비티 종료
    }

    public void onDone(View view) {

        boolean tempPush = modeSwitchPush.isChecked();
        boolean tempManual = modeSwitchManual.isChecked();
        boolean tempRotation = modeSwitchRotation.isChecked();
        Intent intent = new Intent();
        intent.putExtra("idx", this._idx);
        intent.putExtra("modepush", tempPush);
        intent.putExtra("modemanual", tempManual);
        intent.putExtra("moderotation", tempRotation);
        // The caller must check for 1111 rather than RESULT_OK to read these extras.
        setResult(HEATCABLE_MODE_RESULT_OK, intent);
        finish();
    }
}
