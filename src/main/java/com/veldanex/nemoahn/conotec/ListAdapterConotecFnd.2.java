package com.veldanex.nemoahn.conotec;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.ObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListAdapterConotecFnd extends BaseExpandableListAdapter {
   /**
    * This holder is shared by the whole adapter. It always points at the row most recently bound
    * in getChildView, so code outside that call cannot assume it matches any particular row.
    */
   private ConotecViewHolder holder;
   private Context context;
   private List<String> _model_list;
   private SparseArray<Map<Integer, ObjectMap>> _listItems;
   private int resource;

   @Override
   public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

      if (convertView == null) {
         LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = infalInflater.inflate(resource, null);
         holder = new ConotecViewHolder();
         holder.tcname_textView = (TextView) convertView.findViewById(R.id.tvControlName);

         holder.offlineImageView = (ImageView) convertView.findViewById(R.id.cellConnected);
         holder.progressBar = (View) convertView.findViewById(R.id.cellProgressBar);

         holder.btnPush = (Button) convertView.findViewById(R.id.btnPush);
         // These tags are set only when the row is inflated. For any item that reaches the tag
         // assignments after the first switch, they are replaced with the device address, so a
         // click listener sees childPosition only on rows that returned early.
         holder.btnPush.setTag(childPosition);
         holder.btnPush.setOnClickListener(OnPushClickListener);

         holder.btnStop = (Button) convertView.findViewById(R.id.btnStartStop);
         holder.btnStop.setTag(childPosition);
         holder.btnStop.setOnClickListener(OnClickListener);
         holder.btnStop.setVisibility(View.GONE);

         holder.fndLayout_1 = (ScalableLayout)convertView.findViewById(R.id.fnd_4);

         holder.swRelay1 = (Switch) convertView.findViewById(R.id.relayswitch1);
       holder.swRelay1.setTag(childPosition);
         holder.swRelay1.setOnClickListener(RelayClickEventListener);
        holder.swRelay2 = (Switch) convertView.findViewById(R.id.relayswitch2);
        holder.swRelay2.setTag(childPosition);
        holder.swRelay2.setOnClickListener(RelayClickEventListener);

         holder.fndTemp = (TextView) convertView.findViewById(R.id.cellValue4_1);
         holder.fndHumi = (TextView) convertView.findViewById(R.id.cellValue4_2);
         holder.fndPpm = (TextView) convertView.findViewById(R.id.cellValue4_3);
         holder.fndLux = (TextView) convertView.findViewById(R.id.cellValue4_4);
        holder.fndTemp.setText("----");
        holder.fndHumi.setText("----");
        holder.fndPpm.setText("----");
        holder.fndLux.setText("----");

        holder.ivTemp = (ImageView) convertView.findViewById(R.id.ivSimbolTemp);
        holder.ivHumi = (ImageView) convertView.findViewById(R.id.ivSimbolHumi);
        holder.ivPpm = (ImageView) convertView.findViewById(R.id.ivSimbolPpm);
        holder.ivLux = (ImageView) convertView.findViewById(R.id.ivSimbolLux);

        holder.output_1 = (TextView) convertView.findViewById(R.id.celloutput_1);
         holder.output_2 = (TextView) convertView.findViewById(R.id.celloutput_2);
         holder.output_3 = (TextView) convertView.findViewById(R.id.celloutput_3);
         holder.output_4 = (TextView) convertView.findViewById(R.id.celloutput_4);
         holder.output_5 = (TextView) convertView.findViewById(R.id.celloutput_5);
        holder.output_6 = (TextView) convertView.findViewById(R.id.celloutput_6);
        holder.output_7 = (TextView) convertView.findViewById(R.id.celloutput_7);
        holder.output_8 = (TextView) convertView.findViewById(R.id.celloutput_8);
        holder.output_9 = (TextView) convertView.findViewById(R.id.celloutput_9);
        holder.output_10 = (TextView) convertView.findViewById(R.id.celloutput_10);

        //YK냉각기 전용 테이블
        holder.yk_Table = (TableLayout) convertView.findViewById(R.id.YKTable);
        holder.yk_00 = (TextView) convertView.findViewById(R.id.YK00);
        holder.yk_01 = (TextView) convertView.findViewById(R.id.YK01);
        holder.yk_10 = (TextView) convertView.findViewById(R.id.YK10);
        holder.yk_11 = (TextView) convertView.findViewById(R.id.YK11);
        holder.yk_20 = (TextView) convertView.findViewById(R.id.YK20);
        holder.yk_21 = (TextView) convertView.findViewById(R.id.YK21);

         convertView.setTag(holder);
      }
      else {
         // A recycled row reuses the holder stored in its tag. Every field below must therefore be
         // reset for the current item, or it keeps the previous item's state.
         holder = (ConotecViewHolder) convertView.getTag();

      }
      // Group positions map to SparseArray indices, which are ordered by ascending key, so group 0
      // is the device group with the smallest key, not the first one inserted.
      int index = _listItems.keyAt(groupPosition);
      Map<Integer, ObjectMap> clist = _listItems.get(index);
      if (clist == null)
         return convertView;

      // The child list follows the iteration order of the values in the map, so childPosition only
      // points at the same device from one call to the next if that map keeps a stable order.
      List<ObjectMap> new_list = new ArrayList<>(clist.values());
      ObjectMap itemMap;
      // A childPosition past the end of the list, or a null entry, returns the row as it is, so
      // the row keeps whatever it showed for its last item.
      try {
         itemMap = new_list.get(childPosition);
         if (itemMap == null)
            return convertView;
      } catch (Exception e) {
         return convertView;
      }

       // Output labels are cleared on every bind because recycled rows may still hold another
       // device's outputs, and some models below fill none of them.
       holder.output_1.setText("");
       holder.output_2.setText("");
       holder.output_3.setText("");
       holder.output_4.setText("");
       holder.output_5.setText("");
       holder.output_6.setText("");
       holder.output_7.setText("");
       holder.output_8.setText("");
       holder.output_9.setText("");
       holder.output_10.setText("");

       // modelidx must be an integer string that indexes _model_list. A value that is not an
       // integer throws NumberFormatException, and an index out of range throws from get, before
       // any layout work is done.
       int model_index = Integer.parseInt(itemMap.get("modelidx").toString());
       // FND layout per model
       switch(_model_list.get(model_index))
       {
           case "YK-COOLER": {
               holder.swRelay1.setVisibility(View.GONE);
               holder.swRelay2.setVisibility(View.GONE);
               holder.btnStop.setVisibility(View.VISIBLE);
               holder.fndTemp.setVisibility(View.VISIBLE);
               holder.fndHumi.setVisibility(View.GONE);
               holder.fndPpm.setVisibility(View.VISIBLE);
               holder.fndLux.setVisibility(View.VISIBLE);
               holder.ivTemp.setVisibility(View.VISIBLE);
               holder.ivHumi.setVisibility(View.GONE);
               holder.ivPpm.setVisibility(View.VISIBLE);
               holder.ivLux.setVisibility(View.VISIBLE);

               holder.ivPpm.setImageResource(R.drawable.conotec_simbol_kg);
               holder.ivLux.setImageResource(R.drawable.conotec_simbol_temp);

               // Positions are x, y, width and height in the ScalableLayout's own units. For this
               // four-cell layout the two large rows start at y 350 and 900, each 560 high with a
               // 10-unit gap (350 + 560 = 910 - 10). The two small cells share the bottom band at
               // y 1460, at x 120 and x 855, each 500 wide.
               holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,560);
               holder.fndLayout_1.moveChildView(holder.fndHumi, 120,900,1150,560);
               holder.fndLayout_1.moveChildView(holder.fndPpm, 120,1460,500,420);
               holder.fndLayout_1.moveChildView(holder.fndLux, 855,1460,500,420);
               // Symbols sit at x 1350 beside the large cells and are vertically centred on them.
               // For example, 350 + (560 - 160) / 2 = 550, so the symbol is placed near that line
               // at 490.
               holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,490,160,160);

               holder.fndLayout_1.moveChildView(holder.ivHumi, 1350,1040,160,160);
               holder.fndLayout_1.moveChildView(holder.ivPpm, 650,1555,160,160);
               holder.fndLayout_1.moveChildView(holder.ivLux, 1375,1555,160,160);

               // Large cells use text size 350 and the two bottom cells use 160, so four-digit
               // values fit in the narrower 500-unit cells.
               holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
               holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
               holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 160f);
               holder.fndLayout_1.setScale_TextSize(holder.fndLux, 160f);

               //YK COOLER 전용 오버랩 테이블
               holder.yk_Table.setVisibility(View.VISIBLE);
               holder.yk_00.setVisibility(View.VISIBLE);
               holder.yk_01.setVisibility(View.VISIBLE);
               holder.yk_10.setVisibility(View.VISIBLE);
               holder.yk_11.setVisibility(View.VISIBLE);
               holder.yk_20.setVisibility(View.VISIBLE);
               holder.yk_21.setVisibility(View.VISIBLE);
            }
            break;
            case "FOX-I102-C1":
            case "DSFOX-SLR30":
            case "DSFOX-SLR40":
            case "EZIN-23":
            case "EZIN-33":
            case "FOX-2001CC":
            case "FOX-2003SJ":
            case "FOX-703SJR":
            case "DSFOX-TCI":
            case "DSFOX-TPI":
            case "FOX-I300N":
            case "EZIN-23S":
            case "EZIN-33S":
            case "EZIN-PRO":
            case "FOX-I102-C1YK":
            case "EZIN-23_Zero":
            case "DSFOX-CL30":
            case "DSFOX-GH30":
            case "DSFOX-MR20":
            case "DSFOX-TC10":
            case "DSFOX-TC20":
            case "DSFOX-TP10":
            case "DSFOX-TP20":
            case "DSFOX-XR10":
            case "FOX-I100":
            case "FOX-I102":
            case "FOX-I300": {
                    // This is the single-value layout. One cell spans y 350 to 1880 (350 + 1530),
                    // and its symbol is centred at 980 + 80 = 1060, close to the cell's middle at
                    // 1115.
                    holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd1);
                    // The start/stop button shows only for models in this group. Its image is
                    // chosen later from the item's run or relay1 value.
                    holder.btnStop.setVisibility(View.VISIBLE);
                    holder.swRelay1.setVisibility(View.GONE);
                    holder.swRelay2.setVisibility(View.GONE);
                    holder.fndTemp.setVisibility(View.VISIBLE);
                    holder.fndHumi.setVisibility(View.GONE);
                    holder.fndPpm.setVisibility(View.GONE);
                    holder.fndLux.setVisibility(View.GONE);
                    holder.ivTemp.setVisibility(View.VISIBLE);
                    holder.ivHumi.setVisibility(View.GONE);
                    holder.ivPpm.setVisibility(View.GONE);
                    holder.ivLux.setVisibility(View.GONE);
                    holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,1530); //가운데에 FND1개만
                    holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,980,160,160);
                    holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);

                    holder.yk_Table.setVisibility(View.GONE);
                    holder.yk_00.setVisibility(View.GONE);
                    holder.yk_01.setVisibility(View.GONE);
                    holder.yk_10.setVisibility(View.GONE);
                    holder.yk_11.setVisibility(View.GONE);
                    holder.yk_20.setVisibility(View.GONE);
                    holder.yk_21.setVisibility(View.GONE);
                    break;
                }
            case "CNT-2001FR":
            case "CNT-7000TT":
            case "CNT-P100":
            case "FOX-2000TR":
            case "FOX-2002CC":
            case "FOX-2003CC":
            case "FOX-7ND":
            case "FOX-7CR5":
            case "FOX-7NR5":
            case "FOX-7PR5": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd1);
                holder.btnStop.setVisibility(View.GONE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.GONE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.GONE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 1530);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 980, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "CNT-500R":
            case "CNT-DR100":
                //fnd안에 표시할 텍스트의 3가지 행 구성
                {
                    // This is the three-row layout. The rows start at y 350, 860 and 1370, each
                    // 510 high, so they step by exactly 510 and together end at 1880, like the
                    // single cell.
                    holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd3);
                    holder.swRelay1.setVisibility(View.GONE);
                    holder.swRelay2.setVisibility(View.GONE);
                    holder.fndTemp.setVisibility(View.VISIBLE);
                    holder.fndHumi.setVisibility(View.VISIBLE);
                    holder.fndPpm.setVisibility(View.VISIBLE);
                    holder.fndLux.setVisibility(View.GONE);
                    holder.ivTemp.setVisibility(View.VISIBLE);
                    holder.ivHumi.setVisibility(View.VISIBLE);
                    holder.ivPpm.setVisibility(View.VISIBLE);
                    holder.ivLux.setVisibility(View.GONE);
                    // In this layout the second row carries a different symbol image than its
                    // default one.
                    holder.ivHumi.setImageResource(R.drawable.conotec_simbol_bar);
                    holder.btnStop.setVisibility(View.GONE);
                    holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,510);
                    holder.fndLayout_1.moveChildView(holder.fndHumi, 120,860,1150,510);
                    holder.fndLayout_1.moveChildView(holder.fndPpm, 120,1370,1150,510);
                    holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,480,160,160);
                    holder.fndLayout_1.moveChildView(holder.ivHumi, 1350,980,160,160);
                    holder.fndLayout_1.moveChildView(holder.ivPpm, 1350,1470,160,160);
                    holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 350f);

                    holder.yk_Table.setVisibility(View.GONE);
                    holder.yk_00.setVisibility(View.GONE);
                    holder.yk_01.setVisibility(View.GONE);
                    holder.yk_10.setVisibility(View.GONE);
                    holder.yk_11.setVisibility(View.GONE);
                    holder.yk_20.setVisibility(View.GONE);
                    holder.yk_21.setVisibility(View.GONE);
                    break;
                }
            case "CNT-P400":
            case "CNT-P410":
            case "CNT-P500":
            case "CNT-P600":
            case "CNT-P700": {
                // This is the two-row layout. The rows start at y 350 and 1120, each 770 high (350
                // + 770 = 1120), so both rows together again end at 1880.
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.GONE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.VISIBLE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.GONE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                // fndPpm shows the unit label of the second value
                holder.fndPpm.setTextColor(Color.parseColor("#9cb63c"));
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                // Here fndPpm takes the small symbol slot beside the second row, 160 by 160, and
                // holds a unit text sized 100 instead of an image.
                holder.fndLayout_1.moveChildView(holder.fndPpm, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 100f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "CNT-WJ24":
            case "FOX-300-2S":
            case "CNT-TMC100":
            case "FOX-300AR":
            case "FOX-300JR":
            case "FOX-301AR":
            case "FOX-301JR":
            case "FOX-2SHAR":
            case "FOX-2SHTR":
            case "FOX-8300R":
            case "FOX-8301R":
            case "FOX-8302R":
            case "FOX-9302R":
            case "FOX-300JSHR":
            case "FOX-1SHR":
            case "FOX-302R":
            case "FOX-2SHR": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.GONE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "FOX-2005SR": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.GONE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                // The second row of this model shows the temperature symbol instead of the
                // humidity one.
                holder.ivHumi.setImageResource(R.drawable.conotec_simbol_temp);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            // For these models the second row holds a temperature set value, so it uses the
            // temperature symbol.
            case "FOX-I200N": //fndtemp는 온도, fndHumi는 온도설정값.
            case "FOX-I200": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.VISIBLE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                holder.ivHumi.setImageResource(R.drawable.conotec_simbol_temp);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "CNT-TM100":
                {
                    // This case sets no background, so the row keeps whatever background the
                    // recycled view last had.
                    holder.swRelay1.setVisibility(View.GONE);
                    holder.swRelay2.setVisibility(View.GONE);
                    holder.fndTemp.setVisibility(View.VISIBLE);
                    holder.fndHumi.setVisibility(View.VISIBLE);
                    holder.fndPpm.setVisibility(View.VISIBLE);
                    holder.fndLux.setVisibility(View.VISIBLE);
                    holder.ivTemp.setVisibility(View.VISIBLE);
                    holder.ivHumi.setVisibility(View.VISIBLE);
                    holder.ivPpm.setVisibility(View.GONE);
                    holder.ivLux.setVisibility(View.GONE);
                    holder.btnStop.setVisibility(View.GONE);
                    holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,560);
                    holder.fndLayout_1.moveChildView(holder.fndHumi, 120,900,1150,560);
                    holder.fndLayout_1.moveChildView(holder.fndPpm, 120,1460,500,420);
                    holder.fndLayout_1.moveChildView(holder.fndLux, 855,1460,500,420);
                    holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,490,160,160);
                    holder.fndLayout_1.moveChildView(holder.ivHumi, 1350,1040,160,160);
                    holder.fndLayout_1.moveChildView(holder.ivPpm, 650,1555,160,160);
                    holder.fndLayout_1.moveChildView(holder.ivLux, 1375,1555,160,160);
                    holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 160f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndLux, 160f);

                    holder.yk_Table.setVisibility(View.GONE);
                    holder.yk_00.setVisibility(View.GONE);
                    holder.yk_01.setVisibility(View.GONE);
                    holder.yk_10.setVisibility(View.GONE);
                    holder.yk_11.setVisibility(View.GONE);
                    holder.yk_20.setVisibility(View.GONE);
                    holder.yk_21.setVisibility(View.GONE);
                    break;
                }
            case "AOC-300P":
                {
                    holder.btnStop.setVisibility(View.GONE);
                    holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd3);
                    holder.swRelay1.setVisibility(View.GONE);
                    holder.swRelay2.setVisibility(View.GONE);
                    holder.fndTemp.setVisibility(View.VISIBLE);
                    holder.fndHumi.setVisibility(View.VISIBLE);
                    holder.fndPpm.setVisibility(View.VISIBLE);
                    holder.fndLux.setVisibility(View.GONE);
                    holder.ivTemp.setVisibility(View.VISIBLE);
                    holder.ivHumi.setVisibility(View.VISIBLE);
                    holder.ivPpm.setVisibility(View.VISIBLE);
                    holder.ivLux.setVisibility(View.GONE);
                    // This model relabels the second and third rows with the temperature and
                    // humidity symbols.
                    holder.ivHumi.setImageResource(R.drawable.conotec_simbol_temp);
                    holder.ivPpm.setImageResource(R.drawable.conotec_simbol_humi);
                    holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 510);
                    holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 860, 1150, 510);
                    holder.fndLayout_1.moveChildView(holder.fndPpm, 120, 1370, 1150, 510);
                    holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 480, 160, 160);
                    holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 980, 160, 160);
                    holder.fndLayout_1.moveChildView(holder.ivPpm, 1350, 1470, 160, 160);
                    holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                    holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 350f);

                    holder.yk_Table.setVisibility(View.GONE);
                    holder.yk_00.setVisibility(View.GONE);
                    holder.yk_01.setVisibility(View.GONE);
                    holder.yk_10.setVisibility(View.GONE);
                    holder.yk_11.setVisibility(View.GONE);
                    holder.yk_20.setVisibility(View.GONE);
                    holder.yk_21.setVisibility(View.GONE);
                    break;
                }
            case "DSFOX-DW10": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd3);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.VISIBLE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.VISIBLE);
                holder.ivLux.setVisibility(View.GONE);
                holder.ivPpm.setImageResource(R.drawable.conotec_simbol_bar);
                holder.btnStop.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 510);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 860, 1150, 510);
                holder.fndLayout_1.moveChildView(holder.fndPpm, 120, 1370, 1150, 510);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 480, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 980, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivPpm, 1350, 1470, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            // This case also leaves the background untouched.
            case "FOX-8STC": {
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.VISIBLE);
                holder.fndLux.setVisibility(View.VISIBLE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.VISIBLE);
                holder.ivLux.setVisibility(View.VISIBLE);
                holder.btnStop.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,560);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120,900,1150,560);
                holder.fndLayout_1.moveChildView(holder.fndPpm, 120,1460,500,420);
                holder.fndLayout_1.moveChildView(holder.fndLux, 855,1460,500,420);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,490,160,160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350,1040,160,160);
                holder.fndLayout_1.moveChildView(holder.ivPpm, 650,1555,160,160);
                holder.fndLayout_1.moveChildView(holder.ivLux, 1375,1555,160,160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 160f);
                holder.fndLayout_1.setScale_TextSize(holder.fndLux, 160f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "FOX-I500": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.VISIBLE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            case "CNT-DPC": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd2);
                holder.btnStop.setVisibility(View.GONE);
                holder.swRelay1.setVisibility(View.GONE);
                holder.swRelay2.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.VISIBLE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.VISIBLE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                // Both rows of this model use the bar symbol.
                holder.ivTemp.setImageResource(R.drawable.conotec_simbol_bar);
                holder.ivHumi.setImageResource(R.drawable.conotec_simbol_bar);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                holder.fndLayout_1.moveChildView(holder.ivHumi, 1350, 1360, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
                holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            // The relay switches are not touched here, so their visibility stays as the recycled
            // row left it. Their checked state is set in the value switch.
            case "FOX-2001CC_R2": {
                holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd1);
                holder.btnStop.setVisibility(View.GONE);
                holder.fndTemp.setVisibility(View.VISIBLE);
                holder.fndHumi.setVisibility(View.GONE);
                holder.fndPpm.setVisibility(View.GONE);
                holder.fndLux.setVisibility(View.GONE);
                holder.ivTemp.setVisibility(View.VISIBLE);
                holder.ivHumi.setVisibility(View.GONE);
                holder.ivPpm.setVisibility(View.GONE);
                holder.ivLux.setVisibility(View.GONE);
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 1530);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 980, 160, 160);
                holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);

                holder.yk_Table.setVisibility(View.GONE);
                holder.yk_00.setVisibility(View.GONE);
                holder.yk_01.setVisibility(View.GONE);
                holder.yk_10.setVisibility(View.GONE);
                holder.yk_11.setVisibility(View.GONE);
                holder.yk_20.setVisibility(View.GONE);
                holder.yk_21.setVisibility(View.GONE);
                break;
            }
            default:
            break;
        }
        // From here on every item that passed the lookups gets its name and tags, including
        // unknown models.
        holder.tcname_textView.setText((String)itemMap.get("name"));
        // The button tag carries the raw addr object. The relay tags are derived from it: relay1
        // is addr + 100 (addr 5 gives tag 105) and relay2 is addr itself, so one handler can tell
        // the two relays apart. addr must parse as an integer or this line throws.
        holder.btnStop.setTag(itemMap.get("addr")); //시동버튼의 tag = addr
        holder.swRelay1.setTag(Integer.parseInt(itemMap.get("addr").toString()) + 100);  //relay1 의 tag = addr+100
        holder.swRelay2.setTag(itemMap.get("addr"));

        //=====connection 모드에 따른 offline icon을 조절
       if((Boolean) itemMap.get("isConnected"))
       {
           holder.offlineImageView.setVisibility(View.VISIBLE);
           holder.offlineImageView.setImageResource(R.drawable.conotec_connection);
           holder.progressBar.setVisibility(View.GONE);
       }
       else
       {
           // While a connection is in progress, the progress view replaces the icon and the last
           // values stay on screen.
           if((Boolean) itemMap.get("isProcessing"))
           {
               holder.offlineImageView.setVisibility(View.GONE);
               holder.progressBar.setVisibility(View.VISIBLE);
           }
           else
           {
               holder.offlineImageView.setVisibility(View.VISIBLE);
               holder.offlineImageView.setImageResource(R.drawable.conotec_disconnection);
               holder.progressBar.setVisibility(View.GONE);

               // A disconnected device shows placeholders in all four cells and returns before the
               // value switch, so outputs stay cleared and the button image is left unchanged.
               holder.fndTemp.setText("----");
               holder.fndHumi.setText("----");
               holder.fndPpm.setText("----");
               holder.fndLux.setText("----");
               return convertView;
           }
       }
       //=========================
        if(model_index < 0)
            return convertView;
       // FND values and outputs per model
       switch(_model_list.get(model_index))
       {
            case "YK-COOLER": {
                    holder.fndTemp.setText(itemMap.get("temp").toString());
                    holder.fndPpm.setText(itemMap.get("ppm").toString());
                    holder.fndLux.setText(itemMap.get("lux").toString());
                    // run is compared with the Integer 0 or 1 through equals, so a run stored as
                    // another type, such as a Long or a String, matches neither branch and the
                    // button keeps its previous image. For this model 0 shows play and 1 shows
                    // stop.
                    if (itemMap.get("run") != null) {
                        if (itemMap.get("run").equals(0))
                            holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                        else if (itemMap.get("run").equals(1))
                            holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    }
                     // Output helpers may replace the row view, so their result is what this
                     // method returns.
                     convertView = view_YK_COOLER_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                             , Integer.parseInt(itemMap.get("error").toString()), Integer.parseInt(itemMap.get("v1").toString())
                             , Integer.parseInt(itemMap.get("v2").toString()), Integer.parseInt(itemMap.get("v3").toString())
                             , Integer.parseInt(itemMap.get("v4").toString()));
                }
                    break;
            case "FOX-I102-C1":
            case "FOX-I102-C1YK": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I102_C1_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("output2").toString()), Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "CNT-2001FR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2001FR_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "DSFOX-SLR30":
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_SLR30_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
                break;
            case "DSFOX-SLR40":
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_SLR40_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
                break;
            case "CNT-7000TT": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_7000TT_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "EZIN-23": {
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_EZIN33_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "EZIN-33":
            case "EZIN-23S":
            case "EZIN-33S":
            case "EZIN-PRO": {
                if (itemMap.get("run") != null) {
                    // These models use the opposite mapping to most others: run 0 shows stop and
                    // run 1 shows play.
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_EZIN33_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "CNT-500R": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_500R_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "CNT-P100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_P100_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "CNT-P400":
            case "CNT-P410":
            case "CNT-P500":
            case "CNT-P600":
            case "CNT-P700": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                // unit label by sensor type
                switch (Integer.parseInt(itemMap.get("temptype").toString())) {
                    case 9:
                    case 13:
                    case 14:
                        holder.fndPpm.setText("mV");
                        break;
                    case 10:
                    case 11:
                    case 12:
                        holder.fndPpm.setText("V");
                        break;
                    default:
                        holder.fndPpm.setText("\u2103");
                        break;
                }
                convertView = view_P700_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "CNT-WJ24": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_WJ24_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "FOX-2000TR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2000TR_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "FOX-2001CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                // relay1 is compared with Boolean true or false. true shows the stop image and
                // false shows play, and other types leave the image as it was.
                if (itemMap.get("relay1") != null) {
                    if (itemMap.get("relay1").equals(true))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("relay1").equals(false))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "FOX-2002CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2002CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            case "FOX-2003CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2003CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            case "FOX-2003SJ": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("relay1") != null) {
                    if (itemMap.get("relay1").equals(true))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("relay1").equals(false)) //true가 동작 false가 정지
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                convertView = view_2003SJ_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "FOX-2005SR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_2005S_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            case "FOX-300-2S":
            case "FOX-300AR":
            case "FOX-300JR":
            case "FOX-2SHTR":
            case "FOX-8300R":
            case "FOX-300JSHR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_300_Serise_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            case "FOX-703SJR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("relay1") != null) {
                    if (itemMap.get("relay1").equals(true))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("relay1").equals(false))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                convertView = view_7ND_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "FOX-7ND": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_7ND_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            case "CNT-TMC100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_TMC100_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString())
                        , Integer.parseInt(itemMap.get("state").toString()));
            }
                break;
            case "DSFOX-TCI":
            case "DSFOX-TPI": {
                // These models fill only the temperature cell and have no output helper, so their
                // output labels stay blank.
                holder.fndTemp.setText(itemMap.get("temp").toString());
            }
                break;
            case "FOX-301AR":
            case "FOX-301JR":
            case "FOX-8301R": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_301_Serise_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            case "FOX-2SHAR":
            case "FOX-2SHR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_2SHR_Output(convertView, Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            case "FOX-8302R":
            case "FOX-9302R":
            case "FOX-302R": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_302_Serise_Output(convertView, Integer.parseInt(itemMap.get("temptype").toString())
                        , Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("humitype").toString())
                        , Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            case "FOX-I200N": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I200N_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "FOX-I300N": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I300N_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "CNT-DR100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_DR100_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("input").toString()));
            }
                break;
            // This model fills all four cells and calls no output helper.
            case "CNT-TM100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                holder.fndLux.setText(itemMap.get("lux").toString());
            }
                break;
            case "AOC-300P":
            {
                    holder.fndTemp.setText(itemMap.get("temp").toString());
                    holder.fndHumi.setText(itemMap.get("humi").toString());
                    holder.fndPpm.setText(itemMap.get("ppm").toString());

                    convertView = view_AOC300P_Output(convertView,  Integer.parseInt(itemMap.get("input").toString()), Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "EZIN-23_Zero": {
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_EZIN23_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "DSFOX-CL30": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_CL30_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "DSFOX-DW10": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_DW10_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "DSFOX-GH30": {
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_GH30_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "DSFOX-MR20":
                {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_MR20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "DSFOX-TC10":
            case "DSFOX-TP10":
            case "DSFOX-XR10": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TC10_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "DSFOX-TC20": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TC20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "DSFOX-TP20": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TP20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            case "FOX-1SHR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                // This model passes humidity output and error to the same helper other models use
                // for temperature.
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            case "FOX-7CR5":
            case "FOX-7NR5":
            case "FOX-7PR5": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                //수신버퍼의 W2(1)-=> 객체map의 tempOutput, W2(2)-=> 객체map의 tempError
                convertView = view_7xR5_Series_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            case "FOX-8STC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                holder.fndLux.setText(itemMap.get("lux").toString());
                convertView = view_8STC_Output(convertView, Integer.parseInt(itemMap.get("checkbox").toString())
                        , Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "FOX-I100":
            {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }

                convertView = view_I100_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "FOX-I102": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I102_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("output2").toString()), Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            case "FOX-I200": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                if (itemMap.get("run") != null) {
                    // This model also inverts the mapping: run 0 shows stop and run 1 shows play.
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                convertView = view_I200_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "FOX-I300": {
                holder.fndTemp.setText(itemMap.get("temp").toString());

                if (itemMap.get("run") != null) {
                    // Here run 1 shows play and run 0 shows stop.
                    if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I300_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            case "FOX-I500": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                // Five integer fields feed this output helper, so every one of them must be
                // present and numeric.
                convertView = view_I500_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("output2").toString()), Integer.parseInt(itemMap.get("input").toString())
                        , Integer.parseInt(itemMap.get("input2").toString()), Integer.parseInt(itemMap.get("humitype").toString()));
            }
                break;
            case "CNT-DPC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());

                convertView = view_DPC_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                );
            }
            break;
            case "FOX-2001CC_R2": {
                holder.fndTemp.setText(itemMap.get("temp").toString());

                // The relay switches take their checked state only when the value is present. A
                // missing value leaves the recycled switch state, and a present value must be a
                // Boolean or the cast throws.
                if(itemMap.get("relay1") != null)
                    holder.swRelay1.setChecked((Boolean) itemMap.get("relay1"));
                if(itemMap.get("relay2") != null)
                  holder.swRelay2.setChecked((Boolean) itemMap.get("relay2"));
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            default:
                break;
        }

       return convertView;
    }
}
