package com.veldanex.nemoahn.conotec;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Each view_* method restyles the cells of the shared holder to match one controller model's
 * output status. The caller must point holder at the row being bound before calling. The View
 * argument is returned unchanged, and only holder is written to.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
    private ConotecViewHolder holder;

    /**
     * The two state arguments are ASCII digit characters, not numeric values, so '0' arrives as
     * 0x30 (48). outputState12 drives TEMP/AL1 and outputState34 drives HUMI/AL2, using the same
     * mapping for both pairs.
     */
    private View view_302_Serise_Output(View view, int position, int outputState12, int extra1, int outputState34, int extra2, int extra3) {
        holder.output_1.setText("TEMP");
        holder.output_2.setText("AL1");
        holder.output_3.setText("HUMI");
        holder.output_4.setText("AL2");

        // In this pair a set bit means the cell is dim, and the bits are crossed. Bit 1 dims the
        // first cell and bit 0 dims the second. For example, '1' (0x31, bit 0 set) keeps TEMP lit
        // and dims AL1. '0' lights both cells and '3' dims both.
        switch (outputState12) {
            // This switch has no default, so a value outside '0'..'3' leaves both cells exactly as
            // they were last styled.
            case '0': // 0x30
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '1': // 0x31
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));

                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));

                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        // The same crossed and inverted mapping applies here: bit 1 dims HUMI and bit 0 dims AL2.
        // A value outside '0'..'3' leaves both cells untouched.
        switch (outputState34) {
            case '0': // 0x30
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '1': // 0x31
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * This model has a single cell. Only the character '1' (0x31) lights it. Every other value,
     * including '0' and any unexpected code, shows it dim.
     */
    private View view_2001CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("OUT");
        if (outputState == '1') { // 0x31
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * Read as bits of the digit, bit 0 lights OUT1, and any of bits 1 or 2 lights OUT2. For
     * example, '5' (0x35, low bits 101) lights both cells and '4' (0x34, low bits 100) lights OUT2
     * only. Bit 2 has no cell of its own on this model.
     */
    private View view_2SHR_Output(View view, int outputState, int extra) {
        holder.output_1.setText("OUT1");
        holder.output_2.setText("OUT2");

        switch (outputState) {
            case '1': // 0x31 - OUT1 ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - OUT2 ON
            // '4' and '6' share the OUT2-only branch, because bit 0 is clear in both.
            case '4': // 0x34
            case '6': // 0x36
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33 - Both ON
            // '5' and '7' have bit 0 set plus a higher bit, so both cells light.
            case '5': // 0x35
            case '7': // 0x37
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - Both OFF
            // The default shares the all-off branch, so any code outside '0'..'7' shows both cells
            // dim rather than keeping their earlier styling.
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * This model has only two outputs. Unlike the 2SHR mapping, values '4'..'7' are not folded
     * onto OUT2; they fall to the default and both cells show dim.
     */
    private View view_2002CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("MAIN");
        holder.output_2.setText("ALARM");

        // '1' lights MAIN, '2' lights ALARM and '3' lights both, which amounts to bit 0 for MAIN
        // and bit 1 for ALARM over '0'..'3' only.
        switch (outputState) {
            case '1': // 0x31 - Primary ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - 2nd output ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33 - Both ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - Both OFF
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * The digit is a three-bit mask: bit 0 is COMP, bit 1 is DEF and bit 2 is FAN. For example,
     * '6' (0x36, low bits 110) lights DEF and FAN and dims COMP. All eight combinations '0'..'7'
     * are listed explicitly.
     */
    private View view_2003CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("COMP");
        holder.output_2.setText("DEF");
        holder.output_3.setText("FAN");

        // Every branch sets both the background and the text colour of all three cells. This way
        // no styling from an earlier bind survives whichever combination arrives. Lit cells use
        // their own numbered drawable with #00FFFF text; dim cells use a transparent background
        // with #CCCCCC text.
        switch (outputState) {
            case '1': // 0x31 - COMP ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - DEF ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '3': // 0x33 - COMP and DEF ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '4': // 0x34 - FAN ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '5': // 0x35 - COMP and FAN ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '6': // 0x36 - DEF and FAN ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '7': // 0x37 - All three ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - All OFF
            // Any code outside '0'..'7' is treated as all off, so all three cells show dim.
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }
}
