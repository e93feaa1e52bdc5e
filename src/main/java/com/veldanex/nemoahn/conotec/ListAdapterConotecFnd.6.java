package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Expandable list adapter for device rows. The output helpers below write into the shared holder
 * field, so it must point at the current row's views before any helper runs; a null holder throws
 * NullPointerException on the first setText.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Views held here are reused across rows. Every branch below therefore sets both background
     * and text colour on every cell it labels, so a highlight from an earlier row never stays on a
     * later one.
     */
    private ConotecViewHolder holder;

    // Each helper sets the captions of the output cells and highlights the active ones
    // according to the status code.
    private View view_7xR5_Series_Output(View v, int param, int param_2) {

        // Captions are rewritten on every call because a reused holder may still carry another
        // model's labels.
        holder.output_1.setText("MAIN");
        holder.output_2.setText("AH");
        holder.output_3.setText("AL");
        holder.output_4.setText("AUTO");
        holder.output_5.setText("OUT1");
        holder.output_6.setText("OUT2");

        switch (param) {
            // Mask 1: only AL.
            case 66:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 2: only AH.
            case 67:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 3: AH and AL.
            case 68:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 4: only MAIN.
            case 69:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 5: MAIN and AL.
            case 70:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 6: MAIN and AH.
            case 71:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 7: MAIN, AH and AL.
            case 72:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Second range, mask 1: only OUT2.
            case 98:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 2: only OUT1.
            case 99:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 3: OUT1 and OUT2.
            case 100:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 4: only AUTO.
            case 101:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 5: AUTO and OUT2.
            case 102:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 6: AUTO and OUT1.
            case 103:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 7: AUTO, OUT1 and OUT2.
            case 104:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Unknown codes reset every cell to the unlit style rather than leaving the previous
            // row's state.
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        // The view is returned as passed in; only the holder's cells change.
        return v;
    }

    /**
     * Status codes 49..55 carry a 3-bit mask equal to param - 48. Bit 0 lights COMP (output_1),
     * bit 1 lights DEF (output_2) and bit 2 lights FAN (output_3). The bit order here is the
     * reverse of the 7xR5 alarm group, where bit 0 maps to the third cell. For example, 53 - 48 =
     * 5 lights COMP and FAN. Any value outside 49..55 leaves all three cells unlit. Only cells
     * 1..3 are written.
     */
    private View view_7ND_Output(View v, int param, int param_2) {

        holder.output_1.setText("COMP");
        holder.output_2.setText("DEF");
        holder.output_3.setText("FAN");

        switch (param) {
            // Mask 1: only COMP.
            case 49:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 2: only DEF.
            case 50:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 3: COMP and DEF.
            case 51:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            // Mask 4: only FAN.
            case 52:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 5: COMP and FAN.
            case 53:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 6: DEF and FAN.
            case 54:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Mask 7: all three.
            case 55:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            // Values outside 49..55 clear all three cells.
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        return v;
    }

    /**
     * Here param is a plain bit field, not an offset code. Bits 1..4 (values 2, 4, 8 and 0x10)
     * drive OUT1..OUT4, and bit 0 is never tested. For example, param = 0x0A lights OUT1 and OUT3,
     * and param = 1 lights nothing. Each cell is tested on its own, so any combination is valid
     * and higher bits are ignored.
     */
    private View view_2001FR_Output(View v, int param, int param_2) {
        holder.output_1.setText("OUT1");
        holder.output_2.setText("OUT2");
        holder.output_3.setText("OUT3");
        holder.output_4.setText("OUT4");

        // Bit 1 (value 2) drives the first cell; the mask starts one bit above the DPC layout.
        if ((param & 2) != 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((param & 4) != 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((param & 8) != 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // Bit 4 is the highest bit read; bits above 0x10 have no effect.
        if ((param & 0x10) != 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return v;
    }

    /**
     * Here param is a bit field starting at bit 0. Bits 0, 1 and 2 drive the three cells in order,
     * so param = 5 lights the first and third cells. Higher bits are ignored, and 0 leaves all
     * three cells unlit.
     */
    private View view_DPC_Output(View v, int param) {
        // These captions are Korean literals shown as-is; the other helpers use English
        // abbreviations.
        holder.output_1.setText("고압출력");
        holder.output_2.setText("저압출력");
        holder.output_3.setText("고압팬출력");

        // Unlike the 2001FR helper, bit 0 is used here and maps to the first cell.
        if ((param & 1) != 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((param & 2) != 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((param & 4) != 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return v;
    }
}
