/*
 * Builds a single-choice ListView from a string array, then checks and scrolls to the entry equal
 * to the current value. A tap or Cancel is reported through the listener before the dialog is
 * dismissed. The public constructor always offers the numbers 0 to 99, whatever setting it is
 * opened for, while subclasses pass their own choices through the protected constructor.
 * setMyDialogListener must be called before show, since both click handlers call the listener
 * without checking it.
 */
package com.veldanex.nemoahn.conotec;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.R;

/**
 * Dialog for a setting with more choices than the radio dialog holds: a list of the whole numbers
 * 0 to 99, the current value checked. A tap hands the picked entry back in slot 0 of a ten-slot
 * array, as the text and radio dialogs do; Cancel calls userCanceled.
 */
public class ConotecSetValueChangeListDlg extends Dialog {

    /**
     * Largest number offered, so the list holds MAX_CHOICE + 1 entries, from 0 through 99.
     */
    private static final int MAX_CHOICE = 99;

    /**
     * Reused on every tap: only slot 0 is ever written, the other nine slots stay null, and the
     * listener receives this same array each time.
     */
    private final String[] selectedValue = new String[10];
    private ConotecModelListDlgListener myDialogListener;

    /**
     * model_idx, change_idx and tab_idx name the setting, as for the radio dialog; every setting
     * routed here takes the same range.
     */
    public ConotecSetValueChangeListDlg(Context context, String title, String value, int model_idx, int change_idx, int tab_idx) {
        this(context, title, numberChoices(), value);
    }

    private static String[] numberChoices() {
        String[] choices = new String[MAX_CHOICE + 1];
        for (int i = 0; i <= MAX_CHOICE; i++)
            choices[i] = Integer.toString(i);
        return choices;
    }

    /** The list of choices, the entry equal to value (if any) checked. */
    protected ConotecSetValueChangeListDlg(Context context, String title, final String[] choices, String value) {
        super(context);
        // Must come before setContentView, because the platform only accepts window features
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conotec_setvalue_change_list_dlg);

        ((TextView) findViewById(R.id.tvListTitle)).setText(title);

        ListView list = (ListView) findViewById(R.id.lvSetvalueChange);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, choices));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < choices.length; i++) {
            // Matching is by exact string, so "07" checks nothing. If several entries match, the
            // last one stays checked and selected.
            if (choices[i].equals(value)) {
                list.setItemChecked(i, true);
                list.setSelection(i);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. tapping the fourth row of the number list puts "3" into slot 0.
                selectedValue[0] = choices[position];
                myDialogListener.userSelectedValue(selectedValue);
                dismiss();
            }
        });

        findViewById(R.id.btnListCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogListener.userCanceled();
                dismiss();
            }
        });
    }

    public void setMyDialogListener(ConotecModelListDlgListener listener) {
        myDialogListener = listener;
    }
}
