package com.veldanex.nemoahn.conotec;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldanex.nemoahn.R;

/**
 * Dialog listing the models of R.array.conotec_model_list; a tap hands the model's name back in
 * slot 0, Cancel calls userCanceled.
 */
public class ConotecModelListDlg extends Dialog {

    private ConotecModelListDlgListener myDialogListener;

    public ConotecModelListDlg(Context context, int modelIdx) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conotec_model_list_dlg);

        final String[] models = context.getResources().getStringArray(R.array.conotec_model_list);
        ListView list = (ListView) findViewById(R.id.lvModelList);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, models));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (0 <= modelIdx && modelIdx < models.length) {
            list.setItemChecked(modelIdx, true);
            list.setSelection(modelIdx);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialogListener.userSelectedValue(new String[]{models[position]});
                dismiss();
            }
        });

        findViewById(R.id.btnModelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialogListener.userCanceled();
                dismiss();
            }
        });
    }

    public void setMyDialogListener(ConotecModelListDlgListener dialogListener) {
        myDialogListener = dialogListener;
    }
}
