/*
 * A dialog that lets the user pick one value for a device setting from two to five labelled radio
 * buttons, then hands the pick to a listener. The constructor stores the title, current value,
 * model index, item index, tab index and firmware version. Init_RadioButton then looks up the
 * model name in a string-array resource and routes to a per-model table. Keyed on tab and item
 * index, that table calls one Set_RadioButton overload or Set_BPS_RadioButton to label the
 * buttons, hide unused ones, check the button whose label equals the current value and copy the
 * checked label into selectedValue[0]. onCheckedChanged keeps that slot in step with the user's
 * taps, and OK passes the array to the listener before closing.
 */
package com.veldanex.nemoahn.conotec;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;

import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the group's change listener, so both user taps and the setChecked calls made
 * while the buttons are being built arrive in onCheckedChanged.
 */
public class ConotecSetValueChangeRadioDlg extends Dialog implements RadioGroup.OnCheckedChangeListener  {

    /**
     * Result array handed to the listener. Only element 0 is written in this class, and it holds
     * the text of the checked button. It stays null until some button has been checked.
     */
    private String[] selectedValue = new String[10];
    /**
     * Kept so the per-model tables can fetch localized label strings from resources after the
     * constructor has run.
     */
    private Context context;

    private String m_Title = "";
    /**
     * Current setting as text. Every Set_ helper compares it with String.equals against each
     * label, exactly and case-sensitively, so it must be non-null.
     */
    private String m_Value = "";
    /**
     * Position in the conotec_model_list string array. Init_RadioButton reads it once, and an
     * index outside the array makes List.get throw IndexOutOfBoundsException.
     */
    private int m_ModelIdx = 0;
    /**
     * Item number inside the chosen model's table. Its meaning depends on the model and, for some
     * models, on m_TabIdx as well.
     */
    private int m_ChangeIdx = 0;
    /**
     * Read only by the tables that branch per tab. The other tables ignore it, so the same item
     * index gives the same choices on any tab.
     */
    private int m_TabIdx = 0;

    private RadioGroup rg;
    /**
     * Fixed order of the five buttons. Every helper fills labels from rb_1 onward, so the n-th
     * label always goes to rb_n.
     */
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private RadioButton rb_5;

    /**
     * Fixed-size list view over the resource array, used only for the model-name lookup in
     * Init_RadioButton.
     */
    private List<String> _model_list;
    /**
     * Read only by the model entry that picks between two tables by firmware version.
     */
    private double firmwareVserion = 0;

    /**
     * Must be called before the user presses OK, because the OK handler calls the listener without
     * checking it.
     */
    public void setMyDialogListener(ConotecModelListDlgListener listener) {
        myDialogListener = listener;
    }

    private ConotecModelListDlgListener myDialogListener;

    /**
     * Order matters. The layout must be set before any findViewById, the change listener must be
     * registered before the buttons are preselected, and the model list must be loaded before
     * Init_RadioButton reads it.
     */
    public ConotecSetValueChangeRadioDlg(Context context, String title, String value, int model_idx, int change_idx, int tab_idx, double fwVer) {
        super(context);
        // Android needs window features requested before content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conotec_setvalue_change_radio_dlg);
        this.context = context;
        this.m_Title = title;
        this.m_Value = value;
        this.m_ModelIdx = model_idx;
        this.m_ChangeIdx = change_idx;
        this.m_TabIdx = tab_idx;
        this.firmwareVserion = fwVer;

        ((TextView) findViewById(R.id.tvRadioTitle)).setText(this.m_Title);

        rg = (RadioGroup) findViewById(R.id.rgSetvalueChange);
        // Registered before Init_RadioButton, so the setChecked calls made during preselection
        // already reach onCheckedChanged.
        rg.setOnCheckedChangeListener(this);

        rb_1 = (RadioButton) findViewById(R.id.radioButton1);
        rb_2 = (RadioButton) findViewById(R.id.radioButton2);
        rb_3 = (RadioButton) findViewById(R.id.radioButton3);
        rb_4 = (RadioButton) findViewById(R.id.radioButton4);
        rb_5 = (RadioButton) findViewById(R.id.radioButton5);

        // Arrays.asList gives a fixed-size list backed by the resource array. Init_RadioButton
        // only reads it.
        _model_list = Arrays.asList(context.getResources().getStringArray(R.array.conotec_model_list));

        // Configures the buttons exactly once per dialog. No other path calls it, which is why the
        // helpers never need to make hidden buttons visible again.
        Init_RadioButton();

        ((StyledButton) findViewById(R.id.btnCancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without calling the listener, so nothing chosen in this
                        // dialog is delivered.
                        dismiss();
                    }
                });

        ((StyledButton) findViewById(R.id.btnOk)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the same array instance the dialog keeps writing into. If the
                        // current value matched no label and the user tapped nothing, element 0 is
                        // still null here.
                        myDialogListener.userSelectedValue(selectedValue);
                        dismiss();
                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads group.getCheckedRadioButtonId() rather than the checkedId parameter. When no
        // button is checked the id is -1, no branch matches, and selectedValue[0] keeps its
        // previous value. It stores the label text, not the button position, so callers receive
        // strings such as "9600" rather than an index.
        if (group.getCheckedRadioButtonId() == R.id.radioButton1){
            selectedValue[0] = String.valueOf(rb_1.getText());
        } else if (group.getCheckedRadioButtonId() == R.id.radioButton2){
            selectedValue[0] = String.valueOf(rb_2.getText());
        } else if (group.getCheckedRadioButtonId() == R.id.radioButton3){
            selectedValue[0] = String.valueOf(rb_3.getText());
        } else if (group.getCheckedRadioButtonId() == R.id.radioButton4){
            selectedValue[0] = String.valueOf(rb_4.getText());
        } else if (group.getCheckedRadioButtonId() == R.id.radioButton5){
            selectedValue[0] = String.valueOf(rb_5.getText());
        }
    }

