package com.veldanex.nemoahn.conotec;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Every view_*_Output method writes through this field and never assigns it, so it must
     * already point at the holder of the row being bound before any of them runs. A null or stale
     * holder throws or repaints a different row.
     */
    private ConotecViewHolder holder;

    /**
     * Sets labels and highlight state for the eight output cells of a GH30 row. Both branches of
     * every test set background and text colour. This fully overwrites any state left in a
     * recycled row, so removing either branch would let a previous row's highlight leak through.
     * The view passed in is returned unchanged.
     */
    private View view_GH30_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("운전");
        holder.output_2.setText("열림상태");
        holder.output_3.setText("닫힘상태");
        holder.output_4.setText("열림출력");
        holder.output_5.setText("닫힘출력");
        holder.output_6.setText("경보");
        holder.output_7.setText("고온경보");
        holder.output_8.setText("저온경보");

        // In this method a cleared bit means the cell is shown highlighted (its drawable plus cyan
        // text), and a set bit means transparent with grey text. For example, digitalOutput 0x0400
        // dims only the first cell, and 0x0000 highlights all eight. Bit 0x0001 and bits 0x0040
        // and 0x0080 are never tested, so they never affect this view.
        if ((digitalOutput & 0x0400) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0002) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0004) == 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0008) == 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0010) == 0) {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0020) == 0) {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // The last three cells read bits 0x0100 and 0x0200 here, but the first cell reads 0x0400
        // above. The cell order on screen therefore does not follow bit order, so a new cell
        // cannot take its mask from its position.
        if ((digitalOutput & 0x0100) == 0) {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0200) == 0) {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // The view is returned exactly as it was passed in. Every change above goes through
        // holder, not through convertView.
        return convertView;
    }

    /**
     * Only cells one and two are relabelled and repainted here. Cells three to eight keep whatever
     * text and colours they had before, so callers must hide or reset them for this model. Bit
     * 0x0002 drives cell one and 0x04 drives cell two, and a cleared bit means highlighted.
     */
    private View view_MR20_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("OUT1");
        holder.output_2.setText("OUT2");

        if ((digitalOutput & 0x0002) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Cells one to four map to bits 0x02, 0x04, 0x40 and 0x80, and a cleared bit means
     * highlighted. Bits 0x08 through 0x20 are skipped, so digitalOutput 0x38 leaves all four cells
     * highlighted. Cells five to eight are not touched.
     */
    private View view_TP20_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("OUT");
        holder.output_2.setText("제상");
        holder.output_3.setText("고온경보");
        holder.output_4.setText("저온경보");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x40) == 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x80) == 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Cleared bit 0x02 highlights cell one and cleared bit 0x04 highlights cell two. Cells three
     * onward keep their previous state.
     */
    private View view_TC20_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("OUT");
        holder.output_2.setText("경보");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Only cell one is updated, from bit 0x02, and a cleared bit means highlighted. All other
     * cells are left as they were.
     */
    private View view_TC10_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("OUT");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Cells one to four map to bits 0x02, 0x04, 0x08 and 0x20, with bit 0x10 skipped. A cleared
     * bit means highlighted, so digitalOutput 0x10 highlights all four cells.
     */
    private View view_SLR30_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("콤프");
        holder.output_2.setText("제상");
        holder.output_3.setText("팬");
        holder.output_4.setText("저온방지");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x08) == 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x20) == 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * This uses the same first four masks as the SLR30 method, then continues with 0x0100, 0x0200
     * and 0x0400 for cells five to seven. A cleared bit means highlighted. Cell eight is neither
     * relabelled nor repainted.
     */
    private View view_SLR40_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("콤프");
        holder.output_2.setText("제상");
        holder.output_3.setText("팬");
        holder.output_4.setText("저온방지");
        holder.output_5.setText("고온경보");
        holder.output_6.setText("저온경보");
        holder.output_7.setText("이상신호발생");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x08) == 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x20) == 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0100) == 0) {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0200) == 0) {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x0400) == 0) {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Cells one to three map to bits 0x02, 0x04 and 0x08, and a cleared bit means highlighted.
     * This matches the first three cells of the SLR methods.
     */
    private View view_CL30_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("콤프");
        holder.output_2.setText("제상");
        holder.output_3.setText("팬");

        if ((digitalOutput & 0x02) == 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) == 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x08) == 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Four cells are driven by the lowest four bits, 0x01 through 0x08, in order. Any higher bits
     * are ignored.
     */
    private View view_DW10_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("Comp");
        holder.output_2.setText("Defrost");
        holder.output_3.setText("Fan");
        holder.output_4.setText("Alarm");

        // Unlike every other model method in this class, DW10 uses positive logic: a set bit
        // paints the cell highlighted and a clear bit leaves it transparent. For example,
        // digitalOutput 0x05 highlights Comp and Fan and dims Defrost and Alarm. Keep the "> 0"
        // tests here and the "== 0" tests elsewhere as they are; aligning them would invert one
        // family's display.
        if ((digitalOutput & 0x01) > 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x02) > 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x04) > 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((digitalOutput & 0x08) > 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    /**
     * Here each cell is driven by a whole code value, not by a bit. Only the exact value 0x31
     * highlights a cell, and every other value, including zero and negatives, falls to the default
     * and is dimmed.
     */
    private View view_300_Serise_Output(View convertView, int temp, int humi, int gt, int device_name) {
        holder.output_1.setText("TEMP");
        holder.output_2.setText("HUMI");

        // The switch runs on the full int, so a value carrying extra high bits, such as 0x131,
        // does not match the case and is shown dimmed.
        switch (temp) {
            case 0x31:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        switch (humi) {
            case 0x31:
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        return convertView;
    }

    /**
     * Each input value controls a pair of cells. 0x30 highlights both cells, 0x31 highlights only
     * the first, 0x32 highlights only the second, and any other value dims both. temp drives cells
     * one and two, and humi drives cells three and four.
     */
    private View view_301_Serise_Output(View convertView, int temp, int humi, int gt, int device_name) {
        holder.output_1.setText("COOL");
        holder.output_2.setText("HEAT");
        holder.output_3.setText("HUMI");
        holder.output_4.setText("DHUMI");

        switch (temp) {
            // Each case sets both cells of the pair, so no case can leave either cell with state
            // from a recycled row. Any new case must keep that rule.
            case 0x30:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 0x31:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 0x32:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        // The humi switch mirrors the temp switch above with the same three codes. For example,
        // humi 0x32 dims cell three and highlights cell four.
        switch (humi) {
            case 0x30:
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 0x31:
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 0x32:
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        return convertView;
    }

}
