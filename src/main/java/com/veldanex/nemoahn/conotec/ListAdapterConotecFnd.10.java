package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Adapter that paints the ten output cells of a controller row from its output bit fields. Each
 * view_*_Output method writes into the shared holder, so holder must point at the row's cells
 * before any of them is called.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
	
	/**
	 * Cells of the row being drawn. Every method reads it without a null check.
	 */
	private ConotecViewHolder holder;

	// counts display refreshes so the output cells alternate between two pages of signals
	private int m_nDisplay_Output_Cycle = 0;

	/**
	 * Draws outputs for the I300 model. Bits 0x01 to 0x200 of the signal light cells 1 to 10 on
	 * the first page. Bits 0x400, 0x800 and 0x1000 light cells 1 to 3 on the second page. A lit
	 * cell gets its cell drawable and #00FFFF text. An unlit cell gets a transparent background
	 * and #CCCCCC text. Returns v unchanged.
	 */
	private View view_I300_Output(View v, int N300_Output_Signal1) {

		// The first-page labels are set on every call, before the page test. Without this, the
		// cells would keep the second-page labels after the cycle wraps back to the first page.
		holder.output_1.setText("SV");
		holder.output_2.setText("COMP");
		holder.output_3.setText("PUMP");
		holder.output_4.setText("HEAT");
		holder.output_5.setText("ALRAM");
		holder.output_6.setText("SCOMP");
		holder.output_7.setText("SPUMP");
		holder.output_8.setText("REPAIR");
		holder.output_9.setText("콤프입력");
		holder.output_10.setText("펌프입력");

		// The counter is post-incremented here and again in the second-page reset test, so a
		// second-page call advances it by two. Starting from 0, the calls see 0, 1, 2 and 3 and
		// draw page one. The next calls see 4, 6, 8 and 10 and draw page two. At 10 the reset test
		// sees 11 and sets the counter to 0. That gives four refreshes per page and a period of
		// eight.
		if(4 > m_nDisplay_Output_Cycle++) {

			if((N300_Output_Signal1 & 0x01) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x02) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x04) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x08) == 0) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x10) == 0) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x20) == 0) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x40) == 0) {
				holder.output_7.setBackgroundResource(android.R.color.transparent);
				holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
				holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x80) == 0) {
				holder.output_8.setBackgroundResource(android.R.color.transparent);
				holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x100) == 0) {
				holder.output_9.setBackgroundResource(android.R.color.transparent);
				holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
				holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x200) == 0) {
				holder.output_10.setBackgroundResource(android.R.color.transparent);
				holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_10.setBackgroundResource(R.drawable.conotec_output_cell_10);
				holder.output_10.setTextColor(Color.parseColor("#00FFFF"));
			}

		} else {

			// These labels overwrite the ones set above for this call only. Cells 4 to 10 are
			// blanked because page two uses just three bits.
			holder.output_1.setText("물순환");
			holder.output_2.setText("펌프모드");
			holder.output_3.setText("MUTE");
			holder.output_4.setText("");
			holder.output_5.setText("");
			holder.output_6.setText("");
			holder.output_7.setText("");
			holder.output_8.setText("");
			holder.output_9.setText("");
			holder.output_10.setText("");

			if((N300_Output_Signal1 & 0x400) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x800) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x1000) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			// The unused cells are forced to the unlit look. Otherwise they would keep the
			// highlight from the first page, since the holder's views persist between calls.
			holder.output_4.setBackgroundResource(android.R.color.transparent);
			holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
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

			// The reset test must stay after the increment in the page test. Moving it, or
			// dropping its own ++, changes how many refreshes page two lasts.
			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

	/**
	 * Draws outputs for the I300N model. Bits 0x01 to 0x80 of the first signal light cells 1 to 8
	 * on page one. Bits 0x01 to 0x10 of the second signal light cells 1 to 5 on page two. Cells
	 * with no bit on a page are blanked and drawn unlit. Unlike the I300 method, the labels are
	 * set inside each branch, so each page fully rewrites its own text.
	 */
	private View view_I300N_Output(View v, int N300_Output_Signal1,int N300_Output_Signal2) {

		// This shares m_nDisplay_Output_Cycle with the other models, so the same four-and-four
		// page rhythm applies. If different models are drawn in the same refresh, each call
		// advances the same counter, and the pages switch sooner for each row.
		if(4 > m_nDisplay_Output_Cycle++) {

			holder.output_1.setText("운전");
			holder.output_2.setText("솔밸브1");
			holder.output_3.setText("콤프1");
			holder.output_4.setText("펌프");
			holder.output_5.setText("히터");
			holder.output_6.setText("경보");
			holder.output_7.setText("솔밸브2");
			holder.output_8.setText("콤프2");
			holder.output_9.setText("");
			holder.output_10.setText("");

			if((N300_Output_Signal1 & 0x01) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x02) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x04) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x08) == 0) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x10) == 0) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x20) == 0) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x40) == 0) {
				holder.output_7.setBackgroundResource(android.R.color.transparent);
				holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
				holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal1 & 0x80) == 0) {
				holder.output_8.setBackgroundResource(android.R.color.transparent);
				holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
			}
			// Cells 9 and 10 carry no signal for this model. They are reset each time because the
			// views may still show state from an earlier page or model.
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

		} else {

			holder.output_1.setText("콤프이상");
			holder.output_2.setText("펌프이상");
			holder.output_3.setText("물순환이상");
			holder.output_4.setText("고온경보");
			holder.output_5.setText("저온경보");
			holder.output_6.setText("");
			holder.output_7.setText("");
			holder.output_8.setText("");
			holder.output_9.setText("");
			holder.output_10.setText("");

			// Page two reads only the second signal, so the bits of the first signal above 0x80
			// are ignored by this model.
			if((N300_Output_Signal2 & 0x01) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal2 & 0x02) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal2 & 0x04) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal2 & 0x08) == 0) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N300_Output_Signal2 & 0x10) == 0) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			// Cells 6 to 10 are reset to the unlit look so that no first-page highlight stays on
			// the blank cells.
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

			// This is the same double-increment reset as in the I300 method. Page two is drawn
			// while the counter reads 4, 6, 8 and 10, and the counter goes back to 0 after the
			// call that sees 10.
			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

	/**
	 * Draws outputs for the I100 model. Bits 0x01 to 0x80 of the first signal light cells 1 to 8
	 * on page one. Bits 0x01 to 0x20 of the second signal light cells 1 to 6 on page two. Each
	 * cell uses the drawable with its own index. Returns v unchanged.
	 */
	private View view_I100_Output(View v, int N100_Output_Signal1,int N100_Output_Signal2) {

		// The page is chosen by the shared counter, not by the signal values. A row with all bits
		// zero still alternates its labels, with every cell drawn unlit.
		if(4 > m_nDisplay_Output_Cycle++) {

			holder.output_1.setText("운전");
			holder.output_2.setText("제상");
			holder.output_3.setText("히터");
			holder.output_4.setText("송풍기");
			holder.output_5.setText("경보");
			holder.output_6.setText("콤프");
			holder.output_7.setText("솔밸브");
			holder.output_8.setText("과냉방지");
			holder.output_9.setText("");
			holder.output_10.setText("");

			if((N100_Output_Signal1 & 0x01) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x02) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x04) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x08) == 0) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x10) == 0) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x20) == 0) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x40) == 0) {
				holder.output_7.setBackgroundResource(android.R.color.transparent);
				holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
				holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal1 & 0x80) == 0) {
				holder.output_8.setBackgroundResource(android.R.color.transparent);
				holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
				holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
			}
			// Cells 9 and 10 have no signal on page one and are always drawn unlit.
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

		} else {

			holder.output_1.setText("콤프저압");
			holder.output_2.setText("콤프고압");
			holder.output_3.setText("송풍기이상");
			holder.output_4.setText("저압불안정");
			holder.output_5.setText("고온경보");
			holder.output_6.setText("저온경보");
			holder.output_7.setText("");
			holder.output_8.setText("");
			holder.output_9.setText("");
			holder.output_10.setText("");

			// The second signal is tested only on page two. Its bits above 0x20 are not shown.
			if((N100_Output_Signal2 & 0x01) == 0) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal2 & 0x02) == 0) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal2 & 0x04) == 0) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal2 & 0x08) == 0) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal2 & 0x10) == 0) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			if((N100_Output_Signal2 & 0x20) == 0) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			// Cells 7 to 10 are blank on page two and are reset, so earlier highlights do not
			// remain.
			holder.output_7.setBackgroundResource(android.R.color.transparent);
			holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_8.setBackgroundResource(android.R.color.transparent);
			holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

			// The counter is reset here only, on a page-two call. A counter that has reached 4 or
			// more therefore always passes through page two before returning to 0.
			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}
}