    /**
     * Picks one table by the model's name, not by its index. Several case labels fall through to a
     * shared table. A name with no case configures nothing: all five buttons keep their layout
     * text and visibility, and selectedValue[0] stays null until the user taps.
     */
    private void Init_RadioButton(){
        // A switch on a String compares with equals, so names must match the resource text
        // exactly.
        switch (_model_list.get(m_ModelIdx)) {
            case "CNT-2001FR":
                Init_2001FR_RadioButton();
                break;
            case "CNT-7000TT":
                Init_7000TT_RadioButton();
                break;
            case "CNT-DPC":
                Init_DPC_RadioButton();
                break;
            case "CNT-DR100":
                Init_DR100_RadioButton();
                break;
            case "CNT-P100":
                Init_P100_RadioButton();
                break;
            // Five model names share one table, and that table has the only calls to the
            // five-label overload.
            case "CNT-P400":
            case "CNT-P410":
            case "CNT-P500":
            case "CNT-P600":
            case "CNT-P700":
                Init_P700_RadioButton();
                break;
            case "CNT-TM100":
                Init_TM100_RadioButton();
                break;
            case "CNT-TMC100":
                Init_TMC100_RadioButton();
                break;
            case "CNT-WJ24":
                Init_WJ24_RadioButton();
                break;
            case "CNT-500R":
                Init_500R_RadioButton();
                break;
            case "DSFOX-CL30":
                Init_CL30_RadioButton();
                break;
            case "DSFOX-DW10":
                Init_DW10_RadioButton();
                break;
            case "DSFOX-GH30":
                Init_GH30_RadioButton();
                break;
            case "DSFOX-MR20":
                Init_MR20_RadioButton();
                break;
            case "DSFOX-SLR30":
                Init_SLR30_RadioButton();
                break;
            case "DSFOX-SLR40":
                Init_SLR40_RadioButton();
                break;
            case "DSFOX-TC10":
                Init_TC10_RadioButton();
                break;
            case "DSFOX-TC20":
                Init_TC20_RadioButton();
                break;
            case "DSFOX-TCI":
                Init_TCI_RadioButton();
                break;
            case "DSFOX-TP10":
                Init_TP10_RadioButton();
                break;
            case "DSFOX-TP20":
                Init_TP20_RadioButton();
                break;
            case "DSFOX-TPI":
                Init_TCI_RadioButton();
                break;
            case "DSFOX-XR10":
                Init_XR10_RadioButton();
                break;
            case "EZIN-23":
                // This is the only model entry that consults firmwareVserion. For example, 1.9
                // selects the pre-2.0 table, while 2.0 or 2.1 selects the 2.0 table, where the
                // baud rate is item 17 instead of 20.
                if (2.0 > firmwareVserion) {
                    Init_EZIN23_RadioButton();
                } else {
                    Init_EZIN23_2_0_RadioButton();
                }
                break;
            case "EZIN-33":
                Init_EZIN23_RadioButton();
                break;
            case "EZIN-23S":
            case "EZIN-33S":
                Init_EZIN23S_RadioButton();
                break;
            case "EZIN-PRO":
                Init_EZIN_PRO_RadioButton();
                break;
            case "EZIN-23_Zero":
                Init_EZIN23_Zero_RadioButton();
                break;
            case "AOC-300P":
                Init_AOC300P_RadioButton();
                break;
            case "FOX-1SHR":
                Init_1SHR_RadioButton();
                break;
            case "FOX-2000TR":
                Init_2000TR_RadioButton();
                break;
            case "FOX-2001CC":
            case "FOX-2001CC_R2":
                Init_2001CC_RadioButton();
                break;
            case "FOX-2002CC":
                Init_2002CC_RadioButton();
                break;
            case "FOX-2003CC":
                Init_2003CC_RadioButton();
                break;
            case "FOX-2003SJ":
            case "FOX-703SJR":
                Init_2003SJR_RadioButton();
                break;
            case "FOX-2005SR":
                Init_2005S_RadioButton();
                break;
            case "FOX-2SHAR":
                Init_2SHAR_RadioButton();
                break;
            case "FOX-2SHR":
                Init_2SHR_RadioButton();
                break;
            case "FOX-2SHTR":
                Init_2SHTR_RadioButton();
                break;
            // Five model names fall through to one tab-aware table. A change to that table affects
            // all of them.
            case "FOX-300-2S":
            case "FOX-300AR":
            case "FOX-300JR":
            case "FOX-300JSHR":
            case "FOX-8300R":
                Init_300_RadioButton();
                break;
            case "FOX-301AR":
            case "FOX-301JR":
            case "FOX-8301R":
                Init_301_RadioButton();
                break;
            case "FOX-302R":
            case "FOX-8302R":
            case "FOX-9302R":
                Init_302_RadioButton();
                break;
            case "FOX-7ND":
                Init_7ND_RadioButton();
                break;
            case "FOX-7CR5":
            case "FOX-7NR5":
            case "FOX-7PR5":
                Init_7xR5_RadioButton();
                break;
            case "FOX-8STC":
                Init_8STC_RadioButton();
                break;
            case "FOX-I100":
                Init_I100_RadioButton();
                break;
            case "FOX-I102":
                Init_I102_RadioButton();
                break;
            case "FOX-I102-C1":
            case "FOX-I102-C1YK":
                Init_I102_C1_RadioButton();
                break;
            case "FOX-I200":
                Init_I200_RadioButton();
                break;
            case "FOX-I200N":
                Init_I200N_RadioButton();
                break;
            case "FOX-I300":
                Init_I300_RadioButton();
                break;
            case "FOX-I300N":
                Init_I300N_RadioButton();
                break;
            case "FOX-I500":
                Init_I500_RadioButton();
                break;
            case "YK-COOLER":
                Init_YK_COOLER_RadioButton();
                break;
        }
    }

