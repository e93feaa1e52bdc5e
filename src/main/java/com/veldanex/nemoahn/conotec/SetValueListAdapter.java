/*
 * Fills a settings list for one device model, chosen by index into the string array
 * conotec_model_list, and routes taps on each row to an edit dialog. getView fills each row with a
 * cell's summary and value text and, depending on the model name, sets a title image picked by
 * model, tab index and row position. Tapping a row's value button stores that row's position in
 * ChangeIdx and switches on the same model name to a per-model Show_Popup_ method, which picks a
 * text, radio, list or picker dialog for that row and, for some models, that tab. When the user
 * confirms a dialog, its strings go with ChangeIdx to the listener passed to
 * setChangeValueListener, and cancelling does nothing. Model index, tab index and firmware version
 * are fixed at construction, and the cell list is kept by reference, so changes the caller makes
 * to it show up on the next bind or tap.
 */
package com.veldanex.nemoahn.conotec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * ListView adapter whose row count comes from the cell list; getItem and getItemId return fixed
 * values, so row data is read straight from _listItems by position rather than through the
 * adapter's item accessors.
 */
public class SetValueListAdapter extends BaseAdapter {
    /**
     * Has to be an Activity, because getView casts it to reach getLayoutInflater; the same context
     * is handed to every dialog this adapter builds.
     */
    Context context;
    /**
     * Row layout inflated for new rows; it has to contain textSummary and btnValue, and
     * ivSetvalueTitle for any model whose title method runs, because the lookups by those ids are
     * used without a null check.
     */
    int layoutResID;
    /**
     * Cells in display order: row n shows _listItems.get(n), and ChangeIdx later indexes the same
     * list, so the list order has to match the row order the per-model tables below assume.
     */
    List<conotec_setvalue_cell> _listItems;
    /**
     * Model names read from resources once; both the row switch in getView and the tap switch in
     * mOnClickListener compare against the entry at modelIdx, so those case labels have to match
     * these strings exactly.
     */
    private List<String> _model_list;
    /**
     * Position of this adapter's model in _model_list; a value outside the array's range makes the
     * first getView or tap throw IndexOutOfBoundsException.
     */
    int modelIdx;
    /**
     * Tab index that chooses which per-tab title table and dialog table apply; there is no setter,
     * so a different tab needs a new adapter.
     */
    private int m_TabIdx;
    /**
     * Row position of the last tapped value button. onClick writes it, the Show_Popup_ methods
     * read it to choose a dialog, and the confirm callbacks read it again when the user accepts,
     * so the index reported is whatever row was tapped most recently.
     */
    private int ChangeIdx;
    /**
     * Receiver of confirmed edits; it stays null until setChangeValueListener is called, and the
     * dialog callbacks call it without a null check.
     */
    private ConotecSetvalueChangeListener m_SetValueChangeListener;
    /**
     * Firmware version given at construction; the EZIN-23 branch compares it with 2.0 to choose an
     * item layout, and it is forwarded to the radio dialog.
     */
    private double firmwareVersion = 0.0;

    /**
     * Picker type codes passed unchanged as the last argument of Show_Picker_Change_Dlg; the
     * adapter never inspects them, so what each value means is decided by
     * ConotecSetValueChangePickerDlg.
     */
    private static final  int      PICKER_TYPE_ADDR                     = 0x00                ;
    private static final  int      PICKER_TYPE_SEC                      = 0x01                ;
    private static final  int      PICKER_TYPE_MIN                      = 0x02                ;
    private static final  int      PICKER_TYPE_HOUR                     = 0x03                ;
    private static final  int      PICKER_TYPE_MIN_SEC                  = 0x04                ;
    private static final  int      PICKER_TYPE_HOUR_MIN                 = 0x05                ;
    private static final  int      PICKER_TYPE_TIME                     = 0x06                ;
    private static final  int      PICKER_TYPE_DAY                      = 0x07                ;
    private static final  int      PICKER_TYPE_MONTH                    = 0x08                ;
    private static final  int      PICKER_TYPE_YEAR                     = 0x09                ;
    private static final  int      PICKER_TYPE_DAY_HOUR                 = 0x0A                ;
    private static final  int      PICKER_TYPE_MONTH_DAY                = 0x0B                ;
    private static final  int      PICKER_TYPE_DATE                     = 0x0D                ;
    private static final  int      PICKER_TYPE_YEAR_MONTH               = 0x0C                ;
    private static final  int      PICKER_TYPE_DATE_TIME                = 0x0E                ;

    /**
     * Stores the inputs and loads the model name array, so a Context with the app's resources is
     * needed even before any row is drawn; listItems is kept as the same reference the caller
     * passes.
     */
    public SetValueListAdapter(Context context, int layoutResourceID, List<conotec_setvalue_cell> listItems, int _modelIdx, int _TabIdx, double _firmwareVersion) {
        super();
        this.context            = context;
        this.layoutResID        = layoutResourceID;
        this._listItems         = listItems;
        this.modelIdx           = _modelIdx;
        this.m_TabIdx           = _TabIdx;
        this.firmwareVersion    = _firmwareVersion;
        // Arrays.asList wraps the resource array in a fixed-size list, so only get is used on it
        // here; the model list is read once and not refreshed for the adapter's lifetime.
        this._model_list        = Arrays.asList(context.getResources().getStringArray(R.array.conotec_model_list));
    }

    @Override
    public int getCount() {
        // Row count equals the cell list's current size, so adding or removing cells in the
        // caller's list changes the row count the next time the ListView asks.
        return _listItems.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for every position, so code that calls getItem on this adapter gets no
        // cell; getView and the dialogs read _listItems directly instead.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, since the adapter has no stable per-row ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView offers one, so anything not set below keeps
        // the value it had for the row's previous position.
        View row = convertView;
        if (row == null) {
            // Inflates with attachToRoot false so the parent's layout params apply while the
            // ListView itself adds the row; the cast requires context to be an Activity.
            row = ((Activity)context).getLayoutInflater().inflate(layoutResID, parent, false);
        }

        // Position comes from the ListView and stays below getCount, so get does not go out of
        // range while the list is unchanged.
        conotec_setvalue_cell cell = _listItems.get(position);
        // A null cell stops binding: a recycled row returned here keeps the summary, value, title
        // image and button tag from its previous position, and a fresh row stays as inflated.
        if (cell == null) {
            return row;
        }

        // Picks the title-image method by model name; a name with no case here, for example
        // CNT-DR100, reaches default and leaves the title image as the row already had it.
        switch (_model_list.get(modelIdx)) {
            case "YK-COOLER"      :
            case "FOX-I102-C1"    :
            case "FOX-I102-C1YK"  :
            case "FOX-I102"       :
            case "FOX-I200N"      :
            case "FOX-I300N"      :
            case "FOX-8STC"       :
            case "FOX-I100"       :
            case "FOX-I200"       :
            case "FOX-I300"       :
            // Every model in this group clears the title image to transparent:
            // Set_8STC_SetValue_Title ignores both the tab and the position it is given.
            case "FOX-I500"       : row = Set_8STC_SetValue_Title     (row, m_TabIdx, position) ; break ;

            // CNT-2001FR uses its own table of 22 positions, which matches the CNT-P100 table
            // entry for entry.
            case "CNT-2001FR"     : row = Set_2001FR_SetValue_Title   (row, position) ; break ;

            case "DSFOX-SLR30"    :
            case "DSFOX-SLR40"    :
            case "EZIN-23"        :
            case "EZIN-33"        :
            case "CNT-WJ24"       :
            case "DSFOX-TCI"      :
            case "DSFOX-TPI"      :
            case "EZIN-23S"       :
            case "EZIN-33S"       :
            case "EZIN-PRO"       :
            case "AOC-300P"       :
            case "EZIN-23_Zero"   :
            case "DSFOX-CL30"     :
            case "DSFOX-GH30"     :
            case "DSFOX-MR20"     :
            case "DSFOX-TC10"     :
            case "DSFOX-TC20"     :
            case "DSFOX-TP10"     :
            case "DSFOX-TP20"     :
            // All of these models share one method that makes the title transparent, so their rows
            // show only the summary and value text.
            case "DSFOX-XR10"     : row = Set_CL30_SetValue_Title     (row, position) ; break ;

            case "CNT-7000TT"     :
            // CNT-7000TT and CNT-TMC100 both make the title transparent, whatever the position.
            case "CNT-TMC100"     : row = Set_TMC100_SetValue_Title   (row, position) ; break ;
            // Tab-aware table: tab 0 has 8 entries and tabs 1 and 2 have 6 each; any other tab
            // leaves the image untouched.
            case "CNT-500R"       : row = Set_500R_SetValue_Title     (row, m_TabIdx, position) ; break ;
            case "CNT-P100"       : row = Set_P100_SetValue_Title     (row, position) ; break ;
            case "CNT-P400"       :
            case "CNT-P410"       :
            case "CNT-P500"       :
            case "CNT-P600"       :
            // Five models share one tab-aware table that covers tabs 0 through 7.
            case "CNT-P700"       : row = Set_P700_SetValue_Title     (row, m_TabIdx, position) ; break ;
            case "FOX-2000TR"     : row = Set_2000TR_SetValue_Title   (row, position) ; break ;
            case "FOX-2001CC"     :
            case "FOX-2001CC_R2"  : row = Set_2001CC_SetValue_Title   (row, position) ; break ;
            case "FOX-2002CC"     : row = Set_2002CC_SetValue_Title   (row, position) ; break ;
            case "FOX-2003CC"     : row = Set_2003CC_SetValue_Title   (row, position) ; break ;
            case "FOX-2003SJ"     : row = Set_2003SJR_SetValue_Title  (row, position) ; break ;
            case "FOX-2005SR"     : row = Set_2005S_SetValue_Title    (row, position) ; break ;
            case "FOX-300-2S"     :
            case "FOX-300AR"      :
            case "FOX-300JR"      :
            case "FOX-8300R"      :
            // These five models share the Set_300 table, with 7 entries on tab 0 and 5 on tab 1.
            case "FOX-300JSHR"    : row = Set_300_SetValue_Title      (row, m_TabIdx, position) ; break ;
            case "FOX-703SJR"     : row = Set_703SJR_SetValue_Title   (row, position) ; break ;
            case "FOX-7ND"        : row = Set_7ND_SetValue_Title      (row, position) ; break ;
            case "FOX-301AR"      :
            case "FOX-301JR"      :
            // These three models share the Set_301 table, whose first entry differs between tab 0
            // and tab 1.
            case "FOX-8301R"      : row = Set_301_SetValue_Title      (row, m_TabIdx, position) ; break ;
            case "FOX-2SHAR"      : row = Set_2SHAR_SetValue_Title    (row, position) ; break ;
            case "FOX-2SHTR"      : row = Set_2SHTR_SetValue_Title    (row, m_TabIdx, position) ; break ;
            case "FOX-8302R"      :
            case "FOX-9302R"      :
            // These three models share the Set_302 table, which has 17 entries on tab 0 and 15 on
            // tab 1.
            case "FOX-302R"       : row = Set_302_SetValue_Title      (row, m_TabIdx, position) ; break ;
            case "CNT-TM100"      : row = Set_TM100_SetValue_Title    (row, position) ; break ;
            case "DSFOX-DW10"     : row = Set_DW10_SetValue_Title     (row, position) ; break ;
            case "FOX-1SHR"       : row = Set_1SHR_SetValue_Title     (row, position) ; break ;
            case "FOX-2SHR"       : row = Set_2SHR_SetValue_Title     (row, position) ; break ;
            case "FOX-7CR5"       :
            case "FOX-7NR5"       :
            // The three 7xR5 models share one 29-entry table, positions 0 to 28.
            case "FOX-7PR5"       : row = Set_7xR5_SetValue_Title     (row, position) ; break ;
            case "CNT-DPC"        : row = Set_DPC_SetValue_Title      (row, position) ; break ;

            default : break;
        }

        // Runs after the model switch for every model, so the summary and value texts are set even
        // when no title method ran.
        TextView summary = ViewHolder.get(row, R.id.textSummary);
        summary.setText(cell.getSummary());

        Button btnValue = ViewHolder.get(row, R.id.btnValue);
        // Shows the cell's current value text on the button; the same text is passed later as the
        // starting value of whichever dialog the tap opens.
        btnValue.setText(cell.getValue());
        // The position is stored as a boxed Integer on every bind, because a recycled button may
        // have been bound to another position before; onClick unboxes it to find the tapped row.
        btnValue.setTag(position);
        // The same listener instance is shared by all rows, so the tag set just above is the only
        // thing that tells one row's tap from another's.
        btnValue.setOnClickListener(mOnClickListener);

        return row;
    }

