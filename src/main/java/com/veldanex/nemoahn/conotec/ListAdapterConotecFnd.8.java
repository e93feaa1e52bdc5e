package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
	/**
	 * Set from outside these methods before any view method runs. Every method here writes through
	 * it without checking it.
	 */
	private ConotecViewHolder holder;
	private int m_nDisplay_Output_Cycle = 0;
	/**
	 * Shows the COMP, DEF, FAN and HEAT outputs. nOut is compared as a whole value, not bit by
	 * bit.
	 */
	private View view_2003SJ_Output(View v, int nOut, int nE) {
		holder.output_1.setText("COMP");
		holder.output_2.setText("DEF");
		holder.output_3.setText("FAN");
		holder.output_4.setText("HEAT");

		// Cases 0x31 to 0x37 are the characters '1' to '7'. Their low three bits select COMP (1),
		// DEF (2) and FAN (4). For example, 0x35 is 0b101, so COMP and FAN are lit. HEAT is never
		// highlighted in any case. Any other value, including 0x30, falls to the default and dims
		// every cell.
		switch(nOut) {
			case 0x31: // 1000 : COMP
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x32: // 0100 : DEF
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x33: // 1100 : COMP + DEF
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x34: // 0010 : FAN
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x35: // 1010 : COMP + FAN
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x36: // 0110 : DEF + FAN
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;
			case 0x37:   // 1110 : COMP + DEF + FAN
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
				break;

			// Every branch sets all four cells. The holder's views carry over from earlier calls,
			// so a cell left untouched would keep a stale highlight.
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
		return v;
	}
	/**
	 * Shows the OUT1, OUT2 and AUTO cells. OUT1 is always lit and the other two are always dimmed,
	 * whatever the value of nOut.
	 */
	private View view_P100_Output(View v, int nOut) {
		holder.output_1.setText("OUT1");
		holder.output_2.setText("OUT2");
		holder.output_3.setText("AUTO");

		holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
		holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
		holder.output_2.setBackgroundResource(android.R.color.transparent);
		holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
		holder.output_3.setBackgroundResource(android.R.color.transparent);
		holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));

		return v;
	}
	/**
	 * Draws ten output cells from the bit flags in nOut, one bit per cell. The method alternates
	 * between two pages of labels, driven by the shared cycle counter.
	 */
	private View view_I200_Output(View v, int nOut) {
		holder.output_1.setText("COMP1");
		holder.output_2.setText("COMP2");
		holder.output_3.setText("FAN");
		holder.output_4.setText("DEF");
		holder.output_5.setText("HEAT");
		holder.output_6.setText("SV");
		holder.output_7.setText("4WAY");
		holder.output_8.setText("ALRAM");
		holder.output_9.setText("REPAIR");
		holder.output_10.setText("LP");

		// This counter is a field shared by every row and by both the I200 and I200N views, so all
		// of them step through one common page cycle. The value is tested before the
		// post-increment. Counter values 0 to 3 show the first page, so it appears for four calls
		// in a row.
		if(4 > m_nDisplay_Output_Cycle++) {
			// COMP1 : 0x0001
			if((nOut & 0x0001) == 0x0000) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			// COMP2 : 0x0002
			if((nOut & 0x0002) == 0x0000) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			// FAN : 0x0004
			if((nOut & 0x0004) == 0x0000) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			// DEF : 0x0008
			if((nOut & 0x0008) == 0x0000) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			// HEAT : 0x0010
			if((nOut & 0x0010) == 0x0000) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			// SV : 0x0020
			if((nOut & 0x0020) == 0x0000) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 4WAY : 0x0040
			if((nOut & 0x0040) == 0x0000) {
				holder.output_7.setBackgroundResource(android.R.color.transparent);
				holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
				holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
			}
			// ALRAM : 0x0080
			if((nOut & 0x0080) == 0x0000) {
				holder.output_8.setBackgroundResource(android.R.color.transparent);
				holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
			}
				// REPAIR : 0x0100
			if((nOut & 0x0100) == 0x0000) {
				holder.output_9.setBackgroundResource(android.R.color.transparent);
				holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
				holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
			}
			// LP : 0x0200
			if((nOut & 0x0200) == 0x0000) {
				holder.output_10.setBackgroundResource(android.R.color.transparent);
				holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_10.setBackgroundResource(R.drawable.conotec_output_cell_10);
				holder.output_10.setTextColor(Color.parseColor("#00FFFF"));
			}
		} else {
			holder.output_1.setText("HP");
			holder.output_2.setText("OP");
			holder.output_3.setText("MUTE");
			holder.output_4.setText("");
			holder.output_5.setText("");
			holder.output_6.setText("");
			holder.output_7.setText("");
			holder.output_8.setText("");
			holder.output_9.setText("");
			holder.output_10.setText("");

			// HP : 0x0400
			if ((nOut & 0x0400) == 0x0000) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			// OP : 0x0800
			if ((nOut & 0x0800) == 0x0000) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			// MUTE : 0x1000
			if ((nOut & 0x1000) == 0x0000) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}

			// Cells 4 to 10 have no bit on this page. They are dimmed on each call so that any
			// highlight left over from the first page is cleared.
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

			// Each second-page call raises the counter twice: once in the test above and once
			// here. Starting from 4, the values seen here are 6, 8, 10 and then 12, which resets
			// the counter to 0. The second page therefore also lasts four calls before the first
			// page returns. The post-increment happens before the assignment, so the reset to 0 is
			// the final value.
			if(10 <= m_nDisplay_Output_Cycle++) m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}
	/**
	 * Draws eight output cells from nOut on the first page. On the second page it draws five error
	 * cells from nE. Both pages use the same shared cycle counter as the I200 view.
	 */
	private View view_I200N_Output(View v, int nOut, int nE) {
		holder.output_1.setText("운전");
		holder.output_2.setText("제상");
		holder.output_3.setText("히터");
		holder.output_4.setText("송풍기");
		holder.output_5.setText("경보");
		holder.output_6.setText("콤프");
		holder.output_7.setText("사방밸브");
		holder.output_8.setText("솔밸브");
		holder.output_9.setText("");
		holder.output_10.setText("");

		// First page, shown while the counter reads 0 to 3 before incrementing. Bits 0x0001 to
		// 0x0080 of nOut map to cells 1 to 8 in order.
		if(4 > m_nDisplay_Output_Cycle++) {
			// 운전 : 0x0001
			if ((nOut & 0x0001) == 0x0000) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 제상 : 0x0002
			if ((nOut & 0x0002) == 0x0000) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 히터 : 0x0004
			if ((nOut & 0x0004) == 0x0000) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 송풍기 : 0x0008
			if ((nOut & 0x0008) == 0x0000) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 경보 : 0x0010
			if ((nOut & 0x0010) == 0x0000) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 콤프 : 0x0020
			if ((nOut & 0x0020) == 0x0000) {
				holder.output_6.setBackgroundResource(android.R.color.transparent);
				holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
				holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 사방밸브 : 0x0040
			if ((nOut & 0x0040) == 0x0000) {
				holder.output_7.setBackgroundResource(android.R.color.transparent);
				holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
				holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 솔밸브 : 0x0080
			if ((nOut & 0x0080) == 0x0000) {
				holder.output_8.setBackgroundResource(android.R.color.transparent);
				holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
				holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
			}

			// Cells 9 and 10 have no bit on this page. They are dimmed every time so that a
			// highlight left over from the second page does not remain.
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));

			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
		} else {
			holder.output_1.setText("콤프저압");
			holder.output_2.setText("콤프고압");
			holder.output_3.setText("콤프유압");
			holder.output_4.setText("고온경보");
			holder.output_5.setText("저온경보");
			holder.output_6.setText("");
			holder.output_7.setText("");
			holder.output_8.setText("");
			holder.output_9.setText("");
			holder.output_10.setText("");

			// 콤프저압 : 0x0001
			if ((nE & 0x0001) == 0x0000) {
				holder.output_1.setBackgroundResource(android.R.color.transparent);
				holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
				holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 콤프고압 : 0x0002
			if ((nE & 0x0002) == 0x0000) {
				holder.output_2.setBackgroundResource(android.R.color.transparent);
				holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
				holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 콤프유압 : 0x0004
			if ((nE & 0x0004) == 0x0000) {
				holder.output_3.setBackgroundResource(android.R.color.transparent);
				holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
				holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 고온경보 : 0x0008
			if ((nE & 0x0008) == 0x0000) {
				holder.output_4.setBackgroundResource(android.R.color.transparent);
				holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
				holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
			}
			// 저온경보 : 0x0010
			if ((nE & 0x0010) == 0x0000) {
				holder.output_5.setBackgroundResource(android.R.color.transparent);
				holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
			} else {
				holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
				holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
			}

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

			// Same two-step advance as in the I200 view. The four first-page calls and four
			// second-page calls come from one shared counter, so mixing both device types in one
			// list moves the same cycle forward.
			if(10 <= m_nDisplay_Output_Cycle++) m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}
}
