/*
 * Shows a text-edit dialog prefilled with a value. OK copies the edited text into slot 0 of a
 * ten-slot array and passes that array to the listener given to setMyDialogListener, while Cancel
 * only dismisses.
 */
package com.veldanex.nemoahn.conotec;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;

public class ConotecSetvalueChangeTextDlg extends Dialog{
	
	private EditText test;
	
	private Context parent;
	private String m_Title;
	
	/**
	 * Only slot 0 is ever written; the other nine stay null but are sent on OK as well.
	 */
	private String[] m_Value = new String[10];

	public ConotecSetvalueChangeTextDlg(Context context, String title, String value) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conotec_setvalue_change_text_dlg);
	
		parent = context;
		
		m_Title = title;
		m_Value[0] = value;
		
		((TextView)findViewById(R.id.tvPopupTitle)).setText(m_Title);
	
		test = ((EditText)findViewById(R.id.tvChangeValue));
			
		test.setText(m_Value[0]);
		// Places the cursor after the prefilled text.
		test.setSelection(test.length());
		
		StyledButton btnCancel = (StyledButton) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		StyledButton btnOk = (StyledButton) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				m_Value[0] = String.valueOf(test.getText());
				// setMyDialogListener must have been called before OK is pressed.
				myDialogListener.userSelectedValue(m_Value);
				
				dismiss();
			}
		});
	}

	public void setMyDialogListener(ConotecModelListDlgListener dialogListener) {
		myDialogListener = dialogListener;
	}

	private ConotecModelListDlgListener myDialogListener;
}
