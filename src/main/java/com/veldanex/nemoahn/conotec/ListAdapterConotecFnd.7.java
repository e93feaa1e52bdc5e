package com.veldanex.nemoahn.conotec;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Expandable-list adapter that paints a device's output status into the cells of a
 * ConotecViewHolder. Each view_*_Output method handles one device model and reads its state from
 * sOutput. A cell counts as on when it has its conotec_output_cell_NN background and "#00FFFF"
 * text. It counts as off when it has a transparent background and "#CCCCCC" text.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Shared by every view_*_Output call, which writes into it without checking it. It must
     * already point at the holder of the row being bound. Otherwise the calls write into another
     * row's cells or fail on null.
     */
    private ConotecViewHolder holder;


    // 7000TT Output
    private View view_7000TT_Output(View convertView, int sOutput) {
        holder.output_1.setText("우적센서");
        holder.output_2.setText("수동열림");
        holder.output_3.setText("수동닫힘");
        holder.output_4.setText("열림");
        holder.output_5.setText("열림출력");
        holder.output_6.setText("닫힘");
        holder.output_7.setText("닫힘출력");
        holder.output_8.setText("경보출력");
        // Testing != 0 rather than == 1 lets the same form serve every bit position.
        if ((sOutput & 0x01) != 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x02) != 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x04) != 0) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x08) != 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x10) != 0) {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x20) != 0) {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x40) != 0) {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if ((sOutput & 0x80) != 0) {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Only the holder's cells change, so convertView is returned as given.
        return convertView;
    }


    // TMC100 Output
    private View view_TMC100_Output(View convertView, int sOutput, int bfPower, int nLevel) {
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

        // An nLevel outside 0 to 3 matches no case. output_1's text and output_2's look then stay
        // as the recycled row left them.
        switch (nLevel) {
            case 0:
                holder.output_1.setText("1");
                // This checks only the bit for the current level. Bits for the other levels do not
                // affect the display.
                if ((sOutput & 0x01) > 0) {
                    holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                    holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                } else {
                    holder.output_2.setBackgroundResource(android.R.color.transparent);
                    holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                }
                break;
            case 1:
                holder.output_1.setText("2");
                if ((sOutput & 0x02) > 0) {
                    holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                    holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                } else {
                    holder.output_2.setBackgroundResource(android.R.color.transparent);
                    holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                }
                break;
            case 2:
                holder.output_1.setText("3");
                if ((sOutput & 0x04) > 0) {
                    holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                    holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                } else {
                    holder.output_2.setBackgroundResource(android.R.color.transparent);
                    holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                }
                break;
            case 3:
                holder.output_1.setText("4");
                if ((sOutput & 0x08) > 0) {
                    holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                    holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                } else {
                    holder.output_2.setBackgroundResource(android.R.color.transparent);
                    holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                }
                break;
        }

        // A bfPower outside 0 to 3 leaves output_2's label unchanged.
        switch (bfPower){
            case 0:
                holder.output_2.setText("온도");
                break;
            case 1:
                holder.output_2.setText("습도");
                break;
            case 2:
                holder.output_2.setText("온도경보");
                break;
            case 3:
                holder.output_2.setText("습도경보");
                break;
        }
        return convertView;
    }


    // DR100 Output
    private View view_DR100_Output(View convertView, int sOutput, int bfPower) {
        holder.output_1.setText("STOP");
        holder.output_2.setText("C1");
        holder.output_3.setText("C2");
        holder.output_4.setText("C3");
        holder.output_5.setText("H1");
        holder.output_6.setText("H2");
        holder.output_7.setText("INJ");
        holder.output_8.setText("FAN");
        holder.output_9.setText("AL");


        // Bit 0x01 only switches the label between RUN and STOP. Whatever its value, output_1 is
        // always drawn as on, using cell_02.
        if (1 == (sOutput & 0x01)) {
            holder.output_1.setText("RUN");
        } else {
            holder.output_1.setText("STOP");
        }
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_02);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

        // Each test compares the masked value with the mask itself, so it is true only when that
        // bit is set.
        if (2 == (sOutput & 0x02)) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (4 == (sOutput & 0x04)) {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (8 == (sOutput & 0x08)) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (16 == (sOutput & 0x10)) {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (32 == (sOutput & 0x20)) {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // The jump from 0x20 to 0x100 is part of this model's layout. Shifting these masks would
        // move INJ, FAN and AL onto other bits.
        if (256 == (sOutput & 0x100)) {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (512 == (sOutput & 0x200)) {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if (1024 == (sOutput & 0x400)) {
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }


    // 2000TR Output
    // 1 0110001 49
    // 2 0110010 50
    // 3 0110011 51
    // 4 0110100 52
    // 5 0110101 53
    // 6 0110110 54
    // 7 0110111 55
    // 8 0111000 56
    // 9 0111001 57
    //10 0111010 58
    //11 0111011 59

    @SuppressLint("SetTextI18n")
    private View view_2000TR_Output(View convertView, int sOutput, int bfPower) {
        holder.output_1.setText("OPEN");
        holder.output_2.setText("CLOSE");
        holder.output_3.setText("OUT");
        holder.output_4.setText("ALARM");

        // Each case writes all four cells, so nothing from a recycled row survives.
        switch (sOutput) {
            case 49:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 52:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            // Here ALARM gets the cell_04 background but "#CCCCCC" text, unlike the other cases
            // where cell_04 comes with "#00FFFF".
            case 53:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 54:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 55:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 48:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 56:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 57:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 58:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 59:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return convertView;
    }


    // 2005S Output
    // 1 0110001 49
    // 2 0110010 50
    // 3 0110011 51
    // 4 0110100 52
    // 5 0110101 53
    // 6 0110110 54
    // 7 0110111 55

    @SuppressLint("SetTextI18n")
    private View view_2005S_Output(View convertView, int sOutput, int bfPower) {
        holder.output_1.setText("COMP");
        holder.output_2.setText("FAN");
        holder.output_3.setText("DEF");


        // Every case writes all three cells, so the previous state of a recycled row is always
        // overwritten.
        switch (sOutput) {
            case 53:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 54:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 48:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 52:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;
            case 49:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 50:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
            case 51:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case 55:
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }


        return convertView;
    }

}
