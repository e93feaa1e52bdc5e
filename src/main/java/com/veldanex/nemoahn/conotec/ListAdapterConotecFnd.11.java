package com.veldanex.nemoahn.conotec;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Expandable-list adapter that draws a device's output and alarm states onto one shared row of ten
 * cells, switching between two pages over successive draws.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Page counter shared by both view methods and advanced twice per call. Drawing both layouts,
     * or several rows, in one pass moves the same counter, so their pages change together.
     */
    private int m_nDisplay_Output_Cycle = 0;

    /**
     * Must be bound to the row being drawn before either view method runs. Both methods
     * dereference it without a check, so a null holder throws.
     */
    private ConotecViewHolder holder;

    // Alternates between the output page and the alarm page as the cycle counter advances.
    private View view_I102_Output(View view, int outputState, int outputState2, int alarmState) {
        // Test, then increment. The counter is read before it advances, so values 0 and 2 select
        // the output page and 4, 6, 8 and 10 select the alarm page.
        if ( 4 > m_nDisplay_Output_Cycle++ ) {
            // Each page rewrites all ten labels, including blanks, so no text from the other page
            // stays in a reused cell.
            holder.output_1.setText("운전");
            holder.output_2.setText("제상");
            holder.output_3.setText("송풍기");
            holder.output_4.setText("경보");
            holder.output_5.setText("콘덴1");
            holder.output_6.setText("솔밸브1");
            holder.output_7.setText("콘덴2");
            holder.output_8.setText("솔밸브2");
            holder.output_9.setText("과냉방지");
            holder.output_10.setText("");

            // A clear bit draws a cell as inactive with a transparent background and grey text. A
            // set bit draws it with a highlight background and cyan text. Bits 0x01 through 0x80
            // of outputState map to cells 1 through 8 in order.
            if ((outputState & 0x01) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x02) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x04) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x08) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x10) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x20) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x40) == 0) {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x80) == 0) {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            }

            // The ninth cell takes bit 0x01 of the second state word, because the first word's
            // eight bits are already used by cells 1 to 8.
            if ((outputState2 & 0x01) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cell 10 has no state bit and is always reset, so a highlight left from an earlier
            // draw does not stay on it.
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else
        {
            // Alarm page. Only bits 0x01 through 0x10 of alarmState are shown, on cells 1 to 5.
            // Higher bits are ignored.
            holder.output_1.setText("콘덴1이상");
            holder.output_2.setText("콘덴2이상");
            holder.output_3.setText("송풍기이상");
            holder.output_4.setText("고온경보");
            holder.output_5.setText("저온경보");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((alarmState & 0x01) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x02) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x04) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x08) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x10) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cells 6 to 10 are blank on this page and are reset explicitly, since they may still
            // hold output-page highlights.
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
        }

        // Second advance of the call. When the pre-increment value is 10 or more, the assignment
        // to 0 overrides the increment. For example, value 11 restarts the cycle at 0, which gives
        // a period of six calls.
        if ( 10 <= m_nDisplay_Output_Cycle++ ) m_nDisplay_Output_Cycle = 0;

        return view;
    }

    // Alternates between the output page and the alarm page as the cycle counter advances.
    private View view_I102_C1_Output(View view, int outputState, int outputState2, int alarmState) {
        // Values 0 and 2 select the output page and 4 to 10 select the alarm page, as in the other
        // layout.
        if ( 4 > m_nDisplay_Output_Cycle++ ) {
            holder.output_1.setText("운전");
            holder.output_2.setText("제상");
            holder.output_3.setText("송풍기");
            holder.output_4.setText("경보");
            holder.output_5.setText("콘덴1");
            holder.output_6.setText("솔밸브1");
            holder.output_7.setText("콘덴2");
            holder.output_8.setText("솔밸브2");
            holder.output_9.setText("과냉방지");
            holder.output_10.setText("");

            // Clear bit means grey text on a transparent background. Set bit means cyan text on
            // that cell's highlight drawable.
            if ((outputState & 0x01) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x02) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x04) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x08) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x10) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x20) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x40) == 0) {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((outputState & 0x80) == 0) {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cell 9 reads bit 0x01 of the second state word, because cells 1 to 8 use up all
            // eight bits of the first.
            if ((outputState2 & 0x01) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cell 10 carries no state on either page and is always drawn inactive.
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else
        {
            // Alarm page for this layout. Bits 0x01 through 0x10 of alarmState light cells 1 to 5
            // in order, and higher bits are not shown.
            holder.output_1.setText("외부제상");
            holder.output_2.setText("외부전원");
            holder.output_3.setText("종합경보");
            holder.output_4.setText("고온경보");
            holder.output_5.setText("저온경보");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((alarmState & 0x01) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x02) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x04) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x08) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }

            if ((alarmState & 0x10) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cells 6 to 10 are cleared because a reused row may still show output-page highlights
            // there.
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
        }
        // Wraps the shared counter back to 0 after the sixth call of a cycle, as in
        // view_I102_Output.
        if ( 10 <= m_nDisplay_Output_Cycle++ ) m_nDisplay_Output_Cycle = 0;

        return view;
    }
 }