    /**
     * Branches on tab first, then item, so one item index names different settings per tab. Item 1
     * gives C/H on tab 0, H/D on tab 1 and C/F on tab 2. The display toggles at items 7, 5 and 5
     * use localized strings, so m_Value must be in the same locale's text to be preselected. Tabs
     * above 2 configure nothing.
     */
    private void Init_500R_RadioButton() {
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 1 :
                    Set_RadioButton("C", "H");
                    break;
                case 6 :
                    Set_BPS_RadioButton();
                    break;
                case 7 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_not_display), context.getResources().getString(R.string.stc_value_display));
                    break;
            }
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 1 :
                    Set_RadioButton("H", "D");
                    break;
                case 5 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_not_display), context.getResources().getString(R.string.stc_value_display));
                    break;
            }
        } else if (2 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 1 :
                    Set_RadioButton("C", "F");
                    break;
                case 5 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_not_display), context.getResources().getString(R.string.stc_value_display));
                    break;
            }
        }
    }

    /**
     * Ignores m_TabIdx. Items 7, 10 and 17 all give Off/On. Item 15 uses the four-label overload,
     * so a value of "F2" checks rb_2 and hides rb_5. Item 16 shows the five baud rates.
     */
    private void Init_7ND_RadioButton() {
        switch (m_ChangeIdx){
            case 3 :
                Set_RadioButton("P", "Pn");
                break;
            case 7 :
            case 10 :
                Set_RadioButton("Off", "On");
                break;
            case 15 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 16 :
                Set_BPS_RadioButton();
                break;
            case 17 :
                Set_RadioButton("Off", "On");
                break;
        }
    }

    /**
     * Ignores the tab. Items 3, 19 and 23 share C/H through fall-through. Item 26 gives three
     * choices, so "AUTO" checks rb_3 while rb_4 and rb_5 are hidden. Because matching is exact, a
     * value of "A.ON" fails against A.Off/A.On and leaves nothing preselected.
     */
    private void Init_7xR5_RadioButton() {
        switch (m_ChangeIdx){
            case 3 :
            case 19 :
            case 23 :
                Set_RadioButton("C", "H");
                break;
            case 4 :
                Set_RadioButton("P", "Pn");
                break;
            case 9 :
                Set_BPS_RadioButton();
                break;
            case 10 :
                Set_RadioButton("DS.P", "MOD.P");
                break;
            case 11 :
                Set_RadioButton("Off", "On");
                break;
            case 12 :
                Set_RadioButton("ALM", "3SP");
                break;
            case 13 :
                Set_RadioButton("A.Off", "A.On");
                break;
            case 17 :
                Set_RadioButton("S.Off", "S.On");
                break;
            case 26 :
                Set_RadioButton("NO", "MANU", "AUTO");
                break;
        }
    }

    /**
     * Five tabs, each with its own item numbering. On tab 2, every item from 25 to 33 gets Off
     * plus two localized labels. On tab 4, the Off/On group lists its cases out of numeric order
     * (12, 13, then 6 to 11, then 14). Case order has no effect, so all items 6 to 14 land there,
     * while 4 gives baud rates and 0 a localized pair.
     */
    private void Init_8STC_RadioButton() {
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 0 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_temp_control), context.getResources().getString(R.string.stc_item_door_open_close));
                    break;
                case 1 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_1_stage), context.getResources().getString(R.string.stc_value_2_stage));
                    break;
            }
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0 :
                    Set_RadioButton(context.getResources().getString(R.string.control_text_aircon_mode_dehumidification), context.getResources().getString(R.string.stc_value_humidification));
                    break;
            }
        } else if (2 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 25 :
                case 26 :
                case 27 :
                case 28 :
                case 29 :
                case 30 :
                case 31 :
                case 32 :
                case 33 :
                    Set_RadioButton("Off",context.getResources().getString(R.string.stc_value_co2_supply), context.getResources().getString(R.string.stc_value_ventilation));
                    break;
            }
        } else if (3 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0 :
                    Set_RadioButton("Off", "On");
                    break;
            }
        } else if (4 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0 :
                    Set_RadioButton(context.getResources().getString(R.string.stc_value_air_clean), context.getResources().getString(R.string.stc_value_cultivation));
                    break;
                case 4 :
                    Set_BPS_RadioButton();
                    break;
                case 12 :
                case 13 :
                case 6 :
                case 7 :
                case 8 :
                case 9 :
                case 10 :
                case 11 :
                case 14 :
                    Set_RadioButton("Off", "On");
                    break;
            }
        }

    }

    /**
     * Several labels here are literal non-English strings passed straight through, so m_Value must
     * carry the identical characters to be preselected. Item 41 lists ON before OFF, so "OFF"
     * checks rb_2. Item 20 is this table's only three-choice item.
     */
    private void Init_7000TT_RadioButton() {
        switch (m_ChangeIdx){
            case 20 :
                Set_RadioButton("설정온도", "현재시간", "설정온도/현재시간");
                break;
            case 21:
                Set_RadioButton("1단제어", "2단제어");
                break;
            case 25:
                Set_BPS_RadioButton();
                break;
            case 41 :
                Set_RadioButton("ON", "OFF");
                break;
            case 49:
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Repeated settings sit at item offsets 13 apart. 15, 28, 41 and 54 share one four-label set,
     * 17/30/43/56 share H/C and 18/31/44/57 share H/D. The HL/H/L set covers two items per block:
     * 21 and 24, then 34 and 37, and so on. Item 13 is the baud rate and item 14 an OFF/ON switch.
     */
    private void Init_TMC100_RadioButton() {
        switch (m_ChangeIdx){
            case 13:
                Set_BPS_RadioButton();
                break;
            case 14:
                Set_RadioButton("OFF", "ON");
                break;
            case 15:
            case 28:
            case 41:
            case 54:
                Set_RadioButton("TOU", "HOU", "TAO", "HAO");
                break;
            case 17:
            case 30:
            case 43:
            case 56:
                Set_RadioButton("H", "C");
                break;
            case 18:
            case 31:
            case 44:
            case 57:
                Set_RadioButton("H", "D");
                break;
            case 21:
            case 24:
            case 34:
            case 37:
            case 47:
            case 50:
            case 60:
            case 63:
                Set_RadioButton("HL", "H", "L");
                break;
        }
    }

    /**
     * Tab-independent. Items 9 and 15 share one pair. Item 8 has a different first label but the
     * same second label, so a value equal to that second text checks rb_2 for any of the three
     * items. Item 13 uses the four-label overload.
     */
    private void Init_CL30_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 7:
                Set_BPS_RadioButton();
                break;
            case 9:
            case 15:
                Set_RadioButton("사용", "미사용");
                break;
            case 8:
                Set_RadioButton("잠금", "미사용");
                break;
            case 13:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
        }
    }

    /**
     * Items 12 and 13 start with the same first label but differ in length. Item 12 shows three
     * buttons and item 13 two, so rb_3 is hidden only for 13. Item 0 is FLOAT/INT and item 10 the
     * baud rate.
     */
    private void Init_DW10_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 10:
                Set_BPS_RadioButton();
                break;
            case 12:
                Set_RadioButton("주기제상", "콤프누적제상", "풍향센서제상");
                break;
            case 13:
                Set_RadioButton("주기제상", "온도제상");
                break;
        }
    }

    /**
     * Items 18 and 19 share SEC/MIN, so "MIN" checks rb_2 for either. Items 15, 22 and 26 use
     * literal non-English pairs. Item 21 is the baud rate and item 1 the C/F unit.
     */
    private void Init_GH30_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 15:
                Set_RadioButton("1단", "2단");
                break;
            case 18:
            case 19:
                Set_RadioButton("SEC", "MIN");
                break;
            case 21:
                Set_BPS_RadioButton();
                break;
            case 22:
                Set_RadioButton("잠금", "미사용");
                break;
            case 26:
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * COOL/HEAT serves items 3 and 12, SEC/MIN serves 15 and 17, and TEMP/TIME serves 10. The baud
     * list is at item 8. Any other index, such as 2, leaves the buttons untouched and
     * selectedValue[0] null until the user taps.
     */
    private void Init_MR20_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 3:
            case 12:
                Set_RadioButton("COOL", "HEAT");
                break;
            case 8:
                Set_BPS_RadioButton();
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
            case 10:
                Set_RadioButton("TEMP", "TIME");
                break;
            case 15:
            case 17:
                Set_RadioButton("SEC", "MIN");
                break;
        }
    }

    /**
     * Five items: 0, 1, 3, 8 and 9. Item 3 lists COOL before HEAT, so a value of "HEAT" lands on
     * rb_2.
     */
    private void Init_XR10_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 3:
                Set_RadioButton("COOL", "HEAT");
                break;
            case 8:
                Set_BPS_RadioButton();
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
        }
    }

    /**
     * Numbering starts with C/F at item 0, so COOL/HEAT, the baud rate and the lock pair sit at 2,
     * 7 and 8, one below their places in the FLOAT/INT tables. Items 10 and 15 to 17 share ON/OFF
     * with ON first. Item 11 gives L/H/HL, so "HL" checks rb_3.
     */
    private void Init_TP20_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("C", "F");
                break;
            case 2:
                Set_RadioButton("COOL", "HEAT");
                break;
            case 7:
                Set_BPS_RadioButton();
                break;
            case 8:
                Set_RadioButton("잠금", "미사용");
                break;
            case 9:
                Set_RadioButton("경보", "제상");
                break;
            case 10:
            case 15:
            case 16:
            case 17:
                Set_RadioButton("ON", "OFF");
                break;
            case 11:
                Set_RadioButton("L", "H", "HL");
                break;
        }
    }

    /**
     * Configures only items 0, 1, 3, 8 and 9. COOL comes first at item 3, while some tables put
     * HEAT first, so the same value text can land on a different button depending on the model.
     */
    private void Init_TP10_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 3:
                Set_RadioButton("COOL", "HEAT");
                break;
            case 8:
                Set_BPS_RadioButton();
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
        }
    }

    /**
     * HEAT is listed first at item 3, so a value of "COOL" checks rb_2. Beyond items 0, 1, 3, 8
     * and 9, it adds ON/OFF at 10 and L/H/HL at 11.
     */
    private void Init_TC20_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 3:
                Set_RadioButton("HEAT", "COOL");
                break;
            case 8:
                Set_BPS_RadioButton();
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
            case 10:
                Set_RadioButton("ON", "OFF");
                break;
            case 11:
                Set_RadioButton("L", "H", "HL");
                break;
        }
    }

    /**
     * Configures only items 0, 1, 3, 8 and 9, with HEAT first at item 3. Any other item, such as
     * 10, falls through the switch and leaves the buttons as the layout has them.
     */
    private void Init_TC10_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 3:
                Set_RadioButton("HEAT", "COOL");
                break;
            case 8:
                Set_BPS_RadioButton();
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
        }
    }

    /**
     * Item 12 uses F1 to F4 and item 7 is the baud rate. Items 14 and 19 share one literal pair.
     * Items 8 and 9 each pair a different first label with the same second label.
     */
    private void Init_SLR40_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 7:
                Set_BPS_RadioButton();
                break;
            case 8:
                Set_RadioButton("초기화", "미사용");
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
            case 12:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 14:
            case 19:
                Set_RadioButton("사용", "미사용");
                break;
        }
    }

    /**
     * Keeps items 0, 1, 7, 8, 9 and 12 as in the table whose shared pair covers 14 and 19. Here
     * that pair covers 14 and 16, and item 17 adds another two-label choice. With item 12 and a
     * value of "F4", rb_4 is checked and only rb_5 is hidden.
     */
    private void Init_SLR30_RadioButton() {
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 7:
                Set_BPS_RadioButton();
                break;
            case 8:
                Set_RadioButton("초기화", "미사용");
                break;
            case 9:
                Set_RadioButton("잠금", "미사용");
                break;
            case 12:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 14:
            case 16:
                Set_RadioButton("사용", "미사용");
                break;
            case 17:
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * All labels here are literal non-English text. Items 13 to 15 and item 26 show the same pair,
     * item 28 shows three labels starting with that pair's first label, and item 25 the baud list.
     */
    private void Init_YK_COOLER_RadioButton() {
        switch (m_ChangeIdx){
            case 2:
                Set_RadioButton("냉각", "히터");
                break;
            case 6:
                Set_RadioButton("1스텝", "2스텝");
                break;
            case 7:
                Set_RadioButton("수동", "자동");
                break;
            case 13:
            case 14:
            case 15:
                Set_RadioButton("미사용", "사용");
                break;
            case 20:
                Set_RadioButton("닫힘", "열림");
                break;
            case 25:
                Set_BPS_RadioButton();
                break;
            case 26:
                Set_RadioButton("미사용", "사용");
                break;
            case 27:
                Set_RadioButton("정지", "운전");
                break;
            case 28:
                Set_RadioButton("미사용", "냉동원격", "세척원격");
                break;
        }
    }

    /**
     * Items 5, 27 and 28 share one pair, 13 and 15 give NC/NO, and 23 is the baud rate. The step
     * labels at item 3 contain a space, so a value written without it matches neither button.
     */
    private void Init_I102_C1_RadioButton() {
        switch (m_ChangeIdx){
            case 3:
                Set_RadioButton("1 스텝", "2 스텝");
                break;
            case 5:
            case 27:
            case 28:
                Set_RadioButton("미사용", "사용");
                break;
            case 13:
            case 15:
                Set_RadioButton("NC", "NO");
                break;
            case 16:
                Set_RadioButton("일반", "송풍");
                break;
            case 23:
                Set_BPS_RadioButton();
                break;
            case 25:
                Set_RadioButton("자동", "수동");
                break;
            case 26:
                Set_RadioButton("로컬", "원격");
                break;
        }
    }

    /**
     * Items 5, 27 and 28 share a pair, and NC/NO covers 12, 14 and 16. Item 26 uses the four-label
     * overload, which hides only rb_5, so a value equal to its third label checks rb_3.
     */
    private void Init_I102_RadioButton() {
        switch (m_ChangeIdx){
            case 3:
                Set_RadioButton("1 스텝", "2 스텝");
                break;
            case 5:
            case 27:
            case 28:
                Set_RadioButton("미사용", "사용");
                break;
            case 12:
            case 14:
            case 16:
                Set_RadioButton("NC", "NO");
                break;
            case 23:
                Set_BPS_RadioButton();
                break;
            case 25:
                Set_RadioButton("자동", "수동");
                break;
            case 26:
                Set_RadioButton("미사용", "전류", "전압", "통합");
                break;
        }
    }

    /**
     * NC/NO covers items 9, 12 and 14, the baud rate is 22 and the four-label set is 25. Items 26
     * to 28 fall through to one two-label pair.
     */
    private void Init_I100_RadioButton() {
        switch (m_ChangeIdx){
            case 9:
            case 12:
            case 14:
                Set_RadioButton("NC", "NO");
                break;
            case 15:
                Set_RadioButton("송풍", "난방");
                break;
            case 22:
                Set_BPS_RadioButton();
                break;
            case 24:
                Set_RadioButton("자동", "수동");
                break;
            case 25:
                Set_RadioButton("미사용", "전류", "전압", "통합");
                break;
            case 26:
            case 27:
            case 28:
                Set_RadioButton("미사용", "사용");
                break;
        }
    }

    /**
     * Cases are not in numeric order. Items 13, 19, 20, 38, 43 and 44 all reach the localized
     * not-using/use pair, whose text follows the device locale. Item 33 offers 220V/380V, so
     * "380V" checks rb_2. Item 46 is the baud rate.
     */
    private void Init_I500_RadioButton() {
        switch (m_ChangeIdx){
            case 46:
                Set_BPS_RadioButton();
                break;
            case 38:
            case 19:
            case 20:
            case 43:
            case 44:
            case 13:
                Set_RadioButton(context.getResources().getString(R.string.i_value_not_using), context.getResources().getString(R.string.i_value_use));
                break;
            case 12:
                Set_RadioButton("스텝", "전극봉", "PAN");
                break;
            case 15:
                Set_RadioButton("냉방제습","난방제습");
                break;
            case 33:
                Set_RadioButton("220V","380V");
                break;
            case 34:
                Set_RadioButton("단상","삼상");
                break;
        }
    }

    /**
     * Mostly localized labels. The heating string is at position 2 for item 0 but position 1 for
     * item 4, so one m_Value can check rb_2 on one item and rb_1 on another. Items 5 and 19 show
     * four buttons and item 20 three. Items 34 to 36 share not-using/use, and 13, 16 and 18 give
     * NC/NO.
     */
    private void Init_I200N_RadioButton() {
        switch (m_ChangeIdx){
            case 30:
                Set_BPS_RadioButton();
                break;
            case 16:
            case 13:
            case 18:
                Set_RadioButton("NC","NO");
                break;
            case 32:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 0:
                Set_RadioButton(context.getResources().getString(R.string.i_value_cooling), context.getResources().getString(R.string.i_value_heating),context.getResources().getString(R.string.i_value_homeothermy));
                break;
            case 4:
                Set_RadioButton(context.getResources().getString(R.string.i_value_heating), context.getResources().getString(R.string.i_value_cooling));
                break;
            case 5:
                Set_RadioButton(context.getResources().getString(R.string.i_value_not_using), context.getResources().getString(R.string.i_value_heating), context.getResources().getString(R.string.i_item_defrost), context.getResources().getString(R.string.i_value_integrated));
                break;
            case 34:
            case 35:
            case 36:
                Set_RadioButton(context.getResources().getString(R.string.i_value_not_using), context.getResources().getString(R.string.i_value_use));
                break;
            case 19:
                Set_RadioButton(context.getResources().getString(R.string.i_value_not_using), context.getResources().getString(R.string.i_value_electrical), context.getResources().getString(R.string.i_value_hot_gas), context.getResources().getString(R.string.i_value_reverse_cycle));
                break;
            case 20:
                Set_RadioButton(context.getResources().getString(R.string.i_value_cycle), context.getResources().getString(R.string.i_value_temp), context.getResources().getString(R.string.i_value_comp_cumulative));
                break;
        }
    }

    /**
     * Tab-independent. The baud rate is at 20, NC/NO at 11, 13 and 15, and literal two-label pairs
     * at 3, 22 and 23. The step labels at item 3 have no space, unlike the spaced form in other
     * tables, so exact matching keeps the two forms apart.
     */
    private void Init_I300N_RadioButton() {
        switch (m_ChangeIdx){
            case 20:
                Set_BPS_RadioButton();
                break;
            case 3:
                Set_RadioButton("1스텝", "2스텝");
                break;
            case 11:
            case 13:
            case 15:
                Set_RadioButton("NC", "NO");
                break;
            case 22:
                Set_RadioButton("자동", "수동");
                break;
            case 23:
                Set_RadioButton("미사용", "사용");
                break;
        }
    }

    /**
     * Keyed on m_TabIdx alone, whatever m_ChangeIdx holds. Every item on tab 0 gets
     * stop/operation, on tab 4 N.C/N.O, on tab 5 the baud rates, on tab 6 stop/action and on tab 8
     * KOR/ENG. Tabs 1, 2, 3, 7 and any above 8 configure nothing.
     */
    private void Init_I300_RadioButton() {
        if (m_TabIdx == 0) {
            Set_RadioButton(context.getResources().getString(R.string.i_value_stop), context.getResources().getString(R.string.i_value_operation));
        } else if (4 == m_TabIdx) {
            Set_RadioButton("N.C","N.O");
        } else if (5 == m_TabIdx) {
            Set_BPS_RadioButton();
        } else if (6 == m_TabIdx) {
            Set_RadioButton(context.getResources().getString(R.string.i_value_stop),context.getResources().getString(R.string.i_value_action));
        } else if (8 == m_TabIdx) {
            Set_RadioButton("KOR","ENG");
        }
    }

    /**
     * Mixes both schemes. Tabs 0, 4 and 8 ignore m_ChangeIdx, while tabs 1 to 3 switch on it. On
     * tab 1, items 6 and 7 share cancel/delete. On tab 2, items 7 and 8 share "1 Step"/"2 Step"
     * and item 10 is the baud rate. Tabs 5 to 7 and any above 8 leave the buttons as laid out.
     */
    private void Init_I200_RadioButton() {
        if (m_TabIdx == 0) {
            Set_RadioButton(context.getResources().getString(R.string.i_value_stop), context.getResources().getString(R.string.i_value_operation));
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cooling), context.getResources().getString(R.string.i_value_heating),context.getResources().getString(R.string.i_value_homeothermy));
                    break;
                case 4:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_general), context.getResources().getString(R.string.i_value_reservation));
                    break;
                case 5:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cancel), context.getResources().getString(R.string.i_value_use));
                    break;
                case 6 :
                case 7 :
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cancel), context.getResources().getString(R.string.i_value_delete));
                    break;
            }
        } else if (2 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 3:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cooling), context.getResources().getString(R.string.i_value_heating));
                    break;
                case 4:
                    Set_RadioButton("F1", "F2", "F3", "F4");
                    break;
                case 6:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cancel), context.getResources().getString(R.string.i_value_use));
                    break;
                case 10:
                    Set_BPS_RadioButton();
                    break;
                case 13:
                    Set_RadioButton("KOR","ENG");
                    break;
                case 7 :
                case 8 :
                    Set_RadioButton("1 Step","2 Step");
                    break;
            }
        } else if (3 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_not_using), context.getResources().getString(R.string.i_value_electrical_defrost), context.getResources().getString(R.string.i_value_hot_gas),context.getResources().getString(R.string.i_value_reverse_cycle));
                    break;
                case 1:
                    Set_RadioButton(context.getResources().getString(R.string.i_value_cycle_defrost), context.getResources().getString(R.string.i_value_temp_defrost),context.getResources().getString(R.string.i_value_comp_cumulative));
                    break;
            }
        } else if (4 == m_TabIdx) {
            Set_RadioButton("N.C","N.O");
        } else if (8 == m_TabIdx) {
            Set_RadioButton(context.getResources().getString(R.string.i_value_stop), context.getResources().getString(R.string.i_value_operation));
        }
    }

    /**
     * Chosen only when firmwareVserion is 2.0 or higher. Compared with the pre-2.0 table, the baud
     * rate moves from 20 to 17, C/F from 21 to 18 and NO/YES from 22 to 19. Items 6, 8, 9 and 14
     * keep their places, so only the later indexes differ across firmware.
     */
    private void Init_EZIN23_2_0_RadioButton(){
        switch (m_ChangeIdx) {
            case 6 :
                Set_RadioButton("DRC","PMD");
                break;
            case 8 :
            case 9 :
                Set_RadioButton("OFF", "ON");
                break;
            case 14 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 17 :
                Set_BPS_RadioButton();
                break;
            case 18 :
                Set_RadioButton("C", "F");
                break;
            case 19 :
                Set_RadioButton("NO", "YES");
                break;
            case 20 :
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Uses its own ordering. F1 to F4 is item 6, OFF/ON only item 9, DRC/PMD item 10 and the baud
     * rate item 12, then NO/YES and a literal pair at 13 and 14.
     */
    private void Init_EZIN23S_RadioButton(){
        switch (m_ChangeIdx) {
            case 6 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 9 :
                Set_RadioButton("OFF", "ON");
                break;
            case 10 :
                Set_RadioButton("DRC","PMD");
                break;
            case 12 :
                Set_BPS_RadioButton();
                break;
            case 13 :
                Set_RadioButton("NO", "YES");
                break;
            case 14 :
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Follows the 2.0-firmware numbering for items 6 to 18, then inserts IN/OUT at 19. That pushes
     * NO/YES to 20 and the final literal pair to 21.
     */
    private void Init_EZIN_PRO_RadioButton(){
        switch (m_ChangeIdx) {
            case 6 :
                Set_RadioButton("DRC","PMD");
                break;
            case 8 :
            case 9 :
                Set_RadioButton("OFF", "ON");
                break;
            case 14 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 17 :
                Set_BPS_RadioButton();
                break;
            case 18 :
                Set_RadioButton("C", "F");
                break;
            case 19 :
                Set_RadioButton("IN", "OUT");
                break;
            case 20 :
                Set_RadioButton("NO", "YES");
                break;
            case 21 :
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Maps each item to the same labels as the pre-2.0 table, case for case. The baud rate is item
     * 20 even though its case is written after 22.
     */
    private void Init_EZIN23_Zero_RadioButton(){
        switch (m_ChangeIdx) {
            case 6 :
                Set_RadioButton("DRC","PMD");
                break;
            case 8 :
            case 9 :
                Set_RadioButton("OFF", "ON");
                break;
            case 14 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 21 :
                Set_RadioButton("C", "F");
                break;
            case 22 :
                Set_RadioButton("NO", "YES");
                break;
            case 20 :
                Set_BPS_RadioButton();
                break;
            case 23 :
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Reached for pre-2.0 firmware and also straight from another model entry, so a change here
     * affects both. With item 22 and a value of "YES", rb_2 is checked.
     */
    private void Init_EZIN23_RadioButton(){
        switch (m_ChangeIdx) {
            case 6 :
                Set_RadioButton("DRC","PMD");
                break;
            case 8 :
            case 9 :
                Set_RadioButton("OFF", "ON");
                break;
            case 14 :
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 21 :
                Set_RadioButton("C", "F");
                break;
            case 22 :
                Set_RadioButton("NO", "YES");
                break;
            case 20 :
                Set_BPS_RadioButton();
                break;
            case 23 :
                Set_RadioButton("운전", "정지");
                break;
        }
    }

    /**
     * Three items only: ON/OFF at 5 with ON on rb_1, a literal pair at 10 and the baud rate at 16.
     */
    private void Init_AOC300P_RadioButton(){
        switch (m_ChangeIdx) {
            case 5 :
                Set_RadioButton("ON", "OFF");
                break;
            case 10 :
                Set_RadioButton("운전", "정지");
                break;
            case 16 :
                Set_BPS_RadioButton();
                break;
        }
    }

    /**
     * Reached from two model entries. FLOAT/INT is item 0, C/F item 1, the baud rate item 4 and a
     * literal pair item 5. This numbering is shorter than in the tables that put the baud rate at
     * 8.
     */
    private void Init_TCI_RadioButton(){
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("FLOAT", "INT");
                break;
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 4:
                Set_BPS_RadioButton();
                break;
            case 5:
                Set_RadioButton("잠금", "미사용");
                break;
        }
    }

    /**
     * H/D at item 1, No/Yes at item 4 and the baud rate at item 6. No/Yes uses mixed case, so a
     * value of "NO" matches neither button.
     */
    private void Init_1SHR_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_RadioButton("H", "D");
                break;
            case 4:
                Set_RadioButton("No", "Yes");
                break;
            case 6:
                Set_BPS_RadioButton();
                break;
        }

    }

    /**
     * H/D serves items 1 and 12 and SEC/MIN serves 15 and 17. Item 10 pairs 2ST with TIME, and
     * item 9 is the baud rate.
     */
    private void Init_2SHR_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
            case 12:
                Set_RadioButton("H", "D");
                break;
            case 3:
                Set_RadioButton("P", "Pn");
                break;
            case 6:
                Set_RadioButton("No", "Yes");
                break;
            case 7:
                Set_RadioButton("L.Off", "L.On");
                break;
            case 9:
                Set_BPS_RadioButton();
                break;
            case 10:
                Set_RadioButton("2ST", "TIME");
                break;
            case 15:
            case 17:
                Set_RadioButton("SEC", "MIN");
                break;
        }

    }

    /**
     * H/D at 1 and 8, P/Pn at 4, L.Off/L.On at 6, No/Yes at 15 and the baud rate at 17. AL.0/AL.1
     * at 11 has a dot, so it differs from the AL0/AL1 labels used elsewhere.
     */
    private void Init_2SHAR_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
            case 8:
                Set_RadioButton("H", "D");
                break;
            case 4:
                Set_RadioButton("P", "Pn");
                break;
            case 6:
                Set_RadioButton("L.Off", "L.On");
                break;
            case 11:
                Set_RadioButton("AL.0", "AL.1");
                break;
            case 15:
                Set_RadioButton("No", "Yes");
                break;
            case 17:
                Set_BPS_RadioButton();
                break;
        }

    }

    /**
     * Two tabs with parallel numbering. Item 1 is C/H on tab 0 but D/H on tab 1, and item 3 is
     * P/Pn on both. Only tab 0 has the baud rate (item 7). Tab 1 adds No/Yes at 6.
     */
    private void Init_2SHTR_RadioButton(){
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("C", "H");
                    break;
                case 3:
                    Set_RadioButton("P", "Pn");
                    break;
                case 7:
                    Set_BPS_RadioButton();
                    break;
                case 8:
                    Set_RadioButton("L.Off", "L.On");
                    break;
            }
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("D", "H");
                    break;
                case 3:
                    Set_RadioButton("P", "Pn");
                    break;
                case 6:
                    Set_RadioButton("No", "Yes");
                    break;
            }

        }
    }

    /**
     * Item 9 uses four T-prefixed labels, so "T-2" checks rb_3. Item 16 is the baud rate and 17 is
     * Off/On, with the cases written 17 before 16.
     */
    private void Init_2002CC_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 4:
                Set_RadioButton("C", "H");
                break;
            case 5:
                Set_RadioButton("P", "Pn");
                break;
            case 9:
                Set_RadioButton("T-0", "T-1", "T-2", "T-3");
                break;
            case 17:
                Set_RadioButton("Off", "On");
                break;
            case 16:
                Set_BPS_RadioButton();
                break;
        }
    }

    /**
     * Reached from two model entries. Item 12 pairs a three-dash label with RST, so a value of
     * three dashes preselects rb_1.
     */
    private void Init_2003SJR_RadioButton(){
        switch (m_ChangeIdx){
            case 6:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 9:
                Set_RadioButton("Off", "On");
                break;
            case 11:
                Set_BPS_RadioButton();
                break;
            case 12:
                Set_RadioButton("---", "RST");
                break;
        }
    }

    /**
     * Off/On appears in two cases, for items 8 and 9 and again for 17, and both give identical
     * buttons. F1 to F4 is item 13 and the baud rate item 16.
     */
    private void Init_2003CC_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 4:
                Set_RadioButton("P", "Pn");
                break;
            case 8:
            case 9:
                Set_RadioButton("Off", "On");
                break;
            case 13:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 16:
                Set_BPS_RadioButton();
                break;
            case 17:
                Set_RadioButton("Off", "On");
                break;
        }
    }

    /**
     * Four items spaced three apart (7, 10, 13, 16) share C/H, and item 6 is the baud rate. With
     * item 13 and a value of "H", rb_2 is checked.
     */
    private void Init_2001FR_RadioButton(){
        switch (m_ChangeIdx){
            case 6:
                Set_BPS_RadioButton();
                break;
            case 7:
            case 10:
            case 13:
            case 16:
                Set_RadioButton("C", "H");
                break;
        }
    }

    /**
     * Reached from two model entries. Items 1, 4 and 5 give C/F, C/H and P/Pn, then the baud rate
     * is item 10 and Off/On item 11.
     */
    private void Init_2001CC_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_RadioButton("C", "F");
                break;
            case 4:
                Set_RadioButton("C", "H");
                break;
            case 5:
                Set_RadioButton("P", "Pn");
                break;
            case 10:
                Set_BPS_RadioButton();
                break;
            case 11:
                Set_RadioButton("Off", "On");
                break;
        }
    }

    /**
     * Shared by five model entries. Tab 0 gives C/H at item 1 and the baud rate at 6, and tab 1
     * only D/H at 1. Every other tab and item pair configures nothing.
     */
    private void Init_300_RadioButton(){
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("C", "H");
                    break;
                case 6:
                    Set_BPS_RadioButton();
                    break;
            }
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("D", "H");
                    break;
            }

        }
    }

    /**
     * Only tab 0, item 6 configures anything, and it is the baud rate. Every other pair keeps the
     * layout's buttons.
     */
    private void Init_301_RadioButton(){
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 6:
                    Set_BPS_RadioButton();
                    break;
            }

        }
    }

    /**
     * Tab 1 mirrors tab 0 two items lower for Off/On, ARM/2ST and L/HL/H (8 to 6, 9 to 7, 10 to
     * 8), while P/Pn stays at 3. On tab 0, items 1 and 14 both give C/H in separate cases.
     */
    private void Init_302_RadioButton(){
        if (m_TabIdx == 0) {
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("C", "H");
                    break;
                case 3:
                    Set_RadioButton("P", "Pn");
                    break;
                case 7:
                    Set_BPS_RadioButton();
                    break;
                case 8:
                    Set_RadioButton("Off", "On");
                    break;
                case 9:
                    Set_RadioButton("ARM", "2ST");
                    break;
                case 10:
                    Set_RadioButton("L", "HL", "H");
                    break;
                case 14:
                    Set_RadioButton("C", "H");
                    break;
            }
        } else if (1 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 1:
                case 12:
                    Set_RadioButton("D", "H");
                    break;
                case 3:
                    Set_RadioButton("P", "Pn");
                    break;
                case 6:
                    Set_RadioButton("Off", "On");
                    break;
                case 7:
                    Set_RadioButton("ARM", "2ST");
                    break;
                case 8:
                    Set_RadioButton("L", "HL", "H");
                    break;
            }

        }
    }

    /**
     * Only item 13 is configurable, giving the baud rates. Any other index on any tab leaves the
     * buttons untouched.
     */
    private void Init_DPC_RadioButton(){
        if (m_ChangeIdx == 13) {
            Set_BPS_RadioButton();
        }
    }

    /**
     * SEC/MIN at 14 and 15, the digits 1/2 at 16, Off/On at 17, L/HL/H at 18 and the baud rate at
     * 23. With item 16 and a value of "2", rb_2 is checked.
     */
    private void Init_2000TR_RadioButton(){
        switch (m_ChangeIdx){
            case 14:
            case 15:
                Set_RadioButton("SEC", "MIN");
                break;
            case 16:
                Set_RadioButton("1", "2");
                break;
            case 17:
                Set_RadioButton("Off", "On");
                break;
            case 18:
                Set_RadioButton("L", "HL", "H");
                break;
            case 23:
                Set_BPS_RadioButton();
                break;
        }
    }

    /**
     * Off/On for items 3 and 7, TED/REF at 8, F1 to F4 at 13 and the baud rate at 16. The tab is
     * not consulted.
     */
    private void Init_2005S_RadioButton(){
        switch (m_ChangeIdx){
            case 3:
            case 7:
                Set_RadioButton("Off", "On");
                break;
            case 8:
                Set_RadioButton("TED", "REF");
                break;
            case 13:
                Set_RadioButton("F1", "F2", "F3", "F4");
                break;
            case 16:
                Set_BPS_RadioButton();
                break;
        }
    }

    /**
     * Item 0 offers three literal labels, so "PT100" checks rb_3. Item 1 uses four localized
     * labels and item 13 a localized pair. Item 16 gives AL0/AL1 and item 5 the baud rate.
     */
    private void Init_P100_RadioButton(){
        switch (m_ChangeIdx){
            case 0:
                Set_RadioButton("NTC10K", "CA(K)", "PT100");
                break;
            case 1:
                Set_RadioButton(context.getResources().getString(R.string.i_value_out1), context.getResources().getString(R.string.i_value_out2), context.getResources().getString(R.string.i_value_out3), context.getResources().getString(R.string.i_value_out4));
                break;
            case 5:
                Set_BPS_RadioButton();
                break;
            case 13:
                Set_RadioButton(context.getResources().getString(R.string.i_value_forward_haet), context.getResources().getString(R.string.i_value_reverse_heat));
                break;
            case 16:
                Set_RadioButton("AL0", "AL1");
                break;
        }
    }

    /**
     * Shared by five model entries. Tabs come in pairs (0 and 1, 2 and 3, 4 and 5) with identical
     * lists. The five-label calls here leave all five buttons visible, while the shorter calls
     * hide the rest as usual.
     */
    private void Init_P700_RadioButton(){
        if (m_TabIdx == 0 || 1 == m_TabIdx) {
            // Braceless if, so only the next statement is conditional. With a value of "OUT2",
            // rb_3 is checked.
            if(0 == m_ChangeIdx)
                Set_RadioButton("NO", "OUT1", "OUT2", "OUT3", "OUT4");
        } else if (2 == m_TabIdx || 3 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0:
                    Set_RadioButton("NO", "OUT3", "OUT4");
                    break;
                case 1:
                    Set_RadioButton("AL.H", "AL.L", "AL.HL", "SENS", "FALT");
                    break;
                case 2:
                case 3:
                    Set_RadioButton("NO", "YES");
                    break;
                case 7:
                    Set_RadioButton("N.O", "N.C");
                    break;
            }
        } else if (4 == m_TabIdx|| 5 == m_TabIdx) {
            switch (m_ChangeIdx){
                case 0:
                    Set_RadioButton("NO", "OUT1", "OUT2");
                    break;
                case 1:
                    Set_RadioButton("PV.T", "SV.T", "CNT.T");
                    break;
            }
        } else if (6 == m_TabIdx) {
            // Tab 6 holds the remaining items: FAST/STAN at 1, the baud rate at 4, N.O/N.C for 9
            // to 11 and NO/C/F at 12. Item 18 offers four digit-pattern labels, so "00.00" checks
            // rb_3.
            switch (m_ChangeIdx){
                case 1:
                    Set_RadioButton("FAST", "STAN");
                    break;
                case 4:
                    Set_BPS_RadioButton();
                    break;
                case 8:
                    Set_RadioButton("NO", "RN.ST", "REL.A", "AT.MA", "AUTO");
                    break;
                case 9:
                case 10:
                case 11:
                    Set_RadioButton("N.O", "N.C");
                    break;
                case 12:
                    Set_RadioButton("NO", "C", "F");
                    break;
                case 13:
                    Set_RadioButton("NO", "YES");
                    break;
                case 18:
                    Set_RadioButton("0000", "000.0", "00.00", "0.000");
                    break;
            }
        }
    }

    /**
     * Two items only: NO/YES at 1 and the baud rate at 5.
     */
    private void Init_TM100_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_RadioButton("NO", "YES");
                break;
            case 5:
                Set_BPS_RadioButton();
                break;
        }
    }

    /**
     * The only table here with no baud-rate item. Item 19 gives L/H/LH, with LH rather than HL, so
     * a value of "HL" matches nothing. OFF/ON covers items 21 and 22.
     */
    private void Init_DR100_RadioButton(){
        switch (m_ChangeIdx){
            case 19:
                Set_RadioButton("L", "H", "LH");
                break;
            case 21 :
            case 22:
                Set_RadioButton("OFF", "ON");
                break;
        }
    }

    /**
     * Baud rate at item 1, a three-label literal set at 2 and OFF/ON at items 3 and 4.
     */
    private void Init_WJ24_RadioButton(){
        switch (m_ChangeIdx){
            case 1:
                Set_BPS_RadioButton();
                break;
            case 2:
                Set_RadioButton("하", "중", "상");
                break;
            case 3:
            case 4:
                Set_RadioButton("OFF", "ON");
                break;
        }
    }

    /**
     * Preselection runs before setText. The setChecked call here fires onCheckedChanged, which
     * reads the button's text at that moment. The checked button is read again after the labels
     * are set, so selectedValue[0] holds the new label.
     */
    private void Set_RadioButton(String text1, String text2){

        // The else-if chain checks at most one button. Matching is case-sensitive, so a value of
        // "on" against Off/On matches neither and leaves the group unchecked.
        if(m_Value.equals(text1)) {
            rb_1.setChecked(true);
        }
        else if(m_Value.equals(text2)) {
            rb_2.setChecked(true);
        }

        rb_1.setText(text1);
        rb_2.setText(text2);
        // GONE removes the unused buttons from the layout, so they take no space and cannot be
        // tapped. Visibility is never set back here, which works because the buttons are
        // configured once per dialog.
        rb_3.setVisibility(View.GONE);
        rb_4.setVisibility(View.GONE);
        rb_5.setVisibility(View.GONE);
        // If neither label matched, the id is -1 and selectedValue[0] stays null on a fresh
        // dialog.
        onCheckedChanged(rg, rg.getCheckedRadioButtonId());
    }

    /**
     * Three-label form with the same steps as the two-label one, except rb_3 is relabelled instead
     * of hidden. For example, labels L, H, HL with a value of "HL" check rb_3, and rb_4 and rb_5
     * are hidden.
     */
    private void Set_RadioButton(String text1, String text2, String text3){

        if(m_Value.equals(text1)) {
            rb_1.setChecked(true);
        }
        else if(m_Value.equals(text2)) {
            rb_2.setChecked(true);
        }
        else if(m_Value.equals(text3)) {
            rb_3.setChecked(true);
        }

        rb_1.setText(text1);
        rb_2.setText(text2);
        rb_3.setText(text3);
        rb_4.setVisibility(View.GONE);
        rb_5.setVisibility(View.GONE);
        onCheckedChanged(rg, rg.getCheckedRadioButtonId());
    }

    /**
     * Four-label form that hides only rb_5. For example, F1 to F4 with a value of "F3" checks
     * rb_3, and the closing call stores "F3".
     */
    private void Set_RadioButton(String text1, String text2, String text3, String text4){

        if(m_Value.equals(text1)) {
            rb_1.setChecked(true);
        }
        else if(m_Value.equals(text2)) {
            rb_2.setChecked(true);
        }
        else if(m_Value.equals(text3)) {
            rb_3.setChecked(true);
        }
        else if(m_Value.equals(text4)) {
            rb_4.setChecked(true);
        }

        rb_1.setText(text1);
        rb_2.setText(text2);
        rb_3.setText(text3);
        rb_4.setText(text4);
        rb_5.setVisibility(View.GONE);
        onCheckedChanged(rg, rg.getCheckedRadioButtonId());
    }

    /**
     * Five-label form that changes no visibility, so all five buttons show as the layout defines
     * them.
     */
    private void Set_RadioButton(String text1, String text2, String text3, String text4, String text5){

        if(m_Value.equals(text1)) {
            rb_1.setChecked(true);
        }
        else if(m_Value.equals(text2)) {
            rb_2.setChecked(true);
        }
        else if(m_Value.equals(text3)) {
            rb_3.setChecked(true);
        }
        else if(m_Value.equals(text4)) {
            rb_4.setChecked(true);
        }
        else if(m_Value.equals(text5)) {
            rb_5.setChecked(true);
        }


        rb_1.setText(text1);
        rb_2.setText(text2);
        rb_3.setText(text3);
        rb_4.setText(text4);
        rb_5.setText(text5);
        onCheckedChanged(rg, rg.getCheckedRadioButtonId());
    }

    /**
     * Fixed list of five baud rates, doubling from 1200 up to 19200. A value of "9600" checks
     * rb_4, and the closing call stores "9600". Unlike the label overloads, it hides nothing, so
     * all five buttons keep the layout's visibility. Any other value, such as "38400", leaves the
     * group unchecked.
     */
    private void Set_BPS_RadioButton(){
        if(m_Value.equals("1200")) {
            rb_1.setChecked(true);
        }
        else if(m_Value.equals("2400")) {
            rb_2.setChecked(true);
        }
        else if(m_Value.equals("4800")) {
            rb_3.setChecked(true);
        }
        else if(m_Value.equals("9600")) {
            rb_4.setChecked(true);
        }
        else if(m_Value.equals("19200")) {
            rb_5.setChecked(true);
        }

        rb_1.setText("1200");
        rb_2.setText("2400");
        rb_3.setText("4800");
        rb_4.setText("9600");
        rb_5.setText("19200");
        onCheckedChanged(rg, rg.getCheckedRadioButtonId());
    }
}
