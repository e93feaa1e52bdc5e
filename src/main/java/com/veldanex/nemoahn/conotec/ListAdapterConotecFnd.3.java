package com.veldanex.nemoahn.conotec;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Expandable-list adapter that paints controller output and alarm states into the shared `holder`
 * cells. Each model-specific method relabels the cells and lights them from bit masks. `holder`
 * must already point at the row's view holder before any of them runs, since none of them checks
 * it for null.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
    private ConotecViewHolder holder;
    private ConotecSetvalueChangeListener m_SetValueChangeListener;
    /**
     * Page counter shared by the EZIN33 and EZIN23 renderers, so switching between those models
     * mid-cycle carries the position over. Values 0..3 select the output page and 4..11 the alarm
     * page, after which it resets to 0.
     */
    private int m_nDisplay_Output_Cycle = 0;

    /**
     * Keeps only the latest listener; a second call replaces the first, and passing null clears
     * it.
     */
    public void set_Start_Stop_Btn_Listener(ConotecSetvalueChangeListener conotecListener) {
        m_SetValueChangeListener = conotecListener;
    }

    /**
     * Seven cells. Cells 1 and 2 come from bits 0x01 and 0x02 of `output_1`, and cells 3 to 7 from
     * bits 0x08 to 0x80 of `output_2`. Bits 0x04 of `output_2` and everything above 0x02 in
     * `output_1` are not read. A set bit gives the cell its drawable and cyan text. A clear bit
     * gives a transparent background and grey text, so every cell is rewritten on each call.
     */
    private View view_AOC300P_Output(View view, int output_1, int output_2) {
        holder.output_1.setText("DOR");
        holder.output_2.setText("HP");
        holder.output_3.setText("COMP");
        holder.output_4.setText("HEAT");
        holder.output_5.setText("FAN");
        holder.output_6.setText("ALARM");
        holder.output_7.setText("PTC");
        // Testing `> 0` works because each mask is a single positive bit, so the AND is either 0
        // or the mask itself.
        if((output_1 & 0x01) > 0){
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_1 & 0x02) > 0){
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // The `output_2` masks start at 0x08, not 0x01, so the first shown bit of the second word
        // is its fourth bit.
        if((output_2 & 0x08) > 0){
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x10) > 0){
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x20) > 0){
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x40) > 0){
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x80) > 0){
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * Nine cells driven by one word, using consecutive bits 0x0010 to 0x1000 for cells 1 to 9.
     * Bits 0x0001 to 0x0008 and anything above 0x1000 are ignored. `output_10` is neither labelled
     * nor coloured here, so it keeps whatever an earlier renderer left in it.
     */
    private View view_WJ24_Output(View view, int output) {
        holder.output_1.setText("CLOSE");
        holder.output_2.setText("OPEN");
        // Cell 3's label is blanked here because it is always replaced below by one of two texts,
        // chosen by bit 0x0040.
        holder.output_3.setText("");
        holder.output_4.setText("1");
        holder.output_5.setText("2");
        holder.output_6.setText("3");
        holder.output_7.setText("\uc81c\ud488\uc774\uc0c1");
        holder.output_8.setText("\uc624\ubb3c\uac10\uc9c0");
        holder.output_9.setText("ER1");
        if((output & 0x0010) > 0){
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0020) > 0){
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Unlike the other cells, cell 3 shows a state in both cases: the bit switches its text as
        // well as its background.
        if((output & 0x0040) > 0){
            holder.output_3.setText("\ubc24");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setText("\ub0ae");
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        }
        if((output & 0x0080) > 0){
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0100) > 0){
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0200) > 0){
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0400) > 0){
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0800) > 0){
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x1000) > 0){
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * Two pages share the same cells and alternate on successive calls, with four calls each. With
     * `m_nDisplay_Output_Cycle` starting at 0, calls at counter values 0, 1, 2 and 3 show the
     * output page. The alarm page then runs at 4, 6, 8 and 10, because it bumps the counter twice
     * per call. At 10 the post-increment check sees 11, which is at least 10, so the counter
     * resets to 0. The page therefore changes with the call count, not with the data, and a
     * refresh rate change alters how long each page stays up.
     */
    private View view_EZIN33_Output(View view, int output_1, int output_2) {

        // Alternates between the output page and the alarm page on successive refreshes
        if(4 > m_nDisplay_Output_Cycle++){
            holder.output_1.setText("\uc6b4\uc804");
            holder.output_2.setText("\ucf64\ud504");
            holder.output_3.setText("\ud32c");
            holder.output_4.setText("\uc81c\uc0c1");
            holder.output_5.setText("\uc804\uc790\ubcc0");
            holder.output_6.setText("DLT");
            holder.output_7.setText("CFD");
            holder.output_8.setText("DDT");
            holder.output_9.setText("FDT");
            // Output page: cells 1 to 9 map to bits 0x01 to 0x100 of `output_1`, in order. Bit
            // 0x100 means `output_1` must carry at least nine bits, not just one byte.
            if((output_1 & 0x01) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x02) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x04) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x08) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x10) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x20) > 0){
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x40) > 0){
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x80) > 0){
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // `output_10` is not touched on this page, so after an alarm page it still holds empty
            // text and grey styling.
            if((output_1 & 0x100) > 0){
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            // Alarm page: only six cells are meaningful. They map to bits 0x04 to 0x80 of
            // `output_2`, and bits 0x01 and 0x02 are not read. The remaining cells, including
            // `output_10`, get empty text and grey styling so that labels from the output page do
            // not linger.
            holder.output_1.setText("DP\uc5d0\ub7ec");
            holder.output_2.setText("HTC\uc5d0\ub7ec");
            holder.output_3.setText("LTC\uc5d0\ub7ec");
            holder.output_4.setText("OCR\uc5d0\ub7ec");
            holder.output_5.setText("\uace0\uc628\uacbd\ubcf4");
            holder.output_6.setText("\uc800\uc628\uacbd\ubcf4");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");
            if((output_2 & 0x04) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x08) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x10) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x20) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x40) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x80) > 0){
                // Cells 5 and 6 both use drawable 05 on this page.
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // These resets run on every alarm-page call, regardless of the bits, because the
            // output page may have lit these cells.
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
            // Second increment of the call. Together with the one in the opening `if`, it makes
            // each alarm-page call advance the counter by 2. The `>=` test catches 11, the first
            // value past 10 reached on this path, so the counter never climbs past 11.
            if(10 <= m_nDisplay_Output_Cycle++){
                m_nDisplay_Output_Cycle = 0;
            }
        }
        return view;
    }

    /**
     * Same two-page rotation and counter arithmetic as the EZIN33 renderer, sharing
     * `m_nDisplay_Output_Cycle` with it. The output page is identical (bits 0x01 to 0x100 of
     * `output_1` across cells 1 to 9). The alarm page has five meaningful cells instead of six.
     */
    private View view_EZIN23_Output(View view, int output_1, int output_2) {
        if(4 > m_nDisplay_Output_Cycle++){
            holder.output_1.setText("\uc6b4\uc804");
            holder.output_2.setText("\ucf64\ud504");
            holder.output_3.setText("\ud32c");
            holder.output_4.setText("\uc81c\uc0c1");
            holder.output_5.setText("\uc804\uc790\ubcc0");
            holder.output_6.setText("DLT");
            holder.output_7.setText("CFD");
            holder.output_8.setText("DDT");
            holder.output_9.setText("FDT");
            if((output_1 & 0x01) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x02) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x04) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x08) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x10) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x20) > 0){
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x40) > 0){
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x80) > 0){
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x100) > 0){
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            // Alarm page: cells 1 to 5 map to bits 0x04 to 0x40 of `output_2`, so bit 0x80 is not
            // read here, unlike the EZIN33 page. Cells 6 to 9 are blanked.
            holder.output_1.setText("DP\uc5d0\ub7ec");
            holder.output_2.setText("HTC\uc5d0\ub7ec");
            holder.output_3.setText("LTC\uc5d0\ub7ec");
            holder.output_4.setText("\uace0\uc628\uacbd\ubcf4");
            holder.output_5.setText("\uc800\uc628\uacbd\ubcf4");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            if((output_2 & 0x04) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x08) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x10) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x20) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x40) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Cells 6 to 10 are forced to a transparent background and grey text on every
            // alarm-page call. `output_10`'s text is not cleared here, so it keeps any earlier
            // label.
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
            // As in the EZIN33 renderer, this second post-increment makes the alarm page last four
            // calls, at counter values 4, 6, 8 and 10, before the counter resets to 0.
            if(10 <= m_nDisplay_Output_Cycle++){
                m_nDisplay_Output_Cycle = 0;
            }
        }
        return view;
    }

}
