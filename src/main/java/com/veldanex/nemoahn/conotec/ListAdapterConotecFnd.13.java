package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
    /**
     * This is shared by both output methods, which write into it rather than into convertView.
     */
    private ConotecViewHolder holder;

    // Highlights the P700 output cells according to the status bits in displayData
    private View view_P700_Output(View convertView, int displayData) {

        holder.output_1.setText("H");
        holder.output_2.setText("C");
        holder.output_3.setText("SV");
        holder.output_4.setText("OUT1");
        holder.output_5.setText("OUT2");
        holder.output_6.setText("AUTO");
        holder.output_7.setText("MANU");
        holder.output_8.setText("AL1");
        holder.output_9.setText("AL2");

        if ((displayData & 4) != 0) {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 8) != 0) {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // Only one SV label is shown. Bit 30 takes precedence over bit 31, then bit 0, then bit 1.
        // If bits 30 and 0 are both set, only "SV1" appears, so reordering these branches changes
        // which label wins.
        if ((displayData & 1073741824) != 0) {
            holder.output_3.setText("SV1");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else if ((displayData & 2147483648L) != 0) {
            holder.output_3.setText("SV2");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else if ((displayData & 1) != 0) {
            holder.output_3.setText("SV3");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else if ((displayData & 2) != 0) {
            holder.output_3.setText("SV4");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setText("SV");
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // The remaining masks test single bits: 20 for OUT1, 21 for OUT2, 28 for AUTO, 29 for
        // MANU, 22 for AL1 and 23 for AL2. Bits 2 and 3 drive H and C.
        if ((displayData & 1048576) != 0) {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 2097152) != 0) {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 268435456) != 0) {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 536870912) != 0) {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 4194304) != 0) {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }

        if ((displayData & 8388608) != 0) {
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }

        return convertView;
    }

    // Highlights the 500R output cells according to the status bits in displayData
    private View view_500R_Output(View convertView, int displayData) {

        holder.output_1.setText("CO2");
        holder.output_2.setText("HUMI");
        holder.output_3.setText("TEMP");

        if ((displayData & 1) == 0) {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }else {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ((displayData & 2) == 0) {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }else {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ((displayData & 4) == 0) {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }else {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        }

        return convertView;
    }

    /**
     * The position doubles as the id. Because hasStableIds returns false, the list does not rely
     * on these ids across data changes.
     */
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * No backing objects are exposed, so callers of getGroup or getChild always receive null.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
