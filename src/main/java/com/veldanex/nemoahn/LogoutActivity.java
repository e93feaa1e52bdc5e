/*
 * Shows the signed-in account and offers logout, account modification and unregistration. Each
 * path that ends the session calls XMPPController.setLogout, clears as many stored credentials as
 * it needs, and finishes with RESULT_OK carrying the launching intent, so the caller learns the
 * session has ended. Modification and unregistration run in their own screens and report back
 * through onActivityResult.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;

public class LogoutActivity extends SuperActivity {

    final static String TAG = "LogoutActivity";

    public final static int REQUESTCODE_UNREGISTER_ACCOUNT 	= 10;
    public final static int REQUESTCODE_MODIFY_ACCOUNT		= 11;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logout_activity);

        TextView label = (TextView)findViewById(R.id.accountTextView);
        // Shows the account stored in Settings, which is null if none was saved.
        label.setText(Settings.getInstance().getAccount());
    }

    public void onBack(View v)
    {
        finish();
    }

    public void onLogoutButton(View v)
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.logout_dialog_confirm)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                    // Only the password is cleared here, so the account stays available to prefill
                    // the login form.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        /// Remove user password
                        Settings.getInstance().setPassword(null);

                        /// Logout from xmpp server
                        XMPPController.getInstance().setLogout(null);


                        Intent intent = getIntent();
                        // Returning the launching intent with RESULT_OK is how the caller finds
                        // out a logout happened.
                        setResult(RESULT_OK, intent);
                        finish();

                    }})
                .setNegativeButton(R.string.btn_cancel, null).show();
    }

    public void onModifyAccount(View v)
    {
        Intent intent = new Intent(this, AccountModifyActivity.class);
        startActivityForResult(intent, REQUESTCODE_MODIFY_ACCOUNT);

    }

    public void onUnregisterAccount(View v)
    {
        Intent intent = new Intent(this, AccountUnregisterActivity.class);
        startActivityForResult(intent, REQUESTCODE_UNREGISTER_ACCOUNT);
    }

    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result from either screen leaves the session active and this screen open.
        switch(requestCode)
        {
            case REQUESTCODE_UNREGISTER_ACCOUNT:
            {
                // Unregistering clears both the account and the password, so the login form starts
                // empty.
                if(resultCode == RESULT_OK)
                {
                    /// Logout from xmpp server
                    XMPPController.getInstance().setLogout(null);

                    /// Clear user settings
                    Settings.getInstance().setAccount(null);
                    Settings.getInstance().setPassword(null);

                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;

            case REQUESTCODE_MODIFY_ACCOUNT:
            {
                // After a modification only the session ends; the stored account and password are
                // left unchanged.
                if(resultCode == RESULT_OK)
                {
                    /// Logout from xmpp server
                    XMPPController.getInstance().setLogout(null);

                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        }
    }
}
