package com.veldanex.nemoahn.conotec;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.veldanex.nemoahn.R;

/**
 * Adapter that paints controller output and alarm cells onto the shared view holder. The render
 * helpers write through the field holder, so it must point at the row being drawn before either
 * helper is called.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
    /**
     * Page counter for the YK cooler view. It is advanced twice per call, once in the page test
     * and once in the reset test, so each refresh moves it by two.
     */
    private int m_nDisplay_Output_Cycle = 0;
    private ConotecViewHolder holder;

    /**
     * Fills the ten output cells and the yk_ status cells from two bit masks plus the unit,
     * building and root codes. It returns the view it was given, unchanged apart from the holder
     * writes.
     */
    private View view_YK_COOLER_Output(View view, int mainState, int subState, int building, int unit, int root, int temperatureX10) {

        // Alternates between the output page and the alarm page on successive refreshes
        if (4 > m_nDisplay_Output_Cycle++) {
        // Output page. The first nine cells follow mainState bits 0x0001 to 0x0100 in order, and
        // the tenth reads subState bit 0x0400 instead.
        holder.output_1.setText("운전");
        holder.output_2.setText("CIP");
        holder.output_3.setText("경보");
        holder.output_4.setText("교반기");
        holder.output_5.setText("솔밸브");
        holder.output_6.setText("콤프1");
        holder.output_7.setText("콤프2");
        holder.output_8.setText("세척신호");
        holder.output_9.setText("냉동신호");
        holder.output_10.setText("기계실");

        // Each cell has two looks. A clear bit gives a transparent background and grey text. A set
        // bit gives that cell's own drawable and cyan text.
        if ( 0 == (mainState & 0x0001 ) ) {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0002 ) ) {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0004 ) ) {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0008 ) ) {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0010 ) ) {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0020 ) ) {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0040 ) ) {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0080 ) ) {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (mainState & 0x0100 ) ) {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        }

        // The tenth cell on this page comes from subState, not mainState. Moving it to mainState
        // would show a different signal.
        if ( 0 == (subState & 0x0400 ) ) {
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_10.setBackgroundResource(R.drawable.conotec_output_cell_10);
            holder.output_10.setTextColor(Color.parseColor("#00FFFF"));
        }
    }
    else {
        // Alarm page. All cells read subState, but the bits are not in cell order: cell 2 uses
        // 0x8000 and cell 5 uses 0x0200. Bit 0x0002 is skipped here because it drives the manual
        // or auto text further down.
        holder.output_1.setText("원격상태");
        holder.output_2.setText("냉수차단");
        holder.output_3.setText("고온경보");
        holder.output_4.setText("저온경보");
        holder.output_5.setText("세척저온");
        holder.output_6.setText("수위감지");
        holder.output_7.setText("밸브열림");
        holder.output_8.setText("세제과다");
        holder.output_9.setText("히터수위");
        holder.output_10.setText("호스연결");

        if ( 0 == (subState & 0x0001 ) ) {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        }

        // The high bit 0x8000 is masked out of the int, so a sign-extended 16-bit value still
        // tests correctly here.
        if ( 0 == ( subState & 0x8000 ) ) {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0004 ) ) {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0008 ) ) {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0200 ) ) {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0010 ) ) {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0020 ) ) {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0040 ) ) {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0080 ) ) {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        }

        if ( 0 == (subState & 0x0100 ) ) {
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else {
            holder.output_10.setBackgroundResource(R.drawable.conotec_output_cell_10);
            holder.output_10.setTextColor(Color.parseColor("#00FFFF"));
        }
    }

    // With the counter rising by two per call from 0, the page test at the top sees 0 and 2, which
    // show the output page. It then sees 4, 6, 8 and 10, which show the alarm page. After the call
    // that sees 10, the counter reaches 11 and this test resets it to 0. The cycle is therefore
    // two output refreshes followed by four alarm refreshes. Changing either threshold, or either
    // increment, changes that ratio.
    if (10 <= m_nDisplay_Output_Cycle++) {
        m_nDisplay_Output_Cycle = 0;
    }


    // mainState bit 0x0002 is the same bit that lights output cell 2 on the output page. When it
    // is set, the four yk_ labels show the stages, unit picks which one is highlighted, and yk_21
    // shows root.
    if ( 0 < ( mainState & 0x0002 ) ) {
        holder.yk_00.setText("온수분사");
        holder.yk_01.setText("알카리세척");
        holder.yk_10.setText("산성세척");
        holder.yk_11.setText("맑은물세척");
        holder.yk_21.setText(String.valueOf( root ));
        // A unit of 0 greys every stage and blanks yk_21, overwriting the root value written just
        // above.
        if ( 0 == unit ) {
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText("세척대기중");
            holder.yk_21.setText("");
        }
        else if ( (1 <= unit) && (unit <= 4) ){
            holder.yk_00.setTextColor(Color.parseColor("#00FFFF"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText(String.format("Mode %d", unit - 1));
        }
        else if ( (5 <= unit) && (unit <= 11) ){
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#00FFFF"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText(String.format("Mode %d", unit - 1));
        }
        else if ( (12 <= unit) && (unit <= 16) ){
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#00FFFF"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText(String.format("Mode %d", unit - 1));
        }
        else if ( 25 == unit ) {
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#00FFFF"));
            holder.yk_20.setText("세척종료");
        }
        else if ( 26 == unit ) {
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText("세척종료");
        }
        else{
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#00FFFF"));
            holder.yk_20.setText(String.format("Mode %d", unit - 1));
        }
    }
    else {
        // With bit 0x0002 clear, all six yk_ texts are cleared first, so nothing stays from an
        // earlier refresh before the mode and building texts are written.
        holder.yk_00.setText("");
        holder.yk_01.setText("");
        holder.yk_10.setText("");
        holder.yk_11.setText("");
        holder.yk_20.setText("");
        holder.yk_21.setText("");

        // A unit of 26 shows the end text here as well, even though bit 0x0002 is clear. For any
        // other unit, yk_20 reports subState bit 0x0002.
        if (26 == unit){
            holder.yk_00.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_01.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_10.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_11.setTextColor(Color.parseColor("#CCCCCC"));
            holder.yk_20.setText("세척종료");
        }
        else{
            if ( 0 == (subState & 0x0002)){
                holder.yk_20.setText("수동운전");
            }
            else if ( 0 < (subState & 0x0002)){
                holder.yk_20.setText("자동운전");
            }
        }

        // building codes 0 to 6 each map to a label. Any other value leaves yk_21 at the empty
        // text set above.
        if ( 0 == building){
            holder.yk_21.setText("대기중");
        }
        else if (1 == building){
            holder.yk_21.setText("냉동1");
        }
        else if (2 == building){
            holder.yk_21.setText("냉동2");
        }
        else if (3 == building) {
            holder.yk_21.setText("냉동1&2");
        }
        else if (4 == building){
            holder.yk_21.setText("난방1");
        }
        else if (5 == building){
            holder.yk_21.setText("난방2");
        }
        else if (6 == building) {
            holder.yk_21.setText("난방1&2");
        }
    }

    return view;
}

    /**
     * Fills output cells 1 to 7 for an 8STC controller. mainState is a code, not a bit mask. Only
     * subState is read bitwise.
     */
    private View view_8STC_Output(View view, int mainState, int subState) {
        // This "AUTO" text is always replaced by COOL or CLOSE further down, because output_3 is
        // relabelled in both subState branches.
        holder.output_3.setText("AUTO");
        // Cell 1 starts lit. Only the default case turns it back to transparent and grey.
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        // Codes 0 to 11 map to one character each: P, the digits 1 to 9, A and E. Any other code
        // blanks the cell.
        switch(mainState){
            case 0:
                holder.output_1.setText("P");
                break;
            case 1:
                holder.output_1.setText("1");
                break;
            case 2:
                holder.output_1.setText("2");
                break;
            case 3:
                holder.output_1.setText("3");
                break;
            case 4:
                holder.output_1.setText("4");
                break;
            case 5:
                holder.output_1.setText("5");
                break;
            case 6:
                holder.output_1.setText("6");
                break;
            case 7:
                holder.output_1.setText("7");
                break;
            case 8:
                holder.output_1.setText("8");
                break;
            case 9:
                holder.output_1.setText("9");
                break;
            case 10:
                holder.output_1.setText("A");
                break;
            case 11:
                holder.output_1.setText("E");
                break;
            default:
                holder.output_1.setText("");
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        // subState bit 0x0080 picks the label pair for cells 2 and 3: HEAT and COOL when clear,
        // OPEN and CLOSE when set. In both pairs, bit 0x0002 lights cell 2 and bit 0x0001 lights
        // cell 3.
        if(0 == (subState & 0x0080)){
            holder.output_2.setText("HEAT");
            if( 0 == (subState & 0x0002)){
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else {
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_3.setText("COOL");
            if( 0 == (subState & 0x0001)){
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else {
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
        }
        else{
            holder.output_2.setText("OPEN");
            if( 0 == (subState & 0x0002)) {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else{
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_3.setText("CLOSE");
            if( 0 == (subState & 0x0001)) {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else{
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            }
        }

        holder.output_4.setText("HUMI");
        holder.output_5.setText("DHUMI");
        // Bit 0x0040 picks whether cell 4 or cell 5 tracks bit 0x0004. The other cell is always
        // forced off, so HUMI and DHUMI are never lit together.
        if( 0 == (subState & 0x0040)){
            if( 0 == (subState & 0x0004)){
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else{
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else{
            if( 0 == (subState & 0x0004)){
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            else{
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }

        holder.output_6.setText("FAN");
        // Bit 0x0008 lights the FAN cell and bit 0x0010 lights the CO2 cell. Both use the cell_05
        // drawable when lit.
        if( 0 == (subState & 0x0008)){
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else{
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        }

        holder.output_7.setText("CO2");
        if( 0 == (subState & 0x0010)){
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else{
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        }

        return view;
    }

}
