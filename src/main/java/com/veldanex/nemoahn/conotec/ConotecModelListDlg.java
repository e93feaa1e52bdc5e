/*
 * Reuses the list dialog with model names in place of numbers. The private constructor lets the
 * array be loaded once and used both for the choices and for the preselected entry.
 */
package com.veldanex.nemoahn.conotec;

import android.content.Context;

import com.veldanex.nemoahn.R;

/**
 * List dialog of the models of R.array.conotec_model_list; a tap hands the model's name back in
 * slot 0, Cancel calls userCanceled.
 */
public class ConotecModelListDlg extends ConotecSetValueChangeListDlg {

    public ConotecModelListDlg(Context context, int modelIdx) {
        this(context, context.getResources().getStringArray(R.array.conotec_model_list), modelIdx);
    }

    private ConotecModelListDlg(Context context, String[] models, int modelIdx) {
        // An index of -1 or one out of range checks nothing, e.g. the -1 that indexOf gives for
        // text not in the list.
        super(context, context.getString(R.string.device_model), models,
                0 <= modelIdx && modelIdx < models.length ? models[modelIdx] : null);
    }
}