    /**
     * Clears the title image to transparent so that a recycled row does not keep an image set for
     * a model that uses one; the position argument is not used.
     */
    private View  Set_CL30_SetValue_Title  (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        title.setImageResource(android.R.color.transparent);

        return convertView;
    }

    /**
     * Chooses a title image by tab and position. Tab 0 covers positions 0 to 6 and tab 1 covers 0
     * to 4; a position outside its tab's range, or a tab other than 0 or 1, leaves the image as it
     * was. For example, tab 1 position 5 matches no case, so a recycled row keeps its earlier
     * image.
     */
    private View  Set_300_SetValue_Title   (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {
                case 0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
                case 1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
                case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                case 5 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                case 6 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

                default : break;
            }
        } else {
            // Tab 1 repeats the first five tab-0 entries but has no entries for positions 5 and 6.
            if(1 == tabIdx) {
                switch (position) {
                    case 0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
                    case 1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
                    case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                    case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                    case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;

                    default : break;
                }
            }
        }

        return convertView;
    }

    /**
     * Same layout as the Set_300 table except at position 0 and 1: position 0 uses
     * conotec_setvalue_sec on tab 0 and conotec_setvalue_sed on tab 1, and position 1 uses
     * conotec_setvalue_seh on both tabs.
     */
    private View  Set_301_SetValue_Title   (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {
                case 0 : title.setImageResource(R.drawable.conotec_setvalue_sec) ; break;
                case 1 : title.setImageResource(R.drawable.conotec_setvalue_seh) ; break;
                case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                case 5 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                case 6 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

                default : break;
            }
        } else {
            // Tab 1 covers positions 0 to 4 only; later positions and other tabs keep whatever
            // image the row had.
            if(1 == tabIdx) {
                switch (position) {
                    case 0 : title.setImageResource(R.drawable.conotec_setvalue_sed) ; break;
                    case 1 : title.setImageResource(R.drawable.conotec_setvalue_seh) ; break;
                    case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                    case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                    case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;

                    default : break;
                }
            }
        }

        return convertView;
    }

    /**
     * Tab 0 has 17 entries and tab 1 has 15. Tab 1 drops the two images at tab-0 positions 6 and
     * 7, so from there on its positions run two lower: conotec_setvalue_loc is position 8 on tab 0
     * and 6 on tab 1, and conotec_setvalue_di2 is 16 on tab 0 and 14 on tab 1.
     */
    private View  Set_302_SetValue_Title   (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {
                case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
                case  1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
                case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                case  3 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
                case  4 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                case  5 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                case  6 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                case  7 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
                case  8 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
                case  9 : title.setImageResource(R.drawable.conotec_setvalue_ev2) ; break;
                case 10 : title.setImageResource(R.drawable.conotec_setvalue_ars) ; break;
                case 11 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
                case 12 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
                case 13 : title.setImageResource(R.drawable.conotec_setvalue_st2) ; break;
                case 14 : title.setImageResource(R.drawable.conotec_setvalue_ty2) ; break;
                case 15 : title.setImageResource(R.drawable.conotec_setvalue_dl2) ; break;
                case 16 : title.setImageResource(R.drawable.conotec_setvalue_di2) ; break;

                default : break;
            }
        } else {
            // Tab 1 follows tab 0 up to position 5, then continues with the tab-0 entries from
            // position 8 onward.
            if(1 == tabIdx) {
                switch (position) {
                    case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
                    case  1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
                    case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                    case  3 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
                    case  4 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                    case  5 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                    case  6 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
                    case  7 : title.setImageResource(R.drawable.conotec_setvalue_ev2) ; break;
                    case  8 : title.setImageResource(R.drawable.conotec_setvalue_ars) ; break;
                    case  9 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
                    case 10 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
                    case 11 : title.setImageResource(R.drawable.conotec_setvalue_st2) ; break;
                    case 12 : title.setImageResource(R.drawable.conotec_setvalue_ty2) ; break;
                    case 13 : title.setImageResource(R.drawable.conotec_setvalue_dl2) ; break;
                    case 14 : title.setImageResource(R.drawable.conotec_setvalue_di2) ; break;

                    default : break;
                }
            }
        }

        return convertView;
    }

    /**
     * Twelve entries, positions 0 to 11, used by FOX-2001CC and FOX-2001CC_R2; positions 12 and up
     * keep their earlier image.
     */
    private View  Set_2001CC_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_unt) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_hsp) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_lsp) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Eighteen entries. The first nine match the 2001CC table, then six extra images fill
     * positions 9 to 14, which moves the last three shared images from 9 to 11 there to 15 to 17
     * here.
     */
    private View  Set_2002CC_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_unt) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_hsp) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_lsp) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_art) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_ars) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_adf) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_aof) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Eighteen entries, positions 0 to 17. The first four match the 2001CC table, and
     * conotec_setvalue_adr, bps and loc end the list at 15 to 17.
     */
    private View  Set_2003CC_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_unt) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_hsp) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_lsp) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_ser) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_dtp) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_dof) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_don) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_ddt) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_fst) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_fdt) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Seventeen entries, positions 0 to 16; no position past 16 changes the image.
     */
    private View  Set_2005S_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_ltc) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_ltf) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_cs1) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_cs2) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_dtp) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_dty) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_dof) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_don) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_tsd) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_ddt) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_fst) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_fdt) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;


            default : break;
        }

        return convertView;
    }

    /**
     * Twelve entries for FOX-2003SJ, positions 0 to 11.
     */
    private View  Set_2003SJR_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dof) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_don) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_fst) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_fdt) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_lts) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_cms) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * The same first twelve entries as the 2003SJR table plus conotec_setvalue_ini at position 12;
     * taps on this model still go through Show_Popup_2003SJR.
     */
    private View  Set_703SJR_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dof) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_don) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_fst) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_fdt) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_lts) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_cms) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_ini) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Eighteen entries, positions 0 to 17, for FOX-7ND.
     */
    private View  Set_7ND_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_hsp) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_lsp) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_ser) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_dtp) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_dof) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_don) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_ddt) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_dst) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_fst) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_fdt) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
            default : break;
        }

        return convertView;
    }

    /**
     * Twenty-nine entries, positions 0 to 28, shared by the three 7xR5 models; only the drawable
     * at position 10 has a four-letter suffix.
     */
    private View  Set_7xR5_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_hsp) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_lsp) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_prts) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_pse) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_als) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_adf) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_slt) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_st1) ; break;
            case 19 : title.setImageResource(R.drawable.conotec_setvalue_ty1) ; break;
            case 20 : title.setImageResource(R.drawable.conotec_setvalue_df1) ; break;
            case 21 : title.setImageResource(R.drawable.conotec_setvalue_dt1) ; break;
            case 22 : title.setImageResource(R.drawable.conotec_setvalue_st2) ; break;
            case 23 : title.setImageResource(R.drawable.conotec_setvalue_ty2) ; break;
            case 24 : title.setImageResource(R.drawable.conotec_setvalue_df2) ; break;
            case 25 : title.setImageResource(R.drawable.conotec_setvalue_dt2) ; break;
            case 26 : title.setImageResource(R.drawable.conotec_setvalue_sos) ; break;
            case 27 : title.setImageResource(R.drawable.conotec_setvalue_mon) ; break;
            case 28 : title.setImageResource(R.drawable.conotec_setvalue_mof) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Seven entries, positions 0 to 6.
     */
    private View  Set_1SHR_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_het) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Nineteen entries, positions 0 to 18; the last four images appear in no other table here.
     */
    private View  Set_2SHR_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_het) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_ev2) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_st2) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_ty2) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_dl2) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_di2) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_ons) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_ont) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_ofs) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_oft) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Nineteen entries, positions 0 to 18, with conotec_setvalue_adr and bps at 17 and 18.
     */
    private View  Set_2SHAR_SetValue_Title(View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_dis) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_ev2) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_st2) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_ty2) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_dl2) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_di2) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_als) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_adf) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_het) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Tab 0 has nine entries and tab 1 seven, each tab with its own drawable set; other tabs leave
     * the image untouched.
     */
    private View  Set_2SHTR_SetValue_Title (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {
                case  0 : title.setImageResource(R.drawable.conotec_setvalue_tst) ; break;
                case  1 : title.setImageResource(R.drawable.conotec_setvalue_tty) ; break;
                case  2 : title.setImageResource(R.drawable.conotec_setvalue_tdt) ; break;
                case  3 : title.setImageResource(R.drawable.conotec_setvalue_tds) ; break;
                case  4 : title.setImageResource(R.drawable.conotec_setvalue_tdf) ; break;
                case  5 : title.setImageResource(R.drawable.conotec_setvalue_tco) ; break;
                case  6 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                case  7 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
                case  8 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;

                default : break;
            }
        } else {
            if(1 == tabIdx) {
                switch (position) {
                    case  0 : title.setImageResource(R.drawable.conotec_setvalue_hst) ; break;
                    case  1 : title.setImageResource(R.drawable.conotec_setvalue_hty) ; break;
                    case  2 : title.setImageResource(R.drawable.conotec_setvalue_hdt) ; break;
                    case  3 : title.setImageResource(R.drawable.conotec_setvalue_hds) ; break;
                    case  4 : title.setImageResource(R.drawable.conotec_setvalue_hdf) ; break;
                    case  5 : title.setImageResource(R.drawable.conotec_setvalue_hco) ; break;
                    case  6 : title.setImageResource(R.drawable.conotec_setvalue_hht) ; break;

                    default : break;
                }
            }
        }

        return convertView;
    }

    /**
     * Twenty-four entries, positions 0 to 23, for FOX-2000TR.
     */
    private View  Set_2000TR_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_op1) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_cl1) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_op2) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cl2) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_pn1) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_pf1) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_cn1) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_cf1) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_pn2) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_pf2) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_cn2) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_cf2) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_ons) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_ofs) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_loc) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_als) ; break;
            case 19 : title.setImageResource(R.drawable.conotec_setvalue_adf) ; break;
            case 20 : title.setImageResource(R.drawable.conotec_setvalue_hpr) ; break;
            case 21 : title.setImageResource(R.drawable.conotec_setvalue_lpr) ; break;
            case 22 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 23 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Twenty-two entries, positions 0 to 21; the CNT-2001FR table below is identical entry for
     * entry.
     */
    private View  Set_P100_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_in  ) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_out ) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_set ) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cor ) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_adr ) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_bps ) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_cpt ) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_pb  ) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_ti  ) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_td  ) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_rst ) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_ahi ) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_alo ) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_typ ) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_als ) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_adf ) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_hpr ) ; break;
            case 19 : title.setImageResource(R.drawable.conotec_setvalue_lpr ) ; break;
            case 20 : title.setImageResource(R.drawable.conotec_setvalue_t20 ) ; break;
            case 21 : title.setImageResource(R.drawable.conotec_setvalue_t4  ) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Same 22-entry table as Set_P100_SetValue_Title, kept as its own method for CNT-2001FR.
     */
    private View  Set_2001FR_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case  0 : title.setImageResource(R.drawable.conotec_setvalue_in  ) ; break;
            case  1 : title.setImageResource(R.drawable.conotec_setvalue_out ) ; break;
            case  2 : title.setImageResource(R.drawable.conotec_setvalue_set ) ; break;
            case  3 : title.setImageResource(R.drawable.conotec_setvalue_cor ) ; break;
            case  4 : title.setImageResource(R.drawable.conotec_setvalue_adr ) ; break;
            case  5 : title.setImageResource(R.drawable.conotec_setvalue_bps ) ; break;
            case  6 : title.setImageResource(R.drawable.conotec_setvalue_cpt ) ; break;
            case  7 : title.setImageResource(R.drawable.conotec_setvalue_pb  ) ; break;
            case  8 : title.setImageResource(R.drawable.conotec_setvalue_ti  ) ; break;
            case  9 : title.setImageResource(R.drawable.conotec_setvalue_td  ) ; break;
            case 10 : title.setImageResource(R.drawable.conotec_setvalue_rst ) ; break;
            case 11 : title.setImageResource(R.drawable.conotec_setvalue_ahi ) ; break;
            case 12 : title.setImageResource(R.drawable.conotec_setvalue_alo ) ; break;
            case 13 : title.setImageResource(R.drawable.conotec_setvalue_typ ) ; break;
            case 14 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
            case 15 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
            case 16 : title.setImageResource(R.drawable.conotec_setvalue_als ) ; break;
            case 17 : title.setImageResource(R.drawable.conotec_setvalue_adf ) ; break;
            case 18 : title.setImageResource(R.drawable.conotec_setvalue_hpr ) ; break;
            case 19 : title.setImageResource(R.drawable.conotec_setvalue_lpr ) ; break;
            case 20 : title.setImageResource(R.drawable.conotec_setvalue_t20 ) ; break;
            case 21 : title.setImageResource(R.drawable.conotec_setvalue_t4  ) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Nine entries, positions 0 to 8, for CNT-TM100.
     */
    private View  Set_TM100_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        switch (position) {
            case 0 : title.setImageResource(R.drawable.conotec_setvalue_hco) ; break;
            case 1 : title.setImageResource(R.drawable.conotec_setvalue_hht) ; break;
            case 2 : title.setImageResource(R.drawable.conotec_setvalue_h20) ; break;
            case 3 : title.setImageResource(R.drawable.conotec_setvalue_h4 ) ; break;
            case 4 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
            case 5 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
            case 6 : title.setImageResource(R.drawable.conotec_setvalue_tco) ; break;
            case 7 : title.setImageResource(R.drawable.conotec_setvalue_t20) ; break;
            case 8 : title.setImageResource(R.drawable.conotec_setvalue_t4 ) ; break;

            default : break;
        }

        return convertView;
    }

    /**
     * Clears the title image to transparent for every position, for CNT-TMC100 and CNT-7000TT
     * alike.
     */
    private View  Set_TMC100_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        title.setImageResource(android.R.color.transparent);

        return convertView;
    }

    /**
     * The tab parameter shadows the field of the same name but neither it nor the position is
     * read; every row gets a transparent title.
     */
    private View  Set_8STC_SetValue_Title (View convertView, int m_TabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        title.setImageResource(android.R.color.transparent);

        return convertView;
    }

    /**
     * Tabs come in pairs that share a table: tabs 0 and 1 have 11 entries, 2 and 3 have 8, 4 and 5
     * have 4, tab 6 has 24, and tab 7 makes every position transparent. A tab above 7, or a
     * position past its tab's last case, leaves the image as the row had it.
     */
    private View  Set_P700_SetValue_Title   (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {

                case 0 : title.setImageResource(R.drawable.conotec_setvalue_outn) ; break;
                case 1 : title.setImageResource(R.drawable.conotec_setvalue_csel) ; break;
                case 2 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
                case 3 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
                case 4 : title.setImageResource(R.drawable.conotec_setvalue_cpt ) ; break;
                case 5 : title.setImageResource(R.drawable.conotec_setvalue_pb  ) ; break;
                case 6 : title.setImageResource(R.drawable.conotec_setvalue_ti  ) ; break;
                case 7 : title.setImageResource(R.drawable.conotec_setvalue_td  ) ; break;
                case 8 : title.setImageResource(R.drawable.conotec_setvalue_rst ) ; break;
                case 9 : title.setImageResource(R.drawable.conotec_setvalue_ahi ) ; break;
                case 10 : title.setImageResource(R.drawable.conotec_setvalue_alo) ; break;
                default : break;
            }
        } else {
            if(1 == tabIdx) {
                switch (position) {

                    case 0 : title.setImageResource(R.drawable.conotec_setvalue_outn) ; break;
                    case 1 : title.setImageResource(R.drawable.conotec_setvalue_csel) ; break;
                    case 2 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
                    case 3 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
                    case 4 : title.setImageResource(R.drawable.conotec_setvalue_cpt ) ; break;
                    case 5 : title.setImageResource(R.drawable.conotec_setvalue_pb  ) ; break;
                    case 6 : title.setImageResource(R.drawable.conotec_setvalue_ti  ) ; break;
                    case 7 : title.setImageResource(R.drawable.conotec_setvalue_td  ) ; break;
                    case 8 : title.setImageResource(R.drawable.conotec_setvalue_rst ) ; break;
                    case 9 : title.setImageResource(R.drawable.conotec_setvalue_ahi ) ; break;
                    case 10 : title.setImageResource(R.drawable.conotec_setvalue_alo) ; break;


                    default : break;
                }
            } else {
                // Tabs 2 and 3 share this eight-entry table, which begins with
                // conotec_setvalue_outn like tabs 0 and 1.
                if(2 == tabIdx) {
                    switch (position) {

                        case 0  : title.setImageResource(R.drawable.conotec_setvalue_outn) ; break;
                        case 1  : title.setImageResource(R.drawable.conotec_setvalue_atyp) ; break;
                        case 2  : title.setImageResource(R.drawable.conotec_setvalue_ahld) ; break;
                        case 3  : title.setImageResource(R.drawable.conotec_setvalue_pass) ; break;
                        case 4  : title.setImageResource(R.drawable.conotec_setvalue_hpr ) ; break;
                        case 5  : title.setImageResource(R.drawable.conotec_setvalue_lpr ) ; break;
                        case 6  : title.setImageResource(R.drawable.conotec_setvalue_adf ) ; break;
                        case 7  : title.setImageResource(R.drawable.conotec_setvalue_nonc) ; break;

                        default : break;
                    }
                } else {
                    if(3 == tabIdx) {
                        switch (position) {

                            case 0  : title.setImageResource(R.drawable.conotec_setvalue_outn) ; break;
                            case 1  : title.setImageResource(R.drawable.conotec_setvalue_atyp) ; break;
                            case 2  : title.setImageResource(R.drawable.conotec_setvalue_ahld) ; break;
                            case 3  : title.setImageResource(R.drawable.conotec_setvalue_pass) ; break;
                            case 4  : title.setImageResource(R.drawable.conotec_setvalue_hpr ) ; break;
                            case 5  : title.setImageResource(R.drawable.conotec_setvalue_lpr ) ; break;
                            case 6  : title.setImageResource(R.drawable.conotec_setvalue_adf ) ; break;
                            case 7  : title.setImageResource(R.drawable.conotec_setvalue_nonc) ; break;

                            default : break;
                        }
                    } else {
                        // Tabs 4 and 5 both have four entries, positions 0 to 3.
                        if(4 == tabIdx) {
                            switch (position) {

                                case 0 : title.setImageResource(R.drawable.conotec_setvalue_outn ) ; break;
                                case 1 : title.setImageResource(R.drawable.conotec_setvalue_atrs ) ; break;
                                case 2 : title.setImageResource(R.drawable.conotec_setvalue_t20  ) ; break;
                                case 3 : title.setImageResource(R.drawable.conotec_setvalue_t4   ) ; break;

                                default : break;
                            }
                        } else {
                            if(5 == tabIdx) {
                                switch (position) {

                                    case 0 : title.setImageResource(R.drawable.conotec_setvalue_outn)  ; break;
                                    case 1 : title.setImageResource(R.drawable.conotec_setvalue_atrs) ; break;
                                    case 2 : title.setImageResource(R.drawable.conotec_setvalue_t20) ; break;
                                    case 3 : title.setImageResource(R.drawable.conotec_setvalue_t4)  ; break;

                                    default : break;
                                }
                            } else {
                                // Tab 6 holds the longest table, 24 entries from position 0 to 23.
                                if(6 == tabIdx) {
                                    switch (position) {

                                        case 0  : title.setImageResource(R.drawable.conotec_setvalue_in) ; break;
                                        case 1  : title.setImageResource(R.drawable.conotec_setvalue_pidt) ; break;
                                        case 2  : title.setImageResource(R.drawable.conotec_setvalue_nosf) ; break;
                                        case 3  : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                                        case 4  : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
                                        case 5  : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                                        case 6  : title.setImageResource(R.drawable.conotec_setvalue_dig1) ; break;
                                        case 7  : title.setImageResource(R.drawable.conotec_setvalue_dig2) ; break;
                                        case 8  : title.setImageResource(R.drawable.conotec_setvalue_dig3) ; break;
                                        case 9  : title.setImageResource(R.drawable.conotec_setvalue_itp1) ; break;
                                        case 10 : title.setImageResource(R.drawable.conotec_setvalue_itp2) ; break;
                                        case 11 : title.setImageResource(R.drawable.conotec_setvalue_itp3) ; break;
                                        case 12 : title.setImageResource(R.drawable.conotec_setvalue_unit) ; break;
                                        case 13 : title.setImageResource(R.drawable.conotec_setvalue_scle) ; break;
                                        case 14 : title.setImageResource(R.drawable.conotec_setvalue_ainh) ; break;
                                        case 15 : title.setImageResource(R.drawable.conotec_setvalue_ainl) ; break;
                                        case 16 : title.setImageResource(R.drawable.conotec_setvalue_hscl) ; break;
                                        case 17 : title.setImageResource(R.drawable.conotec_setvalue_lscl) ; break;
                                        case 18 : title.setImageResource(R.drawable.conotec_setvalue_dot) ; break;
                                        case 19 : title.setImageResource(R.drawable.conotec_setvalue_band) ; break;
                                        case 20 : title.setImageResource(R.drawable.conotec_setvalue_rmpr) ; break;
                                        case 21 : title.setImageResource(R.drawable.conotec_setvalue_rmpt) ; break;
                                        case 22 : title.setImageResource(R.drawable.conotec_setvalue_rpcr) ; break;
                                        case 23 : title.setImageResource(R.drawable.conotec_setvalue_rpct) ; break;

                                        default : break;
                                    }
                                } else {
                                    // Tab 7 ignores the position and clears the image for every
                                    // row.
                                    if(7 == tabIdx) {
                                        title.setImageResource(android.R.color.transparent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Clears the title image to transparent for every DSFOX-DW10 row.
     */
    private View  Set_DW10_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        title.setImageResource(android.R.color.transparent);

        return convertView;
    }

    /**
     * Clears the title image to transparent for every CNT-DPC row.
     */
    private View  Set_DPC_SetValue_Title (View convertView, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        title.setImageResource(android.R.color.transparent);

        return convertView;
    }

    /**
     * Tab 0 has eight entries and tabs 1 and 2 share a six-entry table that ends with
     * conotec_setvalue_disp at position 5; any other tab leaves the image unchanged.
     */
    private View  Set_500R_SetValue_Title   (View convertView, int tabIdx, int position) {
        ImageView title = ViewHolder.get(convertView, R.id.ivSetvalueTitle);
        if(0 == tabIdx) {
            switch (position) {
                case 0 : title.setImageResource(R.drawable.conotec_setvalue_set) ; break;
                case 1 : title.setImageResource(R.drawable.conotec_setvalue_typ) ; break;
                case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt) ; break;
                case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif) ; break;
                case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor) ; break;
                case 5 : title.setImageResource(R.drawable.conotec_setvalue_adr) ; break;
                case 6 : title.setImageResource(R.drawable.conotec_setvalue_bps) ; break;
                // Position 7 falls through into default, which only breaks, so the row ends with
                // the conotec_setvalue_disp image just as if the case had its own break.
                case 7 : title.setImageResource(R.drawable.conotec_setvalue_disp);
                default : break;
            }
        } else {
            if(1 == tabIdx) {
                switch (position) {

                    case 0 : title.setImageResource(R.drawable.conotec_setvalue_set ) ; break;
                    case 1 : title.setImageResource(R.drawable.conotec_setvalue_typ ) ; break;
                    case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
                    case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
                    case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor ) ; break;
                    case 5 : title.setImageResource(R.drawable.conotec_setvalue_disp) ; break;
                    default : break;
                }
            } else {
                if(2 == tabIdx) {
                    switch (position) {

                        case 0 : title.setImageResource(R.drawable.conotec_setvalue_set ) ; break;
                        case 1 : title.setImageResource(R.drawable.conotec_setvalue_typ ) ; break;
                        case 2 : title.setImageResource(R.drawable.conotec_setvalue_dlt ) ; break;
                        case 3 : title.setImageResource(R.drawable.conotec_setvalue_dif ) ; break;
                        case 4 : title.setImageResource(R.drawable.conotec_setvalue_cor ) ; break;
                        case 5 : title.setImageResource(R.drawable.conotec_setvalue_disp) ; break;
                        default : break;
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Shared click handler for every row's value button: it records which row was tapped and opens
     * the dialog family for the current model.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag that getView set on this button, so ChangeIdx becomes the
            // tapped row's position at its last bind.
            ChangeIdx = (int) v.getTag();

            // Second dispatch on the model name, separate from the one in getView; a model with no
            // case here opens no dialog, and several models that share a title method have
            // separate dialog methods, for example DSFOX-TC10 and DSFOX-TC20.
            switch (_model_list.get(modelIdx)) {
                case "YK-COOLER"      : Show_Popup_YK_COOLER()        ; break;
                case "CNT-P100"       : Show_Popup_P100()           ; break;
                case "CNT-500R"     : Show_Popup_500R()           ; break;
                case "FOX-2000TR"   : Show_Popup_2000TR()         ; break;
                case "CNT-TM100"      : Show_Popup_TM100()            ; break;
                case "CNT-TMC100"     : Show_Popup_TMC100()           ; break;
                case "DSFOX-TCI"      : Show_Popup_TCI()              ; break;
                case "DSFOX-TPI"      : Show_Popup_TPI()              ; break;
                case "DSFOX-CL30"     : Show_Popup_CL30()             ; break;
                case "DSFOX-DW10"     : Show_Popup_DW10()             ; break;
                case "DSFOX-GH30"     : Show_Popup_GH30()             ; break;
                case "DSFOX-MR20"     : Show_Popup_MR20()             ; break;
                case "DSFOX-TC10"     : Show_Popup_TC10()             ; break;
                case "DSFOX-TC20"     : Show_Popup_TC20()             ; break;
                case "DSFOX-TP10"     : Show_Popup_TP10()             ; break;
                case "DSFOX-TP20"     : Show_Popup_TP20()             ; break;
                case "DSFOX-XR10"     : Show_Popup_XR10()             ; break;
                case "FOX-1SHR"     : Show_Popup_1SHR()           ; break;
                case "FOX-2SHR"     : Show_Popup_2SHR()           ; break;
                case "FOX-7CR5"     :
                case "FOX-7NR5"     :
                case "FOX-7PR5"     : Show_Popup_7xR5()           ; break;
                case "FOX-8STC"       : Show_Popup_8STC()             ; break;
                case "FOX-I100"       : Show_Popup_I100()             ; break;
                case "FOX-I102"       : Show_Popup_I102()             ; break;
                case "FOX-I200"       : Show_Popup_I200()             ; break;
                case "FOX-I300"       : Show_Popup_I300()             ; break;
                case "FOX-I500"       : Show_Popup_I500()             ; break;
                case "FOX-I200N"      : Show_Popup_I200N()            ; break;
                case "FOX-I300N"      : Show_Popup_I300N()            ; break;
                case "FOX-I102-C1"    :
                case "FOX-I102-C1YK"  : Show_Popup_I102_C1()          ; break;

                case "CNT-2001FR"     : Show_Popup_2001FR           ()     ; break;
                case "FOX-301AR"      :
                case "FOX-301JR"      :
                case "FOX-8301R"      : Show_Popup_301              ()     ; break;
                case "FOX-2SHAR"      : Show_Popup_2SHAR            ()     ; break;
                case "FOX-2SHTR"      : Show_Popup_2SHTR            ()     ; break;
                case "FOX-8302R"      :
                case "FOX-9302R"      :
                case "FOX-302R"       : Show_Popup_302              ()     ; break;
                case "FOX-300AR"      :
                case "FOX-300JR"      : Show_Popup_300              ()     ; break;
                case "FOX-7ND"        : Show_Popup_7ND              ()     ; break;
                // FOX-8300R, FOX-300-2S and FOX-300JSHR use the same popup as FOX-300AR and
                // FOX-300JR.
                case "FOX-8300R"      :
                case "FOX-300JSHR"    :
                case "FOX-300-2S"     : Show_Popup_300              ()     ; break;

                // firmware older than 2.0 uses the original item layout
                case "EZIN-23"        : if (2.0 > firmwareVersion) Show_Popup_EZIN23(); else Show_Popup_EZIN23_2_0() ; break;
                // EZIN-33 does not check firmwareVersion and uses the pre-2.0 EZIN-23 table
                // whatever its version.
                case "EZIN-33"        : Show_Popup_EZIN23           ()     ; break;

                case "CNT-P400"       :
                case "CNT-P410"       :
                case "CNT-P500"       :
                case "CNT-P600"       :
                case "CNT-P700"       : Show_Popup_P700             ()     ; break;
                case "CNT-WJ24"       : Show_Popup_WJ24             ()     ; break;

                case "FOX-2001CC"     :
                case "FOX-2001CC_R2"  : Show_Popup_2001CC           ()     ; break;
                case "FOX-2002CC"     : Show_Popup_2002CC           ()     ; break;
                case "FOX-2003CC"     : Show_Popup_2003CC           ()     ; break;
                case "FOX-703SJR"     :
                // FOX-703SJR shares the FOX-2003SJ dialog table even though getView gives it its
                // own title table with one more entry.
                case "FOX-2003SJ"     : Show_Popup_2003SJR          ()     ; break;
                case "FOX-2005SR"     : Show_Popup_2005S            ()     ; break;
                case "CNT-7000TT"     : Show_Popup_7000TT           ()     ; break;
                case "DSFOX-SLR30"    : Show_Popup_SLR30            ()     ; break;
                case "DSFOX-SLR40"    : Show_Popup_SLR40            ()     ; break;
                case "EZIN-23S"       :
                case "EZIN-33S"       : Show_Popup_EZIN23S          ()     ; break;
                case "EZIN-PRO"       : Show_Popup_EZIN_PRO         ()     ; break;
                // CNT-DR100 has a dialog table but no case in getView's title switch, so its rows
                // keep whatever title image the row already carried.
                case "CNT-DR100"      : Show_Popup_DR100            ()     ; break;
                case "CNT-DPC"        : Show_Popup_DPC              ()     ; break;
                case "AOC-300P"       : Show_Popup_AOC300P          ()     ; break;
                case "EZIN-23_Zero"   : Show_Popup_EZIN23_Zero      ()     ; break;

                default : break;
            }
        }
    };

    /**
     * Rows 1 to 4 open the radio dialog and every other row, including row 0, opens the text
     * dialog with the cell's title and current value.
     */
    private void  Show_Popup_WJ24 (                               ) {
        switch (ChangeIdx) {
            case 1  :
            case 2  :
            case 3  :
            case 4  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Same mapping as Show_Popup_EZIN23: rows 4, 12 and 15 use the minute-second picker; rows 6,
     * 8, 9, 14 and 20 to 23 use the radio dialog; rows 16 to 18 open nothing; every other row gets
     * the text dialog, so the explicit text cases give the same result as default.
     */
    private void  Show_Popup_EZIN23_Zero (                               ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 2  :
            case 3  :
            case 5  :
            case 7  :
            case 10 :
            case 11 :
            case 13 :
            case 19 : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 12 :
            case 15 :
            case  4 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case  6 :
            case  8 :
            case  9 :
            case 14 :
            case 20 :
            case 21 :
            case 22 :
            case 23 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            // no dialog for these entries
            case 16 :
            case 17 :
            case 18 : break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Pre-2.0 EZIN-23 table, also used by EZIN-33. Row 19 opens the text dialog, row 20 the radio
     * dialog, and a tap on row 17 does nothing at all, so ChangeIdx changes but no listener call
     * follows.
     */
    private void  Show_Popup_EZIN23 (                               ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 2  :
            case 3  :
            case 5  :
            case 7  :
            case 10 :
            case 11 :
            case 13 :
            case 19 : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 12 :
            case 15 :
            case  4 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;


            case  6 :
            case  8 :
            case  9 :
            case 14 :
            case 20 :
            case 21 :
            case 22 :
            case 23 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            // no dialog for these entries
            case 16 :
            case 17 :
            case 18 : break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Table for EZIN-23 from firmware 2.0 on. Against the older table, row 16 now opens text, rows
     * 17 to 19 radio, and rows 21 to 23 text instead of radio; rows 4, 12 and 15 keep the
     * minute-second picker. For example, row 21 opens a radio dialog before 2.0 and a text dialog
     * from 2.0 on.
     */
    private void Show_Popup_EZIN23_2_0 (                               ) {
        switch (ChangeIdx) {
        case 0   :
        case 1   :
        case 2   :
        case 3   :
        case 5   :
        case 7   :
        case 10  :
        case 11  :
        case 13  :
        case 16  :
        case 21  :
        case 22  :
        case 23  : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        case 12  :
        case 15  :
        case  4  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

        case  6  :
        case  8  :
        case  9  :
        case 14  :
        case 17  :
        case 18  :
        case 19  :
        case 20  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
    }
    }

    /**
     * Shared by EZIN-23S and EZIN-33S: rows 2 and 7 use the minute-second picker, rows 6, 9, 10
     * and 12 to 14 use radio, and all others use text.
     */
    private void Show_Popup_EZIN23S (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  3 :
            case  4 :
            case  5 :
            case  8 :
            case 11 : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            case  6 :
            case  9 :
            case 10 :
            case 12 :
            case 13 :
            case 14 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            case  2 :
            case  7 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Close to the 2.0 EZIN-23 table: picker for 4, 12 and 15, radio for 6, 8, 9, 14 and 17 to 21,
     * and text elsewhere; unlike that table, rows 21 and up differ, with 21 radio and 22 or 23
     * text.
     */
    private void Show_Popup_EZIN_PRO (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  2 :
            case  3 :
            case  5 :
            case  7 :
            case 10 :
            case 11 :
            case 13 :
            case 16 : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 21 :
            case  6 :
            case  8 :
            case  9 :
            case 14 :
            case 17 :
            case 18 :
            case 19 :
            case 20 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 12 :
            case 15 :
            case  4 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 8, 9, 14 and 19 to 22, minute-second picker for 4 and 12, text for everything
     * else; the listed text rows match what default would choose anyway.
     */
    private void Show_Popup_GH30 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  2 :
            case  3 :
            case  5 :
            case  7 :
            case 10 :
            case 11 :
            case 13 :
            case 15 :
            case 16 : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 19 :
            case 20 :
            case 21 :
            case 22 :
            case 14 :
            case  8 :
            case  9 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  4 :
            case 12 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 3 and 8 to 11, minute-second picker for row 5, text otherwise; it
     * extends the DSFOX-TC10 table with radio rows 10 and 11.
     */
    private void Show_Popup_TC20 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  3 :
            case  8 :
            case 10 :
            case  9 :
            case 11 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 3, 8 and 9, minute-second picker for row 5, text otherwise;
     * Show_Popup_TP10 and Show_Popup_XR10 use the same mapping.
     */
    private void Show_Popup_TC10 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  3 :
            case  8 :
            case  9 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 2, 7 to 11 and 15 to 17, minute-second picker for rows 4 and 20, text
     * otherwise; row 1, for example, falls to the text dialog.
     */
    private void Show_Popup_TP20 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  2 :
            case  7 :
            case  8 :
            case  9 :
            case 10 :
            case 11 :
            case 15 :
            case 16 :
            case 17 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  4 :
            case 20 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Same mapping as Show_Popup_TC10: radio for 0, 1, 3, 8 and 9, picker for 5, text for the
     * rest.
     */
    private void Show_Popup_TP10 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  1 :
            case  3 :
            case  8 :
            case  9 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;


            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 4 and 5, text for all other rows; Show_Popup_TPI is identical.
     */
    private void Show_Popup_TCI (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 4  :
            case 5  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Same mapping as Show_Popup_TC10 and Show_Popup_TP10.
     */
    private void Show_Popup_XR10 (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 3  :
            case 8  :
            case 9  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;


            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Same mapping as Show_Popup_TCI: radio for rows 0, 1, 4 and 5, text otherwise.
     */
    private void Show_Popup_TPI (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 4  :
            case 5  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Only rows 5, 10 and 16 open the radio dialog; every other row opens the text dialog.
     */
    private void Show_Popup_AOC300P (                                  ) {
        switch (ChangeIdx) {
            case 5  :
            case 10 :
            case 16 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Row 13 is the only radio row; every other row opens the text dialog.
     */
    private void Show_Popup_DPC (                                  ) {
        switch (ChangeIdx) {
            case 13 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Minute-second picker for rows 3, 20 and 24, radio for 0, 10, 12 and 13, text for every other
     * row.
     */
    private void Show_Popup_DW10 (                                  ) {
        switch (ChangeIdx) {
            case  3 :
            case 20 :
            case 24 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case  0 :
            case 10 :
            case 12 :
            case 13 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;


            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 7, 8, 9, 12, 14, 16 and 19, minute-second picker for 4 and 13, text
     * otherwise.
     */
    private void Show_Popup_SLR30 (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 7  :
            case 8  :
            case 9  :
            case 12 :
            case 14 :
            case 16 :
            case 19 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 4  :
            case 13 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Same as the SLR30 table except row 16, which is not a radio row here and so opens the text
     * dialog; rows 4 and 13 both use the minute-second picker.
     */
    private void Show_Popup_SLR40 (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 7  :
            case 8  :
            case 9  :
            case 12 :
            case 14 :
            case 19 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 4  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case 13 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 7, 8, 9, 13 and 15, minute-second picker for 4, 12 and 14, text for the
     * rest.
     */
    private void Show_Popup_CL30 (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 7  :
            case 8  :
            case 9  :
            case 13 :
            case 15 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 4  :
            case 12 :
            case 14 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 1, 3, 8, 9, 10, 12, 15 and 17, minute-second picker for 5 and 14, text
     * otherwise.
     */
    private void Show_Popup_MR20 (                                  ) {
        switch (ChangeIdx) {
            case 0  :
            case 1  :
            case 3  :
            case 8  :
            case 9  :
            case 10 :
            case 17 :
            case 12 :
            case 15 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 5  :
            case 14 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Rows 8 to 11 open the list dialog, and from row 13 the table repeats in blocks of 13
     * starting at 13, 26, 39 and 52: offsets 2, 4, 5, 8 and 11 are radio and offset 3 is list. So
     * 16, 29, 42 and 55 are list rows, and 15, 28, 41 and 54 radio rows; rows 13 and 14 are extra
     * radio rows in the first block only.
     */
    private void  Show_Popup_TMC100 (                               ) {
        switch (ChangeIdx) {
            case  8  :
            case  9  :
            case 10  :
            case 11  : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 13  :
            case 14  :
            case 15  :
            case 17  :
            case 18  :
            case 21  :
            case 24  :
            case 34  :
            case 37  :
            case 47  :
            case 50  :
            case 60  :
            case 63  :
            case 28  :
            case 30  :
            case 31  :
            case 41  :
            case 43  :
            case 44  :
            case 54  :
            case 56  :
            case 57  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 16 :
            case 29 :
            case 42 :
            case 55 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 0, 4, 5, 13 and 16, the list dialog for row 1, and text for all others.
     */
    private void Show_Popup_P100 (                                  ) {
        switch (ChangeIdx) {
            case  0 :
            case  4 :
            case  5 :
            case 13 :
            case 16 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  1 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Uses both the tab and the row. Tab 0: radio for 0 and 1, minute-second picker for 4 to 12.
     * Tab 1: radio for 0, picker for 1. Tab 2: picker for 0, radio for 25 to 33. Tab 3: radio for
     * 0. Other rows on these tabs open text, and tabs above 4 open nothing.
     */
    private void Show_Popup_8STC (                                  ) {
        if(0 == m_TabIdx) {
            switch (ChangeIdx) {
                case 0 :
                case 1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                case 4 :
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                case 9 :
                case 10:
                case 11:
                case 12: Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            }
        } else {
            if(1 == m_TabIdx) {
                switch (ChangeIdx) {
                    case 0 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                    case 1 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

                    default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                }
            } else {
                if(2 == m_TabIdx) {
                    switch (ChangeIdx) {
                        case 25   :
                        case 26   :
                        case 27   :
                        case 28   :
                        case 29   :
                        case 30   :
                        case 31   :
                        case 32   :
                        case 33   : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                        case  0   : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

                        default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                    }
                } else {
                    if(3 == m_TabIdx) {
                        switch (ChangeIdx) {
                            case 0 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                        }
                    } else {
                        // Tab 4 mixes two picker types: row 1 uses minute-second, rows 2 and 15 to
                        // 23 hour-minute, and rows 0, 4 and 6 to 14 radio; rows 3, 5 and 24 and up
                        // fall to the text dialog.
                        if(4 == m_TabIdx) {
                            switch (ChangeIdx) {
                                case  4 :
                                case  6 :
                                case  7 :
                                case  8 :
                                case  9 :
                                case 10 :
                                case 11 :
                                case 12 :
                                case 13 :
                                case 14 :
                                case 0  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                                case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_HOUR_MIN) ; break;

                                case 1  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
                                case 15 :
                                case 16 :
                                case 17 :
                                case 18 :
                                case 19 :
                                case 20 :
                                case 21 :
                                case 22 :
                                case 23 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_HOUR_MIN) ; break;

                                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tab-driven: tab 0 opens radio for every row, tab 6 the hour-minute picker for every row, tab
     * 7 the date-time picker for every row and tab 8 radio for every row. Tabs 1 to 5 choose by
     * row below, and a tab above 8 opens nothing.
     */
    private void Show_Popup_I200 (                                   ) {
        if(0 == m_TabIdx) {
            Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
        } else {
            if(1 == m_TabIdx) {
                switch (ChangeIdx) {
                    case 0 :
                    case 4 :
                    case 5 :
                    case 6 :
                    case 7 :
                        Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                    default :   Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                }
            } else {
                // Tab 2 row 9 uses the address picker type; rows 3, 4, 6, 7, 8, 10 and 13 are
                // radio and the rest text.
                if(2 == m_TabIdx) {
                    switch (ChangeIdx) {
                        case  9 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_ADDR); break;

                        case  4 :
                        case  3 :
                        case 13 :
                        case  6 :
                        case  7 :
                        case  8 :
                        case 10 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                        default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                    }
                } else {
                    if(3 == m_TabIdx) {
                        switch (ChangeIdx) {
                            case 0 :
                            case 1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                        }
                    } else {
                        if(4 == m_TabIdx) {
                            switch (ChangeIdx) {
                                case 0 :
                                case 2 :
                                case 4 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                            }
                        } else {
                            // Tab 5 gives rows 3 to 7 the day-hour picker and every other row the
                            // text dialog.
                            if(5 == m_TabIdx) {
                                switch (ChangeIdx) {
                                    case 3 :
                                    case 4 :
                                    case 5 :
                                    case 6 :
                                    case 7 :
                                        Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_DAY_HOUR) ; break;

                                    default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                                }
                            } else {
                                if(6 == m_TabIdx) {
                                    Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_HOUR_MIN) ;
                                } else {
                                    if(7 == m_TabIdx) {
                                        Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_DATE_TIME) ;
                                    } else {
                                        if(8 == m_TabIdx) {
                                            Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No tab check; rows 0, 4, 5, 13, 16, 18, 19, 20, 30, 32 and 34 to 36 are radio, and every
     * other row opens text.
     */
    private void Show_Popup_I200N (                                   ) {
        switch (ChangeIdx) {
            case 0 :
            case 13 :
            case 16 :
            case 30 :
            case 32 :
            case 4 :
            case 5 :
            case 18 :
            case 19 :
            case 20 :
            case 34 :
            case 35 :
            case 36 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Tab 0 is radio for every row and tabs 1 to 3 are text for every row. Tab 4 is radio for rows
     * 1, 3 and 5. Tab 5 inverts the usual default: row 1 gets the address picker and every other
     * row radio. Tab 6 is radio throughout, tab 7 is the date-time picker throughout, tab 8 is
     * radio only for row 0, and tabs above 8 open nothing.
     */
    private void Show_Popup_I300 (                                   ) {
        if(0 == m_TabIdx) {
            Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
        } else {
            if(1 == m_TabIdx) {
                Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
            } else {
                if(2 == m_TabIdx) {
                    Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
                } else {
                    if(3 == m_TabIdx) {
                        Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
                    } else {
                        if(4 == m_TabIdx) {
                            switch(ChangeIdx) {
                                case 1 :
                                case 3 :
                                case 5 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                            }
                        } else {
                            if(5 == m_TabIdx) {
                                switch (ChangeIdx) {
                                    case 1 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_ADDR) ; break;

                                    default : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                                }
                            } else {
                                if(6 == m_TabIdx) {
                                    Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ;
                                } else {
                                    if(7 == m_TabIdx) {
                                        Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_DATE_TIME) ;
                                    } else {
                                        if(8 == m_TabIdx) {
                                            switch (ChangeIdx) {
                                                case 0 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                                                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No tab check; rows 3, 11, 13, 15, 20, 22 and 23 open radio, all others text.
     */
    private void Show_Popup_I300N (                                   ) {
        switch (ChangeIdx) {
            case  3 :
            case 11 :
            case 13 :
            case 15 :
            case 20 :
            case 22 :
            case 23 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        }
    }

    /**
     * Radio for rows 12, 13, 15, 19, 20, 33, 34, 38, 43, 44 and 46, the list dialog for row 35,
     * and text for the rest.
     */
    private void Show_Popup_I500 (                                   ) {
        switch (ChangeIdx) {
            case 12 :
            case 13 :
            case 15 :
            case 38 :
            case 46 :
            case 19 :
            case 20 :
            case 43 :
            case 44 :
            case 33 :
            case 34 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 35 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 3, 5, 12, 14, 16, 23 and 25 to 28, text otherwise. The FOX-I102-C1 table
     * differs only in using 13 and 15 where this one uses 12 and 14.
     */
    private void Show_Popup_I102 (                                   ) {
        switch (ChangeIdx) {
            case  3 :
            case  5 :
            case 12 :
            case 14 :
            case 16 :
            case 23 :
            case 25 :
            case 26 :
            case 27 :
            case 28 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 9, 12, 14, 15, 22 and 24 to 28, text otherwise.
     */
    private void Show_Popup_I100 (                                   ) {
        switch (ChangeIdx) {
            case  9 :
            case 12 :
            case 22 :
            case 14 :
            case 15 :
            case 24 :
            case 25 :
            case 26 :
            case 27 :
            case 28 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Shared by FOX-I102-C1 and FOX-I102-C1YK. Against Show_Popup_I102, rows 13 and 15 are radio
     * here while 12 and 14 fall back to text; rows 3, 5, 16, 23 and 25 to 28 are radio in both.
     */
    private void Show_Popup_I102_C1 (                                   ) {
        switch (ChangeIdx) {
            case  3 :
            case  5 :
            case 13 :
            case 23 :
            case 15 :
            case 16 :
            case 25 :
            case 26 :
            case 27 :
            case 28 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 2, 6, 7, 13 to 15, 20 and 25 to 28, the hour-minute picker for rows 18 and
     * 19, and text otherwise.
     */
    private void Show_Popup_YK_COOLER (                                   ) {
        switch (ChangeIdx) {
            case  2 :
            case  6 :
            case  7 :
            case 13 :
            case 14 :
            case 15 :
            case 20 :
            case 25 :
            case 26 :
            case 27 :
            case 28 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 18 :
            case 19 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_HOUR_MIN) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Tab 0: radio for rows 1, 6 and 7, address picker for row 5, text otherwise. Tabs 1 and 2
     * share one mapping with radio for rows 1 and 5. Any other tab opens nothing.
     */
    private void Show_Popup_500R (                                     ) {
        if(0 == m_TabIdx) {
            switch (ChangeIdx) {
                case 1 :
                case 6 :
                case 7 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                case 5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_ADDR) ; break;

                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            }
        } else {
            if(1 == m_TabIdx) {
                switch (ChangeIdx) {
                    case 5 :
                    case 1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                    default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                }
            } else {
                if(2 == m_TabIdx) {
                    switch (ChangeIdx) {
                        case 5 :
                        case 1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                        default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                    }
                }
            }
        }
    }

    /**
     * Radio for rows 1 and 5, the address picker for row 4, text for the rest.
     */
    private void Show_Popup_TM100 (                                     ) {
        switch (ChangeIdx) {
            case  1 :
            case  5 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  4 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_ADDR) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        }
    }

    /**
     * Tabs are handled in the same pairs as the P700 title tables. Tabs 0 and 1 use the list
     * dialog for rows 0 and 1. Tabs 2 and 3 add radio for rows 2, 3 and 7. Tabs 4 and 5 use radio
     * for rows 0 and 1. Other rows on these tabs open text, and tab 7 or higher opens nothing.
     */
    private void Show_Popup_P700 (                                     ) {
        if( 0 == m_TabIdx || 1 == m_TabIdx) {
            switch(ChangeIdx) {
                case  0 :
                case  1 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            }
        } else {
            if(2 == m_TabIdx || 3 == m_TabIdx) {
                switch(ChangeIdx) {
                    case  0 :
                    case  1 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                    case  2 :
                    case  3 :
                    case  7 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                    default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                }
            } else {
                if(4 == m_TabIdx || 5 == m_TabIdx) {
                    switch(ChangeIdx) {
                        case  0 :
                        case  1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                        default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                    }
                } else {
                    // Tab 6 uses the list dialog for rows 0 and 6 to 8, radio for 1, 4, 9 to 13
                    // and 18, and text for the rest, so row 5, for example, opens text.
                    if(6 == m_TabIdx) {
                        switch(ChangeIdx) {
                            case  0 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            case  1 :
                            case  4 :
                            case 18 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            case  6 :
                            case  7 :
                            case  8 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            case  9 :
                            case 10 :
                            case 11 :
                            case 12 :
                            case 13 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

                            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Radio for rows 20, 21, 25, 41 and 49, the minute-second picker for 27 to 34, and the
     * hour-minute picker for 36 to 40, 42 and 43; row 35 falls between the two picker runs and
     * opens text.
     */
    private void Show_Popup_7000TT (                                     ) {
        switch (ChangeIdx) {
            case  20 :
            case  21 :
            case  25 :
            case  49 :
            case  41 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  27 :
            case  28 :
            case  29 :
            case  30 :
            case  31 :
            case  32 :
            case  33 :
            case  34 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case  36 :
            case  37 :
            case  38 :
            case  39 :
            case  40 :
            case  42 :
            case  43 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_HOUR_MIN) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        }
    }

    /**
     * Radio for rows 19, 21 and 22, minute-second picker for 6, 7, 8 and 10, text otherwise; row 9
     * sits inside the picker run but opens text.
     */
    private void Show_Popup_DR100 (                                     ) {
        switch (ChangeIdx) {
            case  19 :
            case  21 :
            case  22 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  6  :
            case  8  :
            case  10 :
            case  7  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Tab 0 gives radio to rows 1 and 6, tab 1 to row 1 only; other rows open text, and a tab
     * other than 0 or 1 opens nothing.
     */
    private void Show_Popup_300 (                                     ) {
        if (m_TabIdx == 0){
        
        switch (ChangeIdx) {
            case 1 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
            case 6  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }
        else if(m_TabIdx == 1){
            switch (ChangeIdx){
                case 1: Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
                 default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            }
        }
    }

    /**
     * Tab 0 opens radio for row 6 and text for the rest; tab 1 opens text for every row; other
     * tabs open nothing.
     */
    private void Show_Popup_301 (                                     ) {
        if (m_TabIdx == 0){
        
        switch (ChangeIdx) {
            case 6 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }
        else if(m_TabIdx == 1){

           Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; 

        }
    }

    /**
     * Tab 0 and tab 1 follow the Set_302 title tables, where tab 1 runs two positions lower from
     * tab-0 position 8 on. Tab 0 radio rows 8, 9, 10 and 14 match tab 1 rows 6, 7, 8 and 12, and
     * the row with conotec_setvalue_dl2 is 15 on tab 0 and 13 on tab 1, both using the
     * minute-second picker. Tabs other than 0 and 1 open nothing.
     */
    private void Show_Popup_302 (                                     ) {
        if (m_TabIdx == 0){
        
        switch (ChangeIdx) {
            case 1  :
            case 14  :
            case 3  :
            case 7  :
            case 8  :
            case 9  :
            case 10  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;        
            
            case 15  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }

        else if(m_TabIdx == 1){
            switch (ChangeIdx) {
            case 1  :
            case 6  :
            case 3  :
            case 7  :
            case 8  :
            case 12  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;        
            
            case 2  :
            case 13  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }
    }

    /**
     * Radio for rows 1, 4, 6, 8, 11, 15 and 17, the minute-second picker for rows 2 and 9, and
     * text otherwise.
     */
    private void Show_Popup_2SHAR (                                     ) {
        switch (ChangeIdx) {
            case 1  :
            case 4  :
            case 6  :
            case 11 :
            case 15 :
            case 17 :
            case 8  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;        
            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            case 9  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Both tabs use the minute-second picker for row 2. Tab 0 uses radio for 1, 3, 7 and 8, tab 1
     * for 1, 3 and 6; other rows open text, and other tabs open nothing.
     */
    private void Show_Popup_2SHTR (                                     ) {
        if (m_TabIdx == 0){
        switch (ChangeIdx) {
            case 1  :
            case 3  :
            case 7  :
            case 8  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;        
            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }
        else if(m_TabIdx == 1){
        switch (ChangeIdx) {
            case 1  :
            case 3  :
            case 6  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;        
            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
        }
    }

    /**
     * Radio for rows 14 to 18 and 23, text for all other rows of the 24-row layout.
     */
    private void Show_Popup_2000TR (                                      ) {
        switch (ChangeIdx) {
            case 23 :
            case 14 :
            case 15 :
            case 16 :
            case 17 :
            case 18 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            }
    }

    /**
     * Row 5 uses the address picker. From row 6 radio and picker rows alternate in steps of three:
     * radio at 7, 10, 13 and 16 and minute-second picker at 8, 11, 14 and 17, with row 6 also
     * radio. Every other row opens text.
     */
    private void Show_Popup_2001FR (                                      ) {
        switch (ChangeIdx) {
            case 5  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_ADDR) ; break;

            case 6  :
            case 7  :
            case 10 :
            case 13 :
            case 16 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 8  :
            case 11 :
            case 14 :
            case 17 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            }
    }

    /**
     * Shared by both FOX-2001CC variants: radio for rows 1, 4, 5, 9, 10 and 16, minute-second
     * picker for row 7, text otherwise.
     */
    private void Show_Popup_2001CC (                                    ) {
        switch (ChangeIdx) {
            case  1 :
            case 10 :
            case 16 :
            case  5 :
            case  9 :
            case  4 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  7 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
         }
    }

    /**
     * Radio for rows 1, 4, 5, 9, 16 and 17, minute-second picker for 7, the list dialog for 10,
     * and text for the rest.
     */
    private void Show_Popup_2002CC (                                    ) {
        switch (ChangeIdx) {
            case  1 :
            case  4 :
            case  5 :
            case  9 :
            case 17 :
            case 16 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  7 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            case 10 : Show_List_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 1, 4, 8, 9, 13, 16 and 17, minute-second picker for rows 6, 12 and 14, and
     * text otherwise.
     */
    private void Show_Popup_2003CC (                                    ) {
        switch (ChangeIdx) {
            case 1  :
            case 13 :
            case 8  :
            case 16 :
            case 17 :
            case 9  :
            case  4 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case  6 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            case 14 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            case 12 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 3, 7, 9, 10, 15 and 17, minute-second picker for 5, 14 and 16, and text for
     * the rest.
     */
    private void Show_Popup_7ND (                                    ) {
        switch (ChangeIdx) {
            case  3 :
            case  9 :
            case 10 :
            case 15 :
            case 17 :
            case 7 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 14  :
            case 16  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case  5 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

        }
    }

    /**
     * Used by FOX-2003SJ and FOX-703SJR: radio for rows 6, 9, 11 and 12, minute-second picker for
     * rows 2 and 7, text otherwise.
     */
    private void Show_Popup_2003SJR (                                   ) {

        switch (ChangeIdx) {
            case 9 :
            case 6 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
            case 7 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            
            case 2 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            
            case 11 :
            case 12 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 3, 7, 8, 13 and 16, minute-second picker for 2, 12 and 14, text for every
     * other row.
     */
    private void Show_Popup_2005S (                                   ) {
        switch (ChangeIdx) {
            case 7  :
            case 16 :
            case 3  :
            case 8  : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 13 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 12 :
            case 14 :
            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 3, 4, 9 to 13, 17, 19, 23 and 26; minute-second picker for 6, 21 and 25; the
     * time picker type for rows 27 and 28; text for all others.
     */
    private void Show_Popup_7xR5 (                                   ) {
        switch (ChangeIdx) {
            case 4  :
            case 3  :
            case 19 :
            case 17 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 21 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case 23 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 25 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case 26 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 27 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_TIME) ; break;

            case 28 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_TIME) ; break;

            case 9  :
            case 10 :
            case 11 :
            case 12 :
            case 13 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;

            case 6 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 1, 4 and 6, text for every other row of the seven-row layout.
     */
    private void Show_Popup_1SHR (                                    ) {
        switch (ChangeIdx) {
            case  1 :
            case  6 :
            case  4 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Radio for rows 1, 3, 6, 7, 9, 10, 12, 15 and 17, minute-second picker for rows 2 and 13, and
     * text otherwise.
     */
    private void Show_Popup_2SHR (                                    ) {
        switch (ChangeIdx) {
            case  1 :
            case  3 :
            case  6 :
            case  9 :
            case 12 :
            case 15 :
            case 7  :  
            case 10 :
            case 17 : Show_Radio_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
            
            case 2  : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;

            case 13 : Show_Picker_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue(), PICKER_TYPE_MIN_SEC) ; break;
            
            default : Show_Text_Change_Dlg(_listItems.get(ChangeIdx).getTitle(), _listItems.get(ChangeIdx).getValue()) ; break;
        }
    }

    /**
     * Opens a free-text editor seeded with the cell's title and current value; the dialog gets no
     * model, row or tab information.
     */
    private void Show_Text_Change_Dlg (String _title, String _value) {
            ConotecSetvalueChangeTextDlg dlg = new ConotecSetvalueChangeTextDlg(context, _title, _value);
            dlg.setMyDialogListener(new ConotecModelListDlgListener(){
                @Override
                public void userSelectedValue(String[] _Value) {
                    // ChangeIdx is read when the user confirms rather than when the dialog opens,
                    // so it reports the most recently tapped row; the listener is called without a
                    // null check, so setChangeValueListener must run before any confirm.
                    m_SetValueChangeListener.ChangeValue(ChangeIdx, _Value);
                }

                // Cancelling leaves the cell and the device value untouched; no listener call is
                // made.
                @Override
                public void userCanceled() {

                }
            });

            // show is the last step so the listener is attached before the user can confirm.
            dlg.show(); 
        }

    /**
     * List dialog that also receives modelIdx, ChangeIdx and m_TabIdx, so it can tell which model,
     * row and tab it serves; the confirmed strings go to the listener in the same way as the text
     * dialog.
     */
    private void Show_List_Change_Dlg (String _title, String _value) {
        ConotecSetValueChangeListDlg dlg = new ConotecSetValueChangeListDlg(context, _title, _value, modelIdx, ChangeIdx,m_TabIdx);
        dlg.setMyDialogListener(new ConotecModelListDlgListener(){
            @Override
            public void userSelectedValue(String[] _Value) {
                m_SetValueChangeListener.ChangeValue(ChangeIdx, _Value);
            }

            @Override
            public void userCanceled() {

            }
        });

        dlg.show(); 
    }

    /**
     * Radio dialog that receives the model index, row, tab and firmwareVersion; it is the only
     * dialog here given the firmware version.
     */
    private void Show_Radio_Change_Dlg (String _title, String _value) {
        ConotecSetValueChangeRadioDlg dlg = new ConotecSetValueChangeRadioDlg(context, _title, _value, modelIdx, ChangeIdx,m_TabIdx, firmwareVersion);
        dlg.setMyDialogListener(new ConotecModelListDlgListener(){
            @Override
            public void userSelectedValue(String[] _Value) {
                // Passes the selected strings with the row index read at confirm time, as the
                // other dialog helpers do.
                m_SetValueChangeListener.ChangeValue(ChangeIdx, _Value);
            }

            @Override
            public void userCanceled() {

            }
        });

        dlg.show(); 
    }

    /**
     * Picker dialog seeded with the cell's title and value; type is one of the PICKER_TYPE_ codes
     * and is forwarded unchanged, with no model or row information.
     */
    private void Show_Picker_Change_Dlg (String _title, String _value, int type) {
        ConotecSetValueChangePickerDlg dlg = new ConotecSetValueChangePickerDlg(context, _title, _value, type);
        dlg. setMyDialogListener(new ConotecModelListDlgListener(){
            @Override
            public void userSelectedValue(String[] _Value) {
                m_SetValueChangeListener.ChangeValue(ChangeIdx, _Value);
            }

            @Override
            public void userCanceled() {

            }
        });

        dlg.show(); 
    }

    /**
     * Sets the receiver of confirmed edits; it replaces any earlier listener, and it has to be set
     * before the first dialog is confirmed, because the callbacks do not check for null.
     */
    public void setChangeValueListener (ConotecSetvalueChangeListener _listener) {
        m_SetValueChangeListener = _listener;
    }

}
