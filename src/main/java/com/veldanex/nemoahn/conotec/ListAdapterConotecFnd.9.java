package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Adapter for an expandable list that shows device output states as a row of ten labelled cells.
 * Each cell's label and highlight depend on a rotating page counter.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Page counter, advanced once per call to view_I500_Output. Each page stays up for three
     * consecutive calls: 0-2, 3-5, 6-8, 9-11, 12-14 and 15-17. The counter returns to 0 after the
     * call in which it reaches 18.
     */
    private int m_nDisplay_Output_Cycle = 0;
    /**
     * Cell holder this adapter writes into. It must be assigned before view_I500_Output runs,
     * since every branch dereferences it without a check.
     */
    private ConotecViewHolder holder;

    // Cycles through pages of output labels, one page per three calls, driven by m_nDisplay_Output_Cycle.
    private View view_I500_Output(View agv, int bits_0, int bits_1, int bits_2, int bits_3, int output2_type) {
        // The first page's labels are written on every call, before the counter is checked. Later
        // pages overwrite them. Any cell a later page leaves untouched keeps this text.
        holder.output_1.setText("운전");
        holder.output_2.setText("난방1");
        holder.output_3.setText("난방2");
        holder.output_4.setText("난방3");
        holder.output_5.setText("난방4");
        holder.output_6.setText("난방제습1");
        holder.output_7.setText("난방제습2");
        holder.output_8.setText("난방제습3");
        holder.output_9.setText("난방제습4");
        // The first page uses nine cells, so the tenth label is blanked here. Its background and
        // colour are left as a previous page set them.
        holder.output_10.setText("");
        // First page, counter 0-2: bits 0 through 8 of bits_0 (masks 0x001 to 0x100) drive cells 1
        // to 9.
        if ( 3 > m_nDisplay_Output_Cycle) {
            if ((bits_0 & 0x00000001) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000002) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000004) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000008) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000010) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000020) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000040) == 0) {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000080) == 0) {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000100) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }
        }
        else if (3 <= m_nDisplay_Output_Cycle && m_nDisplay_Output_Cycle < 6) {
            holder.output_1.setText("냉방콤프1");
            holder.output_2.setText("냉방콤프2");
            holder.output_3.setText("제습콤프1");
            holder.output_4.setText("제습콤프2");
            holder.output_5.setText("솔밸브1");
            holder.output_6.setText("솔밸브2");
            // output2_type 0 selects one label for cell 7, and any other value, including
            // negatives, selects the alternative.
            if (output2_type == 0) holder.output_7.setText("급수");
            else holder.output_7.setText("가습2");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((bits_0 & 0x00000200) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000400) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00000800) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00001000) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00002000) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_0 & 0x00004000) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }
            // Cells 8 to 10 carry no label on this page, so they are forced to the dimmed style.
            // Otherwise they would keep the highlight left over from the first page.
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else if (6 <= m_nDisplay_Output_Cycle && m_nDisplay_Output_Cycle < 9) {
            // Cell 1's label follows the same 0-versus-other rule used for cell 7 on the previous
            // page.
            if (output2_type == 0) holder.output_1.setText("급수");
            else holder.output_1.setText("가습2");
            // Cell 2 handles output2_type 0, 1 and 2 explicitly. For any other value no branch
            // runs, and cell 2 keeps the label written at the top of the method.
            if (output2_type == 0) holder.output_2.setText("배수");
            else if (1 == output2_type) holder.output_2.setText("가습3");
            else if ( 2 == output2_type ) holder.output_2.setText("급수");
            holder.output_3.setText("송풍기1");
            holder.output_4.setText("송풍기2");
            holder.output_5.setText("경보");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((bits_1 & 0x00000001) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_1 & 0x00000002) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_1 & 0x00000004) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            // Mask 0x0C tests two bits at once. Cell 4 is highlighted when either bit 2 or bit 3
            // of bits_1 is set. Example: bits_1 = 0x08 highlights cell 4 but not cell 3, while
            // bits_1 = 0x04 highlights both.
            if ((bits_1 & 0x0000000C) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_1 & 0x00000010) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }
            // Cells 6 to 10 are unused on this page and are reset to the dimmed style.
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
        else if (9 <= m_nDisplay_Output_Cycle && m_nDisplay_Output_Cycle < 12) {
            holder.output_1.setText("콤프1저압");
            holder.output_2.setText("콤프1고압");
            holder.output_3.setText("콤프2저압");
            holder.output_4.setText("콤프2고압");
            holder.output_5.setText("");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((bits_2 & 0x00000001) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000002) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000004) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000008) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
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
        else if (12 <= m_nDisplay_Output_Cycle && m_nDisplay_Output_Cycle < 15) {
            holder.output_1.setText("난방기이상");
            holder.output_2.setText("가습기이상");
            holder.output_3.setText("필터이상");
            holder.output_4.setText("송풍기1이상");
            holder.output_5.setText("송풍기2이상");
            holder.output_6.setText("누수발생");
            holder.output_7.setText("하론발생");
            holder.output_8.setText("원격");
            holder.output_9.setText("고온발생");
            holder.output_10.setText("저온발생");

            if ((bits_2 & 0x00000010) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000020) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000040) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000080) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000100) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000200) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000400) == 0) {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00000800) == 0) {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00001000) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_2 & 0x00002000) == 0) {
                holder.output_10.setBackgroundResource(android.R.color.transparent);
                holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_10.setBackgroundResource(R.drawable.conotec_output_cell_10);
                holder.output_10.setTextColor(Color.parseColor("#00FFFF"));
            }
        }
        else if (15 <= m_nDisplay_Output_Cycle && m_nDisplay_Output_Cycle < 18) {
            holder.output_1.setText("고습발생");
            holder.output_2.setText("저습발생");
            holder.output_3.setText("과전류발생");
            holder.output_4.setText("수위감지이상");
            holder.output_5.setText("급수이상");
            holder.output_6.setText("배수이상");
            holder.output_7.setText("필터보수");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");

            if ((bits_3 & 0x00000001) == 0) {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000002) == 0) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000004) == 0) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000008) == 0) {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000010) == 0) {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000020) == 0) {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            }
            if ((bits_3 & 0x00000040) == 0) {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            }
            // Cells 8 to 10 have no flag on this page and are reset so the previous page's
            // highlight does not remain.
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // Post-increment: the comparison uses the value before the increment. With the counter at
        // 17, the last page is drawn and it becomes 18. On the next call no page branch matches,
        // the test sees 18, and the counter is reset to 0. A full cycle is therefore nineteen
        // calls.
        if (18 <= m_nDisplay_Output_Cycle++) m_nDisplay_Output_Cycle = 0;

        // The same view passed in is returned. Every visible change was made through holder.
        return agv;
    }

}
