/*
 * Binds device-controller records to the rows of an expandable list and draws each record's
 * readings, connection state and output states on a panel laid out for its model. Records live in
 * a SparseArray of groups, and each group is a map whose values are ObjectMap items. getChildView
 * takes the item at the row's position, finds its model name through the item's "modelidx" in a
 * string-array resource, places the reading texts and icons for that model, then calls one
 * view_*_Output helper that labels and highlights up to ten output cells. The helpers write
 * through the holder field that getChildView has just assigned, and most of them share a refresh
 * counter, so a row alternates between an output page and an alarm page over successive binds.
 * Button and switch listeners find the touched record in the first group and pass its id, address,
 * model index, index and a run code to the value-change listener, which must be registered through
 * set_Start_Stop_Btn_Listener before any of them fires.
 */
package com.veldanex.nemoahn.conotec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ssomai.android.scalablelayout.ScalableLayout;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.ObjectMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only child rows carry content: each group header is given zero height, and every child row is
 * one record drawn by getChildView.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    /**
     * Used to inflate row layouts and, in the constructor, to read the model-name array.
     */
    private Context context;
    /**
     * Layout inflated for each child row. It must contain every view id that getChildView looks
     * up, because the results are cast and used without null checks.
     */
    private int resource;
    /**
     * Receives every command the click listeners build. No listener checks it for null, so
     * set_Start_Stop_Btn_Listener has to run before a row can be touched.
     */
    private ConotecSetvalueChangeListener m_SetValueChangeListener;
    /**
     * Kept by reference, not copied. Child position i means the i-th value in the group map's
     * iteration order, not the value stored under key i. The map's ordering therefore decides
     * which record each row shows and which record the listeners act on.
     */
    private SparseArray<Map<Integer, ObjectMap>> _listItems;
    /**
     * An item's "modelidx" is an index into this list. The name found there selects the case in
     * both model switches of getChildView and the command format in the listeners.
     */
    private List<String> _model_list;

	// counts display refreshes so the output cells alternate between two pages of signals
	private int m_nDisplay_Output_Cycle = 0;
	// counts I500 refreshes on its own, since that model cycles through more pages than the shared counter reaches
	private int m_nDisplay_I500_Cycle = 0;

    /**
     * Stores the caller's SparseArray itself. Later changes to it or to its maps appear once the
     * list is redrawn and getChildView runs again.
     */
    public ListAdapterConotecFnd(Context context, int resource, SparseArray<Map<Integer, ObjectMap>> listItems) {
        this.context = context;
        this.resource = resource;
        this._listItems = listItems;
        // Arrays.asList wraps the resource array in a fixed-size list. A "modelidx" outside its
        // range makes get throw wherever the index is looked up.
        this._model_list = Arrays.asList(context.getResources().getStringArray(R.array.conotec_model_list));
    }

    @Override
    public int getGroupCount() {
        // One group per key in the SparseArray.
        return this._listItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Copies the group's values into a list only to count them, so the result equals the map's
        // size. valueAt takes an index in ascending key order, so group position 0 is the smallest
        // key.
        return new ArrayList<>(this._listItems.valueAt(groupPosition).values()).size();
    }

    /**
     * Group rows carry no content of their own.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	// Inflates the header only when the list offers no recycled view.
    	if (convertView == null) {
    		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		// Inflated without a parent, so the header gets no layout parameters from a container
    		// at this point.
    		convertView = layoutInflater.inflate(R.layout.gateway_list_group, null);
    	}
    	// The caption view must exist in the group layout. Its text is never set here.
    	StyledTextView groupTextView = convertView.findViewById(R.id.groupTextView);
    	// Height 0 leaves the header with no visible height, so the expanded children appear
    	// without a header above them. groupPosition and isExpanded are not used.
    	groupTextView.setHeight(0);
    	return convertView;
    }

    /**
     * Handles the push button. The button's tag is the child position set in getChildView, and the
     * position is always resolved against the first group, whatever group the row belongs to.
     */
    private View.OnClickListener OnPushClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            // keyAt(0) picks the group with the smallest key. The null check covers a key mapped
            // to a null map.
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            // values() order gives the same position numbering that getChildView used when the row
            // was bound.
            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            // The tag is unboxed to int, so it must be an Integer. This cast runs outside the try
            // block.
            final int nPos = (int) view.getTag();
            ObjectMap _item = null;
            // A position past the end of the list throws inside the try, and the click is dropped
            // without a command.
            try {
                _item = _datas.get(nPos);
                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            // The id is sent as text. A missing "id" key makes toString throw here, and the click
            // handler fails.
            String szId = _item.get("id").toString();
            // The push command carries only the id. Address, model and run state are not part of
            // it.
            m_SetValueChangeListener.ChangePuchSetting(szId);

        }
    };

    /**
     * Handles the start/stop button. getChildView tags that button with the item's own "addr"
     * object, which is what the lookup below matches.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            // Like the push handler, this searches only the first group's records.
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            // Unboxing the tag requires the "addr" object to be an Integer. Any other type throws
            // here, before the search.
            final int nCurAddr = (int) view.getTag();
            ObjectMap _item = null;
            try {
                // the item whose "addr" is the very object stored as the view's tag
                for (ObjectMap nAddr : _datas) {
                    if (view.getTag() == nAddr.get("addr")) {
                        _item = nAddr;
                        break;
                    }
                }

                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            String szRun = "";
            // The model index decides whether the command is built from the relay flag or from the
            // run value.
            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            // For these two models the command inverts the record's relay1 text: "true" sends "0"
            // and "false" sends "1". Any other text, such as a relay1 that is not a Boolean,
            // leaves szRun empty.
            if("FOX-2001CC".equals(_model_list.get(nModelIdx)) || "FOX-2003SJ".equals(_model_list.get(nModelIdx))) {
                if(_item.get("relay1").toString().equals("true")) {
                    szRun = "0";
                }
                else if(_item.get("relay1").toString().equals("false")) {
                    szRun = "1";
                }
            }
            else {
                // Every other model sends its current run value unchanged as text. A record
                // without "run" throws here and the click fails.
                szRun = _item.get("run").toString();
            }

            // The array has six slots, but the code fills only five. The receiver sees index 5 as
            // null.
            String[] btnDataList = new String[6];
            // The order is fixed for the receiver: id, addr, modelidx, idx, run code. The same
            // layout is built by both relay handlers below.
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            // The address passed first is the unboxed tag, which for this button equals the
            // record's addr.
            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);

        }
    };

    /**
     * Builds relay commands from checked-state changes. It matches the tag against "addr" in the
     * same way as the start/stop handler.
     */
    private CompoundButton.OnCheckedChangeListener RelayChangedEventListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // This handler also searches only the first group's records.
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            // The cast requires an Integer tag. Relay 1 carries addr + 100 and relay 2 carries the
            // addr object.
            final int nCurAddr = (int) compoundButton.getTag();
            ObjectMap _item = null;
            try {
                // the item whose "addr" is the very object stored as the button's tag
                for (ObjectMap nAddr : _datas) {
                    if (compoundButton.getTag() == nAddr.get("addr")) {
                        _item = nAddr;
                        break;
                    }
                }

                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            String szRun = "";

            // A missing or non-numeric "modelidx" throws NumberFormatException or
            // NullPointerException outside the try.
            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            // Only the two-relay model gets relay-specific codes. Other models send their run
            // value as text.
            if("FOX-2001CC_R2".equals(_model_list.get(nModelIdx))) {
                szRun = "1";
                // "0" is sent when the chosen relay is currently on, and "1" when it is off.
                final String szValue = "0";
                // A tag above 100 is read as relay 1, because getChildView tags that switch with
                // addr + 100. For addr 5, switch 1 carries 105 and takes this branch, while switch
                // 2 carries 5 and takes the relay2 branch.
                if (100 < nCurAddr) {
                    // Compares the relay's text form. Boolean true prints "true", and anything
                    // other than the two Boolean texts leaves the code empty.
                    if (_item.get("relay1").toString().equals("true")) {
                        szRun = szValue;
                    } else if (_item.get("relay1").toString().equals("false")) {
                        szRun = "1";
                    } else {
                        szRun = "";
                    }
                } else {
                    // Relay 2 reuses the same "0"/"1" codes as relay 1 in this handler, so the
                    // receiver tells the two apart only by the address argument.
                    if (_item.get("relay2").toString().equals("true")) {
                        szRun = szValue;
                    } else if (_item.get("relay2").toString().equals("false")) {
                        szRun = "1";
                    } else {
                        szRun = "";
                    }
                }
            }
            else {
                // For other models the run value is sent unchanged.
                szRun = _item.get("run").toString();
            }

            // Same five-field layout as the start/stop handler. The sixth slot stays null.
            String[] btnDataList = new String[6];
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            // The first argument is the raw tag, so relay 1 reports addr + 100.
            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);

        }
    };

    /**
     * Click handler shared by both relay switches, which it tells apart by view id. getChildView
     * attaches it to both switches when a row is inflated.
     */
    private View.OnClickListener RelayClickEventListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // This handler also searches only the first group, whichever group the row is in.
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            // Both switch tags are Integers: relay 1 gets a freshly added addr + 100 and relay 2
            // gets the addr object. The cast therefore succeeds only if addr itself is an Integer.
            final int nCurAddr = (int) view.getTag();
            // The id is compared with the relay-1 switch. Any other view using this listener is
            // treated as relay 2.
            final boolean bRelay1 = (view.getId() == R.id.relayswitch1);
            ObjectMap _item = null;
            try {
                for (ObjectMap nAddr : _datas) {
                    // Relay 1's tag carries 100 extra, so 100 is taken off before comparing. For
                    // addr 5, switch 1 carries 105 and matches the record whose addr parses to 5,
                    // while switch 2 carries 5 and matches directly. Every record checked before
                    // the match must have a numeric addr, otherwise the parse throws and the catch
                    // drops the click.
                    if (Integer.parseInt(nAddr.get("addr").toString()) == (bRelay1 ? nCurAddr - 100 : nCurAddr)) {
                        _item = nAddr;
                        break;
                    }
                }

                // No matching record means no command is sent.
                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            String szRun = "";

            // The model index selects relay-specific codes or the plain run value.
            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            // For the two-relay model, relay 1 sends "0" when currently on and "1" when off, and
            // relay 2 sends "10" and "11". The leading 1 keeps relay 2's codes apart from relay
            // 1's. A relay flag that prints as neither "true" nor "false" leaves the code empty.
            if("FOX-2001CC_R2".equals(_model_list.get(nModelIdx))) {
                if (bRelay1) {
                    if (_item.get("relay1").toString().equals("true")) {
                        szRun = "0";
                    } else if (_item.get("relay1").toString().equals("false")) {
                        szRun = "1";
                    }
                } else {
                    if (_item.get("relay2").toString().equals("true")) {
                        szRun = "10";
                    } else if (_item.get("relay2").toString().equals("false")) {
                        szRun = "11";
                    }
                }
            }
            else {
                // Other models reaching this handler send the record's run value as text.
                szRun = _item.get("run").toString();
            }

            // Same five-field layout as the other handlers. The sixth slot stays null.
            String[] btnDataList = new String[6];
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            // nCurAddr is the raw tag, so for relay 1 the receiver gets addr + 100 as the first
            // argument, while btnDataList[1] still holds the plain addr text.
            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);
        }
    };
   /**
    * Set by getChildView on every call and read by every view_*_Output helper. A helper therefore
    * affects the row being bound only when it is called after that assignment and before the next
    * getChildView call. No helper receives the holder as a parameter.
    */
   private ConotecViewHolder holder;

   /**
    * Builds or reuses a row, selects the record by position, lays out the reading panel by model,
    * sets tags, shows the connection state, then writes readings and output cells. A record with
    * no connection and no isProcessing flag returns early with placeholder texts, so neither the
    * reading switch nor any output helper runs for it, and the shared page counters do not advance
    * on that bind.
    */
   @Override
   public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

      // First use of a row view: look up every child view once and keep the references in a new
      // holder stored as the view's tag.
      if (convertView == null) {
         LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // Uses the layout id given to the constructor, inflated without a parent.
         convertView = infalInflater.inflate(resource, null);
         holder = new ConotecViewHolder();
         // Receives the record's "name" on every bind.
         holder.tcname_textView = (TextView) convertView.findViewById(R.id.tvControlName);

         // The connection icon and the progress bar share one position; the connection branch
         // below shows exactly one of them.
         holder.offlineImageView = (ImageView) convertView.findViewById(R.id.cellConnected);
         holder.progressBar = convertView.findViewById(R.id.cellProgressBar);

         holder.btnPush = (Button) convertView.findViewById(R.id.btnPush);
         // These tags are first set when the row is inflated; the push button's tag is reset to
         // childPosition on every bind. For any item that reaches the tag
         // assignments after the first switch, they are replaced with the device address, so a
         // click listener sees childPosition only on rows that returned early.
         holder.btnPush.setTag(childPosition);
         // The push listener is attached only once, when the row is first inflated.
         holder.btnPush.setOnClickListener(OnPushClickListener);

         holder.btnStop = (Button) convertView.findViewById(R.id.btnStartStop);
         // The start/stop button begins hidden. Each model case in the layout switch then shows or
         // hides it.
         holder.btnStop.setTag(childPosition);
         holder.btnStop.setOnClickListener(OnClickListener);
         // Its tag is replaced with the record's addr object on every bind that passes the
         // position checks.
         holder.btnStop.setVisibility(View.GONE);

         // Every reading text and icon is placed inside this ScalableLayout by moveChildView in
         // the model switch, so their XML positions are overwritten on each bind.
         holder.fndLayout_1 = (ScalableLayout)convertView.findViewById(R.id.fnd_4);

         holder.swRelay1 = (Switch) convertView.findViewById(R.id.relayswitch1);
       // Relay 1 is later re-tagged with addr + 100, which is how the shared relay listener tells
       // its target apart from relay 2.
       holder.swRelay1.setTag(childPosition);
         // Both relay switches share one click listener, which reads the view id to know which
         // relay was pressed.
         holder.swRelay1.setOnClickListener(RelayClickEventListener);
        holder.swRelay2 = (Switch) convertView.findViewById(R.id.relayswitch2);
        holder.swRelay2.setTag(childPosition);
        holder.swRelay2.setOnClickListener(RelayClickEventListener);

         // The four reading texts; only the ones each model case makes visible are shown.
         holder.fndTemp = (TextView) convertView.findViewById(R.id.cellValue4_1);
         holder.fndHumi = (TextView) convertView.findViewById(R.id.cellValue4_2);
         holder.fndPpm = (TextView) convertView.findViewById(R.id.cellValue4_3);
         holder.fndLux = (TextView) convertView.findViewById(R.id.cellValue4_4);
        // Placeholder until a reading is written. The offline branch writes the same text back.
        holder.fndTemp.setText("----");
        holder.fndHumi.setText("----");
        holder.fndPpm.setText("----");
        holder.fndLux.setText("----");

        // Unit icons beside the readings. Some model cases swap their images.
        holder.ivTemp = (ImageView) convertView.findViewById(R.id.ivSimbolTemp);
        holder.ivHumi = (ImageView) convertView.findViewById(R.id.ivSimbolHumi);
        holder.ivPpm = (ImageView) convertView.findViewById(R.id.ivSimbolPpm);
        holder.ivLux = (ImageView) convertView.findViewById(R.id.ivSimbolLux);

        // The ten output cells shared by every helper. Each helper sets captions, backgrounds and
        // text colours only for the cells it uses.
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
        // Six cells of an overlay table, written only by view_YK_COOLER_Output. Every other model
        // case hides them.
        holder.yk_00 = (TextView) convertView.findViewById(R.id.YK00);
        holder.yk_01 = (TextView) convertView.findViewById(R.id.YK01);
        holder.yk_10 = (TextView) convertView.findViewById(R.id.YK10);
        holder.yk_11 = (TextView) convertView.findViewById(R.id.YK11);
        holder.yk_20 = (TextView) convertView.findViewById(R.id.YK20);
        holder.yk_21 = (TextView) convertView.findViewById(R.id.YK21);

         // Storing the holder on the view is what lets the recycled branch below find the same
         // child references.
         convertView.setTag(holder);
      }
      else {
         // A recycled row reuses its holder. The cast expects the tag set above, so this view's
         // tag must not be replaced elsewhere.
         holder = (ConotecViewHolder) convertView.getTag();

      }
      // Set again on every bind because a recycled view may have held another position. The push
      // listener resolves it against the first group's values.
      holder.btnPush.setTag(childPosition);
      // Converts the group position to its key, then fetches that key's map.
      int index = _listItems.keyAt(groupPosition);
      Map<Integer, ObjectMap> clist = _listItems.get(index);
      // A null group map leaves the recycled view as it was, with its previous texts.
      if (clist == null)
         return convertView;

      // Child position i is the i-th value in the map's iteration order.
      List<ObjectMap> new_list = new ArrayList<>(clist.values());
      ObjectMap itemMap;
      try {
         // An out-of-range position is caught, and the row is returned unchanged.
         itemMap = new_list.get(childPosition);
         if (itemMap == null)
            return convertView;
      } catch (Exception e) {
         return convertView;
      }

       // Captions are cleared on every bind, so a helper that labels fewer cells than the previous
       // user of this recycled view leaves no stale captions. Backgrounds and colours are left for
       // the helpers to set.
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

       // A missing or non-numeric "modelidx" throws here, outside any catch, so the exception
       // propagates out of getChildView.
       int model_index = Integer.parseInt(itemMap.get("modelidx").toString());
       // FND layout per model
       switch(_model_list.get(model_index))
       {
           // Three readings, in a four-cell arrangement: a large first row, and two small cells
           // side by side whose icons are swapped. The humidity row stays hidden, the start/stop
           // button is shown, and the overlay table is made visible.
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

               // The small cells use different symbols than the defaults, because they show the
               // "ppm" and "lux" fields as other quantities.
               holder.ivPpm.setImageResource(R.drawable.conotec_simbol_kg);
               holder.ivLux.setImageResource(R.drawable.conotec_simbol_temp);

               // Arguments are left, top, width and height in the layout's scale units. The wide
               // rows are 560 high at tops 350 and 900, and the small 500-wide cells sit side by
               // side at lefts 120 and 855 on the row at 1460.
               holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,560);
               holder.fndLayout_1.moveChildView(holder.fndHumi, 120,900,1150,560);
               holder.fndLayout_1.moveChildView(holder.fndPpm, 120,1460,500,420);
               holder.fndLayout_1.moveChildView(holder.fndLux, 855,1460,500,420);
               // Icons are 160 square in the column at 1350; the small cells' icons sit just right
               // of each cell, at 650 and 1375.
               holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,490,160,160);

               holder.fndLayout_1.moveChildView(holder.ivHumi, 1350,1040,160,160);
               holder.fndLayout_1.moveChildView(holder.ivPpm, 650,1555,160,160);
               holder.fndLayout_1.moveChildView(holder.ivLux, 1375,1555,160,160);

               // Large rows use text size 350 and the small cells 160.
               holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);
               holder.fndLayout_1.setScale_TextSize(holder.fndHumi, 350f);
               holder.fndLayout_1.setScale_TextSize(holder.fndPpm, 160f);
               holder.fndLayout_1.setScale_TextSize(holder.fndLux, 160f);

               //YK COOLER 전용 오버랩 테이블
               holder.yk_Table.setVisibility(View.VISIBLE);
               // Only this case shows the six overlay cells. Every other case hides them, which
               // matters because rows are recycled across models.
               holder.yk_00.setVisibility(View.VISIBLE);
               holder.yk_01.setVisibility(View.VISIBLE);
               holder.yk_10.setVisibility(View.VISIBLE);
               holder.yk_11.setVisibility(View.VISIBLE);
               holder.yk_20.setVisibility(View.VISIBLE);
               holder.yk_21.setVisibility(View.VISIBLE);
            }
            break;
            // Single-reading models that also show the start/stop button: one temperature row
            // fills the panel.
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
                    // Background with one display area.
                    holder.fndLayout_1.setBackgroundResource(R.drawable.conotec_fnd1);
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
                    // The single row is 1530 high from top 350, and its icon sits at 980, inside
                    // that span.
                    holder.fndLayout_1.moveChildView(holder.fndTemp, 120,350,1150,1530); //가운데에 FND1개만
                    holder.fndLayout_1.moveChildView(holder.ivTemp, 1350,980,160,160);
                    // Same large text size as the multi-row layouts.
                    holder.fndLayout_1.setScale_TextSize(holder.fndTemp, 350f);

                    // Hides the overlay table in case this recycled row last showed the cooler
                    // model.
                    holder.yk_Table.setVisibility(View.GONE);
                    holder.yk_00.setVisibility(View.GONE);
                    holder.yk_01.setVisibility(View.GONE);
                    holder.yk_10.setVisibility(View.GONE);
                    holder.yk_11.setVisibility(View.GONE);
                    holder.yk_20.setVisibility(View.GONE);
                    holder.yk_21.setVisibility(View.GONE);
                    break;
                }
            // Same one-row panel as the previous group, but without the start/stop button.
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
                // These models get no start/stop control, so the button's listener cannot be
                // reached for them.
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
            // Three equal rows: temperature, the "humi" field shown with a different symbol, and
            // ppm.
            case "CNT-500R":
            case "CNT-DR100":
                //fnd안에 표시할 텍스트의 3가지 행 구성
                {
                    // Background with three display areas.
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
                    // The second row's icon is replaced, because this model uses that field for
                    // another quantity.
                    holder.ivHumi.setImageResource(R.drawable.conotec_simbol_bar);
                    holder.btnStop.setVisibility(View.GONE);
                    // Rows are 510 high at tops 350, 860 and 1370, each starting 510 below the
                    // previous one. Icons sit at 480, 980 and 1470.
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
            // Two value rows plus a small unit label in place of the second icon. The second
            // switch writes the label from the record's "temptype".
            case "CNT-P400":
            case "CNT-P410":
            case "CNT-P500":
            case "CNT-P600":
            case "CNT-P700": {
                // Background with two display areas.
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
                // Two rows 770 high at tops 350 and 1120, since 350 + 770 = 1120.
                holder.fndLayout_1.moveChildView(holder.fndTemp, 120, 350, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.fndHumi, 120, 1120, 1150, 770);
                holder.fndLayout_1.moveChildView(holder.ivTemp, 1350, 600, 160, 160);
                // The third text takes the second icon's spot: a 160-square box at 1350, 1360 with
                // text size 100.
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
            // Temperature and humidity models with two rows and their usual icons, and no
            // start/stop button.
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
                // Same two-row geometry as the previous group.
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
                // The row and icon positions match the other two-row layouts, so switching a
                // recycled row between these models keeps its alignment.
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
            // Two rows, with the second icon switched to the temperature symbol because this model
            // shows two temperatures.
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
                // Replaces the humidity icon set by an earlier bind or by the XML.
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
            // Two temperature rows (the inline note names the second as a set value), with the
            // start/stop button shown.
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
                // The second icon shows the temperature symbol as well.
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
            // Four readings in the same four-cell arrangement as the cooler case. The two small
            // cells carry no icons and there is no start/stop button.
            case "CNT-TM100":
                {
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
                    // Geometry identical to the cooler case: wide rows at 350 and 900, small cells
                    // at 120 and 855 on the row at 1460.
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
            // Three rows whose second and third icons are swapped to temperature and humidity
            // symbols.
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
                    // The "humi" field of this model is shown as a temperature, and the "ppm"
                    // field as humidity.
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
                // Three rows with a bar symbol on the third row.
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
                // The third row's icon is the bar symbol instead of the ppm one.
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
            // Four readings with all four icons visible, in the four-cell arrangement.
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
                // Same geometry as the other four-reading cases, so only icon visibility differs
                // between them.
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
            // Two rows with the start/stop button, for the model whose outputs cycle through many
            // pages.
            case "FOX-I500": {
                // Only temperature and humidity rows are visible, even though the reading switch
                // also writes the "ppm" field.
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
            // Two rows, both marked with the bar symbol.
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
                // Both icons use the bar symbol because both values are shown as the same kind of
                // quantity.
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
            // The relay switches are shown; their checked state is set in the value switch.
            case "FOX-2001CC_R2": {
                // Only this case shows the switches. Every other case hides them, which matters
                // because rows are recycled across models.
                holder.swRelay1.setVisibility(View.VISIBLE);
                holder.swRelay2.setVisibility(View.VISIBLE);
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
                // Same one-row geometry as the single-reading groups.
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
            // An unknown model name changes no visibility or placement, so a recycled view keeps
            // the arrangement of whatever model it last showed.
            default:
            break;
        }
        // The cast needs "name" to be a String. A non-String value throws ClassCastException.
        holder.tcname_textView.setText((String)itemMap.get("name"));
        // The start/stop listener finds the record by comparing its "addr" values with this exact
        // object.
        holder.btnStop.setTag(itemMap.get("addr")); //시동버튼의 tag = addr
        // For addr 7 the tag is the Integer 107. The relay listener takes 100 off to find the
        // record, and also knows from the view id that relay 1 was pressed.
        holder.swRelay1.setTag(Integer.parseInt(itemMap.get("addr").toString()) + 100);  //relay1 의 tag = addr+100
        // Relay 2 carries the addr object itself, which the relay listener compares numerically
        // after parsing.
        holder.swRelay2.setTag(itemMap.get("addr"));

        //=====connection 모드에 따른 offline icon을 조절
       if((Boolean) itemMap.get("isConnected"))
       {
           // The isConnected flag is unboxed from a Boolean, so a missing key throws. When
           // connected, only the connection icon is shown and the reading switch runs.
           holder.offlineImageView.setVisibility(View.VISIBLE);
           holder.offlineImageView.setImageResource(R.drawable.conotec_connection);
           holder.progressBar.setVisibility(View.GONE);
       }
       else
       {
           if((Boolean) itemMap.get("isProcessing"))
           {
               // Not connected but isProcessing is true: only the progress bar shows, and binding
               // still continues to the reading switch, so the texts are refreshed from the
               // record.
               holder.offlineImageView.setVisibility(View.GONE);
               holder.progressBar.setVisibility(View.VISIBLE);
           }
           else
           {
               // Neither connected nor processing: the row shows the disconnected icon and
               // placeholder texts.
               holder.offlineImageView.setVisibility(View.VISIBLE);
               holder.offlineImageView.setImageResource(R.drawable.conotec_disconnection);
               holder.progressBar.setVisibility(View.GONE);

               // Every reading text is reset, including ones hidden for this model.
               holder.fndTemp.setText("----");
               holder.fndHumi.setText("----");
               holder.fndPpm.setText("----");
               holder.fndLux.setText("----");
               // Returns before the reading switch, so no output helper runs and no shared page
               // counter advances for this row.
               return convertView;
           }
       }
       //=========================
        if(model_index < 0)
            return convertView;
       // FND values and outputs per model
       switch(_model_list.get(model_index))
       {
            // Writes three readings; the humidity row is hidden for this model. Each field is
            // written through toString, so a missing key throws.
            case "YK-COOLER": {
                    holder.fndTemp.setText(itemMap.get("temp").toString());
                    holder.fndPpm.setText(itemMap.get("ppm").toString());
                    holder.fndLux.setText(itemMap.get("lux").toString());
                    // run is compared by equals with the Integer values 0 and 1. A run stored as a
                    // String or Long matches neither case, and the button keeps its previous
                    // background.
                    if (itemMap.get("run") != null) {
                        if (itemMap.get("run").equals(0))
                            holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                        else if (itemMap.get("run").equals(1))
                            holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    }
                     // "output", "error", "v1", "v2", "v3" and "v4" map in order to mainState,
                     // subState, building, unit, root and temperatureX10 of the helper. Each must
                     // parse as an int, or the bind throws.
                     convertView = view_YK_COOLER_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                             , Integer.parseInt(itemMap.get("error").toString()), Integer.parseInt(itemMap.get("v1").toString())
                             , Integer.parseInt(itemMap.get("v2").toString()), Integer.parseInt(itemMap.get("v3").toString())
                             , Integer.parseInt(itemMap.get("v4").toString()));
                }
                    break;
            // Both models share one helper. "output", "output2" and "error" become outputState,
            // outputState2 and alarmState.
            case "FOX-I102-C1":
            case "FOX-I102-C1YK": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                // Passes the parsed fields to the paged helper, which advances the shared page
                // counter.
                convertView = view_I102_C1_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("output2").toString()), Integer.parseInt(itemMap.get("error").toString()));
            }
                break;
            // Temperature only. The helper reads bits of "output", and "tempError" is passed as a
            // second argument.
            case "CNT-2001FR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                // Both fields must parse as ints.
                convertView = view_2001FR_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // Sets the run picture first, then the reading. The case has no braces, so its
            // statements run directly until the break.
            case "DSFOX-SLR30":
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                holder.fndTemp.setText(itemMap.get("temp").toString());
                // Status bits are active-low in this helper: a cleared bit lights its cell.
                convertView = view_SLR30_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
                break;
            // Same run mapping and order as the previous model, with a helper that has seven
            // cells.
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
            // Temperature and an eight-bit status word, with no run control.
            case "CNT-7000TT": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_7000TT_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // This model uses the helper with six alarm cells on its second page, the same one the
            // next group uses. Only the variant without a second word uses the five-alarm helper.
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
            // In this group the run mapping is the reverse of most models: 0 shows the stop
            // picture and 1 the play picture.
            case "EZIN-33":
            case "EZIN-23S":
            case "EZIN-33S":
            case "EZIN-PRO": {
                if (itemMap.get("run") != null) {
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
            // Three readings and a three-bit output word.
            case "CNT-500R": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_500R_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Temperature only. The helper draws a fixed highlight pattern.
            case "CNT-P100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_P100_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Two readings plus a unit label chosen by sensor type. The label goes into the small
            // text placed beside the second row.
            case "CNT-P400":
            case "CNT-P410":
            case "CNT-P500":
            case "CNT-P600":
            case "CNT-P700": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                // unit label by sensor type
                switch (Integer.parseInt(itemMap.get("temptype").toString())) {
                    // Sensor types 9, 13 and 14 show a millivolt label, and 10 to 12 a volt label.
                    // Every other value, including negative ones, shows the default temperature
                    // unit.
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
                // The helper tests single bits spread across the 32-bit word.
                convertView = view_P700_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Temperature, humidity and a status word whose bits start at 0x10.
            case "CNT-WJ24": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_WJ24_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // "tempOutput" holds a character code from 48 upward, which the helper reads as a
            // small bit mask.
            case "FOX-2000TR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2000TR_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // The relay1 flag picks the button picture: true shows stop and false shows play.
            // Compared by equals, so it must be a Boolean.
            case "FOX-2001CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("relay1") != null) {
                    if (itemMap.get("relay1").equals(true))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("relay1").equals(false))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                // The helper lights OUT only for the character code of '1'.
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // Two cells driven by the character code in "tempOutput".
            case "FOX-2002CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2002CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            // Three cells driven by the character code in "tempOutput".
            case "FOX-2003CC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_2003CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            // The button picture follows relay1, as in the single-output model.
            case "FOX-2003SJ": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                if (itemMap.get("relay1") != null) {
                    if (itemMap.get("relay1").equals(true))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("relay1").equals(false)) //true가 동작 false가 정지
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                // The fourth cell of this helper is captioned but never highlighted.
                convertView = view_2003SJ_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // Two temperature readings; the helper decodes a character code into three cells.
            case "FOX-2005SR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_2005S_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            // Temperature and humidity, each with its own output character code; the last two
            // arguments are the error fields.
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
            // Uses the three-cell character-code helper, with the relay1 flag driving the button
            // picture.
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
            // Same helper as the previous model, without the button picture.
            case "FOX-7ND": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_7ND_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
            break;
            // "output", "error" and "state" become sOutput, bfPower and nLevel: the stage number,
            // the second cell's caption and which bit of the output word it follows.
            case "CNT-TMC100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_TMC100_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("error").toString())
                        , Integer.parseInt(itemMap.get("state").toString()));
            }
                break;
            // Temperature only. No helper runs, so the output cells keep the empty captions set
            // earlier in this bind.
            case "DSFOX-TCI":
            case "DSFOX-TPI": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
            }
                break;
            // Temperature and humidity character codes, each driving a pair of cells.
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
            // Only the humidity output code is used, split over two cells.
            case "FOX-2SHAR":
            case "FOX-2SHR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_2SHR_Output(convertView, Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            // "temptype", "tempOutput", "humitype", "humiOutput", "tempError" and "humiError" are
            // passed in that order. The helper's second and fourth arguments, the two output
            // codes, decide the highlights.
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
            // Paged helper: the output word on its first page and the error word on its second.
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
            // Paged helper: the first word on its first page and the second word on its alarm
            // page.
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
            // Three readings. "input" is passed as a second argument after the output word.
            case "CNT-DR100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_DR100_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("input").toString()));
            }
                break;
            // Four readings and no output helper, so the cells keep the empty captions set earlier
            // in this bind.
            case "CNT-TM100": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                holder.fndLux.setText(itemMap.get("lux").toString());
            }
                break;
            // Three readings. The helper reads "input" as its first word (cells 1 and 2) and
            // "output" as its second (cells 3 to 7).
            case "AOC-300P":
            {
                    holder.fndTemp.setText(itemMap.get("temp").toString());
                    holder.fndHumi.setText(itemMap.get("humi").toString());
                    holder.fndPpm.setText(itemMap.get("ppm").toString());

                    convertView = view_AOC300P_Output(convertView,  Integer.parseInt(itemMap.get("input").toString()), Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Uses the variant with five alarm cells on the second page.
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
            // Three active-low status bits.
            case "DSFOX-CL30": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_CL30_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            // Three readings and four active-high status bits.
            case "DSFOX-DW10": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                convertView = view_DW10_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            // Eight active-low status bits, with run controlling the button picture.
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
            // Two active-low status bits.
            case "DSFOX-MR20":
                {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_MR20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            // Three models share the one-cell active-low helper.
            case "DSFOX-TC10":
            case "DSFOX-TP10":
            case "DSFOX-XR10": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TC10_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Two active-low cells.
            case "DSFOX-TC20": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TC20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            // Four active-low cells.
            case "DSFOX-TP20": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                convertView = view_TP20_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
            break;
            // Reuses the single-output helper with the humidity code, so OUT follows "humiOutput"
            // here.
            case "FOX-1SHR": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("humiOutput").toString())
                        , Integer.parseInt(itemMap.get("humiError").toString()));
            }
                break;
            // "tempOutput" carries a letter code that the helper decodes into six cells.
            case "FOX-7CR5":
            case "FOX-7NR5":
            case "FOX-7PR5": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                //수신버퍼의 W2(1)-=> 객체map의 tempOutput, W2(2)-=> 객체map의 tempError
                convertView = view_7xR5_Series_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // "checkbox" becomes the stage shown in cell 1, and "output" the status bits for cells
            // 2 to 7.
            case "FOX-8STC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                holder.fndPpm.setText(itemMap.get("ppm").toString());
                holder.fndLux.setText(itemMap.get("lux").toString());
                convertView = view_8STC_Output(convertView, Integer.parseInt(itemMap.get("checkbox").toString())
                        , Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Paged helper: the output word first, then the error word.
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
            // Paged helper with an extra bit from "output2" in cell 9.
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
            // Reversed run mapping, as in the second panel group: 0 shows stop and 1 shows play.
            case "FOX-I200": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());
                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                    else if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                }
                convertView = view_I200_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Here 1 shows play and 0 shows stop, the reverse of the default mapping.
            case "FOX-I300": {
                holder.fndTemp.setText(itemMap.get("temp").toString());

                if (itemMap.get("run") != null) {
                    if (itemMap.get("run").equals(1))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_play);
                    else if (itemMap.get("run").equals(0))
                        holder.btnStop.setBackgroundResource(R.drawable.conotec_stop);
                }
                convertView = view_I300_Output(convertView, Integer.parseInt(itemMap.get("output").toString()));
            }
                break;
            // Five parsed values: three status words, a fourth word and a type selector that
            // changes some captions. The helper keeps its own page counter.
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
                convertView = view_I500_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                        , Integer.parseInt(itemMap.get("output2").toString()), Integer.parseInt(itemMap.get("input").toString())
                        , Integer.parseInt(itemMap.get("input2").toString()), Integer.parseInt(itemMap.get("humitype").toString()));
            }
                break;
            // Two readings and three status bits.
            case "CNT-DPC": {
                holder.fndTemp.setText(itemMap.get("temp").toString());
                holder.fndHumi.setText(itemMap.get("humi").toString());

                convertView = view_DPC_Output(convertView, Integer.parseInt(itemMap.get("output").toString())
                );
            }
            break;
            // The relay switches mirror the record's relay flags.
            case "FOX-2001CC_R2": {
                holder.fndTemp.setText(itemMap.get("temp").toString());

                // setChecked does not fire an OnClickListener, so binding the state sends no
                // command. A relay flag that is not a Boolean throws on the cast.
                if(itemMap.get("relay1") != null)
                    holder.swRelay1.setChecked((Boolean) itemMap.get("relay1"));
                if(itemMap.get("relay2") != null)
                  holder.swRelay2.setChecked((Boolean) itemMap.get("relay2"));
                // Shares the single-output helper with the single-relay model.
                convertView = view_2001CC_Output(convertView, Integer.parseInt(itemMap.get("tempOutput").toString())
                        , Integer.parseInt(itemMap.get("tempError").toString()));
            }
                break;
            // Unknown models get no readings or output cells beyond what was cleared earlier in
            // this bind.
            default:
                break;
        }

       return convertView;
    }

    /**
     * Registers the receiver for all button and switch commands. Every click handler uses it
     * without a null check, so it has to be set before rows can be touched.
     */
    public void set_Start_Stop_Btn_Listener(ConotecSetvalueChangeListener conotecListener) {
        m_SetValueChangeListener = conotecListener;
    }

    /**
     * Labels seven cells. A lit cell gets its numbered cell drawable and #00FFFF text, and an
     * unlit cell a transparent background and #CCCCCC text; every helper below uses the same pair.
     */
    private View view_AOC300P_Output(View view, int output_1, int output_2) {
        holder.output_1.setText("DOR");
        holder.output_2.setText("HP");
        holder.output_3.setText("COMP");
        holder.output_4.setText("HEAT");
        holder.output_5.setText("FAN");
        holder.output_6.setText("ALARM");
        holder.output_7.setText("PTC");
        // Cells 1 and 2 follow bits 0x01 and 0x02 of the first word, which getChildView fills from
        // "input".
        if((output_1 & 0x01) > 0){
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_1 & 0x02) > 0){
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Cells 3 to 7 follow bits 0x08 to 0x80 of the second word, and its lower three bits are
        // not shown. Example: first word 2 and second word 0x48 light cell 2, cell 3 (0x08) and
        // cell 6 (0x40).
        if((output_2 & 0x08) > 0){
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x10) > 0){
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x20) > 0){
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x40) > 0){
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output_2 & 0x80) > 0){
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * Nine cells. Some captions are escaped text that is displayed as given.
     */
    private View view_WJ24_Output(View view, int output) {
        holder.output_1.setText("CLOSE");
        holder.output_2.setText("OPEN");
        holder.output_3.setText("");
        holder.output_4.setText("1");
        holder.output_5.setText("2");
        holder.output_6.setText("3");
        holder.output_7.setText("\uc81c\ud488\uc774\uc0c1");
        holder.output_8.setText("\uc624\ubb3c\uac10\uc9c0");
        holder.output_9.setText("ER1");
        // Bits start at 0x10, one per cell, up to 0x1000 for cell 9, and the low four bits are
        // ignored. Example: output 0x0090 lights cell 1 (0x10) and cell 4 (0x80).
        if((output & 0x0010) > 0){
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0020) > 0){
            holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
            holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_2.setBackgroundResource(android.R.color.transparent);
            holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Cell 3 switches between two captions on bit 0x40, and its text stays cyan either way;
        // only the background shows the bit.
        if((output & 0x0040) > 0){
            holder.output_3.setText("\ubc24");
            holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_3.setText("\ub0ae");
            holder.output_3.setBackgroundResource(android.R.color.transparent);
            holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
        }
        // Cells 4 to 9 follow 0x80 through 0x1000 in order.
        if((output & 0x0080) > 0){
            holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
            holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_4.setBackgroundResource(android.R.color.transparent);
            holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0100) > 0){
            holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
            holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_5.setBackgroundResource(android.R.color.transparent);
            holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0200) > 0){
            holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
            holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_6.setBackgroundResource(android.R.color.transparent);
            holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0400) > 0){
            holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
            holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x0800) > 0){
            holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
            holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
        }
        if((output & 0x1000) > 0){
            holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
            holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * Two pages driven by the shared counter: outputs from output_1, then alarms from output_2.
     */
    private View view_EZIN33_Output(View view, int output_1, int output_2) {

        // Alternates between the output page and the alarm page on successive refreshes
        if(4 > m_nDisplay_Output_Cycle++){
            // Starting from 0, the test sees 0, 1, 2 and 3 on this page, four binds in all. The
            // alarm page adds a second increment, so it is shown when the test sees 4, 6, 8 and
            // 10, and the bind at 10 returns the counter to 0: eight binds per round. Other rows
            // that use the counter also move it forward.
            holder.output_1.setText("\uc6b4\uc804");
            holder.output_2.setText("\ucf64\ud504");
            holder.output_3.setText("\ud32c");
            holder.output_4.setText("\uc81c\uc0c1");
            holder.output_5.setText("\uc804\uc790\ubcc0");
            holder.output_6.setText("DLT");
            holder.output_7.setText("CFD");
            holder.output_8.setText("DDT");
            holder.output_9.setText("FDT");
            // Cells 1 to 9 follow bits 0x01 to 0x100 of output_1, one bit per cell. Cell 10 is not
            // touched on this page.
            if((output_1 & 0x01) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x02) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x04) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x08) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x10) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x20) > 0){
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x40) > 0){
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x80) > 0){
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x100) > 0){
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            // The alarm page uses bits 0x04 to 0x80 of output_2 for cells 1 to 6; the two lowest
            // bits are not shown. Example: output_2 0x14 lights cell 1 (0x04) and cell 3 (0x10).
            holder.output_1.setText("DP\uc5d0\ub7ec");
            holder.output_2.setText("HTC\uc5d0\ub7ec");
            holder.output_3.setText("LTC\uc5d0\ub7ec");
            holder.output_4.setText("OCR\uc5d0\ub7ec");
            holder.output_5.setText("\uace0\uc628\uacbd\ubcf4");
            holder.output_6.setText("\uc800\uc628\uacbd\ubcf4");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            holder.output_10.setText("");
            if((output_2 & 0x04) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x08) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x10) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x20) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x40) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x80) > 0){
                // Cell 6 uses the same drawable as cell 5.
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Cells 7 to 10 are captioned empty and dimmed, so nothing is left from the first
            // page.
            holder.output_7.setBackgroundResource(android.R.color.transparent);
            holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
            // The reset sits only in this branch, after the second increment. The first-page
            // branch always moves the counter up, so this branch is reached within four binds.
            if(10 <= m_nDisplay_Output_Cycle++){
                m_nDisplay_Output_Cycle = 0;
            }
        }
        return view;
    }

    /**
     * Same paging and first page as the six-alarm variant, but the alarm page has five cells.
     */
    private View view_EZIN23_Output(View view, int output_1, int output_2) {
        if(4 > m_nDisplay_Output_Cycle++){
            holder.output_1.setText("\uc6b4\uc804");
            holder.output_2.setText("\ucf64\ud504");
            holder.output_3.setText("\ud32c");
            holder.output_4.setText("\uc81c\uc0c1");
            holder.output_5.setText("\uc804\uc790\ubcc0");
            holder.output_6.setText("DLT");
            holder.output_7.setText("CFD");
            holder.output_8.setText("DDT");
            holder.output_9.setText("FDT");
            // First page: cells 1 to 9 follow bits 0x01 to 0x100 of output_1.
            if((output_1 & 0x01) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x02) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x04) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x08) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x10) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x20) > 0){
                holder.output_6.setBackgroundResource(R.drawable.conotec_output_cell_06);
                holder.output_6.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_6.setBackgroundResource(android.R.color.transparent);
                holder.output_6.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x40) > 0){
                holder.output_7.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_7.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_7.setBackgroundResource(android.R.color.transparent);
                holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x80) > 0){
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_08);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_8.setBackgroundResource(android.R.color.transparent);
                holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_1 & 0x100) > 0){
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_09);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            // Alarm page: bits 0x04 to 0x40 of output_2 drive cells 1 to 5. Example: 0x48 lights
            // cell 2 (0x08) and cell 5 (0x40).
            holder.output_1.setText("DP\uc5d0\ub7ec");
            holder.output_2.setText("HTC\uc5d0\ub7ec");
            holder.output_3.setText("LTC\uc5d0\ub7ec");
            holder.output_4.setText("\uace0\uc628\uacbd\ubcf4");
            holder.output_5.setText("\uc800\uc628\uacbd\ubcf4");
            holder.output_6.setText("");
            holder.output_7.setText("");
            holder.output_8.setText("");
            holder.output_9.setText("");
            if((output_2 & 0x04) > 0){
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x08) > 0){
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x10) > 0){
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x20) > 0){
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if((output_2 & 0x40) > 0){
                holder.output_5.setBackgroundResource(R.drawable.conotec_output_cell_05);
                holder.output_5.setTextColor(Color.parseColor("#00FFFF"));
            } else {
                holder.output_5.setBackgroundResource(android.R.color.transparent);
                holder.output_5.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Cells 6 to 10 are dimmed on the alarm page.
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
            // The reset check matches the six-alarm variant, so both run the same eight-bind
            // round.
            if(10 <= m_nDisplay_Output_Cycle++){
                m_nDisplay_Output_Cycle = 0;
            }
        }
        return view;
    }

    /**
     * Active-low: a cell lights when its bit is clear. Cell 1 follows 0x0400, cells 2 to 6 follow
     * 0x02 to 0x20, and cells 7 and 8 follow 0x100 and 0x200. Example: 0 lights all eight, and
     * 0x07FE lights none.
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

        // Bit 0x0400 is tested first for cell 1, out of order with the rest.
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
        // Bits 0x40 and 0x80 are not shown in any cell.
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

        return convertView;
    }

    /**
     * Two active-low cells on bits 0x02 and 0x04; bit 0x01 is not tested. Example: 0x02 dims OUT1
     * and lights OUT2.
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
     * Four active-low cells on bits 0x02, 0x04, 0x40 and 0x80. Example: 0xC0 lights cells 1 and 2
     * and dims cells 3 and 4.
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
     * Two active-low cells on bits 0x02 and 0x04.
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
     * One active-low cell on bit 0x02: OUT lights whenever that bit is clear, including for 0.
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
     * Four active-low cells on bits 0x02, 0x04, 0x08 and 0x20; bit 0x10 is skipped. Example: 0x2E
     * dims all four.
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
     * The same first four cells as the four-cell helper, plus cells 5 to 7 on bits 0x100, 0x200
     * and 0x400, all active-low.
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
     * Three active-low cells on bits 0x02, 0x04 and 0x08.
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
     * Active-high, unlike the other helpers of this family: bits 0x01 to 0x08 light cells 1 to 4.
     * Example: 0x05 lights cells 1 and 3.
     */
    private View view_DW10_Output(View convertView, int digitalOutput) {
        holder.output_1.setText("Comp");
        holder.output_2.setText("Defrost");
        holder.output_3.setText("Fan");
        holder.output_4.setText("Alarm");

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
     * Each cell lights only for the character code 0x31 ('1'). Any other value, including '0',
     * dims it.
     */
    private View view_300_Serise_Output(View convertView, int temp, int humi, int gt, int device_name) {
        holder.output_1.setText("TEMP");
        holder.output_2.setText("HUMI");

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
     * Each code drives a pair of cells: 0x30 lights both, 0x31 only the first, 0x32 only the
     * second, and anything else dims both.
     */
    private View view_301_Serise_Output(View convertView, int temp, int humi, int gt, int device_name) {
        holder.output_1.setText("COOL");
        holder.output_2.setText("HEAT");
        holder.output_3.setText("HUMI");
        holder.output_4.setText("DHUMI");

        // The temperature code drives the first pair, COOL and HEAT.
        switch (temp) {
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
        // The humidity code drives the second pair in the same way.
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

    /**
     * Each character code '0' to '3' drives a pair of cells. Other values match no case and leave
     * that pair's backgrounds and colours as they were.
     */
    private View view_302_Serise_Output(View view, int position, int outputState12, int extra1, int outputState34, int extra2, int extra3) {
        holder.output_1.setText("TEMP");
        holder.output_2.setText("AL1");
        holder.output_3.setText("HUMI");
        holder.output_4.setText("AL2");

        // '0' lights both cells of the first pair, '1' only TEMP, '2' only AL1, and '3' neither.
        switch (outputState12) {
            case '0': // 0x30
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '1': // 0x31
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));

                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));

                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }

        // Same mapping for the second pair, HUMI and AL2.
        switch (outputState34) {
            case '0': // 0x30
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '1': // 0x31
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(R.drawable.conotec_output_cell_04);
                holder.output_4.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_4.setBackgroundResource(android.R.color.transparent);
                holder.output_4.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * OUT lights only for the character code of '1'. Every other value dims it.
     */
    private View view_2001CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("OUT");
        if (outputState == '1') { // 0x31
            holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
            holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        } else {
            holder.output_1.setBackgroundResource(android.R.color.transparent);
            holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
        }
        return view;
    }

    /**
     * '1' lights OUT1; '2', '4' and '6' light OUT2; '3', '5' and '7' light both; and '0' or any
     * other value lights neither.
     */
    private View view_2SHR_Output(View view, int outputState, int extra) {
        holder.output_1.setText("OUT1");
        holder.output_2.setText("OUT2");

        switch (outputState) {
            case '1': // 0x31 - OUT1 ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - OUT2 ON
            case '4': // 0x34
            case '6': // 0x36
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33 - Both ON
            case '5': // 0x35
            case '7': // 0x37
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - Both OFF
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * The character code minus '0' reads as a two-bit mask: bit 0 MAIN, bit 1 ALARM. Values
     * outside '1' to '3' dim both.
     */
    private View view_2002CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("MAIN");
        holder.output_2.setText("ALARM");

        switch (outputState) {
            case '1': // 0x31 - Primary ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - 2nd output ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '3': // 0x33 - Both ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - Both OFF
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    /**
     * The character code minus '0' reads as a three-bit mask: bit 0 COMP, bit 1 DEF, bit 2 FAN.
     * Example: '5' is 5, so COMP and FAN light.
     */
    private View view_2003CC_Output(View view, int outputState, int extra) {
        holder.output_1.setText("COMP");
        holder.output_2.setText("DEF");
        holder.output_3.setText("FAN");

        switch (outputState) {
            case '1': // 0x31 - COMP ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '2': // 0x32 - DEF ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '3': // 0x33 - COMP and DEF ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;

            case '4': // 0x34 - FAN ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '5': // 0x35 - COMP and FAN ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '6': // 0x36 - DEF and FAN ON
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '7': // 0x37 - All three ON
                holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
                holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_2.setBackgroundResource(R.drawable.conotec_output_cell_02);
                holder.output_2.setTextColor(Color.parseColor("#00FFFF"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

            case '0': // 0x30 - All OFF
            default:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(android.R.color.transparent);
                holder.output_3.setTextColor(Color.parseColor("#CCCCCC"));
                break;
        }
        return view;
    }

    // Each helper sets the captions of the output cells and highlights the active ones
    // according to the status code.
    private View view_7xR5_Series_Output(View v, int param, int param_2) {

        // Six cells decoded from one letter code. The first three follow one range of codes and
        // the last three another, and a code from one range dims every cell of the other.
        holder.output_1.setText("MAIN");
        holder.output_2.setText("AH");
        holder.output_3.setText("AL");
        holder.output_4.setText("AUTO");
        holder.output_5.setText("OUT1");
        holder.output_6.setText("OUT2");

        switch (param) {
            // Codes 66 to 72: subtract 65 and read a three-bit mask with bit 0 AL, bit 1 AH and
            // bit 2 MAIN. Example: 70 gives 5, so MAIN and AL light.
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

            // Codes 98 to 104: subtract 97 and read bit 0 as OUT2, bit 1 as OUT1 and bit 2 as
            // AUTO. Example: 102 gives 5, so AUTO and OUT2 light.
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

            // Any other value, including 65 and 97, dims all six cells.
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

        return v;
    }

    /**
     * Codes 49 to 55 are the characters '1' to '7'. Subtract 48 and read bit 0 as COMP, bit 1 as
     * DEF and bit 2 as FAN. Example: 53 gives 5, so COMP and FAN light, and 48 or any other value
     * dims all three.
     */
    private View view_7ND_Output(View v, int param, int param_2) {

        holder.output_1.setText("COMP");
        holder.output_2.setText("DEF");
        holder.output_3.setText("FAN");

        switch (param) {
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

            case 52:
                holder.output_1.setBackgroundResource(android.R.color.transparent);
                holder.output_1.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_2.setBackgroundResource(android.R.color.transparent);
                holder.output_2.setTextColor(Color.parseColor("#CCCCCC"));
                holder.output_3.setBackgroundResource(R.drawable.conotec_output_cell_03);
                holder.output_3.setTextColor(Color.parseColor("#00FFFF"));
                break;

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

        return v;
    }

    /**
     * Cells 1 to 4 follow bits 0x02, 0x04, 0x08 and 0x10; bit 0x01 is not shown. Example: param
     * 0x0A lights OUT1 and OUT3.
     */
    private View view_2001FR_Output(View v, int param, int param_2) {
        holder.output_1.setText("OUT1");
        holder.output_2.setText("OUT2");
        holder.output_3.setText("OUT3");
        holder.output_4.setText("OUT4");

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
     * Cells 1 to 3 follow bits 0x01, 0x02 and 0x04. Example: 6 lights cells 2 and 3.
     */
    private View view_DPC_Output(View v, int param) {
        holder.output_1.setText("고압출력");
        holder.output_2.setText("저압출력");
        holder.output_3.setText("고압팬출력");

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


    // 7000TT Output
    private View view_7000TT_Output(View convertView, int sOutput) {
        // Eight cells on bits 0x01 to 0x80, one bit per cell in order. Example: 0x11 lights cells
        // 1 and 5.
        holder.output_1.setText("우적센서");
        holder.output_2.setText("수동열림");
        holder.output_3.setText("수동닫힘");
        holder.output_4.setText("열림");
        holder.output_5.setText("열림출력");
        holder.output_6.setText("닫힘");
        holder.output_7.setText("닫힘출력");
        holder.output_8.setText("경보출력");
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
        return convertView;
    }


    // TMC100 Output
    private View view_TMC100_Output(View convertView, int sOutput, int bfPower, int nLevel) {
        // Cell 1 is always lit and shows the stage number nLevel + 1, and cell 2 lights when bit
        // (1 << nLevel) of sOutput is set. Example: nLevel 2 and sOutput 0x04 show "3" with cell 2
        // lit. An nLevel outside 0 to 3 leaves cell 1's caption and cell 2's highlight as they
        // were.
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

        switch (nLevel) {
            case 0:
                holder.output_1.setText("1");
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

        // bfPower picks cell 2's caption from four labels. Other values leave it with the empty
        // caption set earlier in this bind.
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
        // Cell 1 shows RUN or STOP from bit 0x01 and is always lit. Cells 2 to 6 follow bits 0x02
        // to 0x20, and cells 7 to 9 follow bits 0x100, 0x200 and 0x400; bits 0x40 and 0x80 are
        // skipped.
        holder.output_1.setText("STOP");
        holder.output_2.setText("C1");
        holder.output_3.setText("C2");
        holder.output_4.setText("C3");
        holder.output_5.setText("H1");
        holder.output_6.setText("H2");
        holder.output_7.setText("INJ");
        holder.output_8.setText("FAN");
        holder.output_9.setText("AL");


        // Comparing the masked value with the bit itself is the same as testing it for non-zero.
        if (1 == (sOutput & 0x01)) {
            holder.output_1.setText("RUN");
        } else {
            holder.output_1.setText("STOP");
        }
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_02);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));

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

        // Example: sOutput 0x302 lights C1, INJ and FAN.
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
        // The code minus 48 reads as a four-bit mask: bit 0 ALARM, bit 1 OUT, bit 2 CLOSE, bit 3
        // OPEN. Example: 58 gives 10, so OPEN and OUT light. Codes 50 and 51 have no case and fall
        // to the default, which dims all four.
        holder.output_1.setText("OPEN");
        holder.output_2.setText("CLOSE");
        holder.output_3.setText("OUT");
        holder.output_4.setText("ALARM");

        switch (sOutput) {
            // 49 gives 1: only ALARM.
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
            // 52 to 55 give 4 to 7: CLOSE, with OUT and ALARM added as bits 1 and 0.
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
            // 56 to 59 give 8 to 11: OPEN, with OUT and ALARM added as bits 1 and 0.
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
        // The code minus 48 reads as bit 0 COMP, bit 1 FAN and bit 2 DEF. Example: 53 gives 5, so
        // COMP and DEF light, and 48 or any unmatched value dims all three.
        holder.output_1.setText("COMP");
        holder.output_2.setText("FAN");
        holder.output_3.setText("DEF");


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
	/**
	 * The same '1' to '7' decoding as the three-cell model, with a fourth HEAT cell that every
	 * case dims.
	 */
	private View view_2003SJ_Output(View v, int nOut, int nE) {
		holder.output_1.setText("COMP");
		holder.output_2.setText("DEF");
		holder.output_3.setText("FAN");
		holder.output_4.setText("HEAT");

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

			// Any code outside 0x31 to 0x37 dims all four cells.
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
	 * The highlight pattern is fixed: OUT1 lit, OUT2 and AUTO dim, whatever nOut holds.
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
	 * First-page captions are written on every call. The second page overwrites them with its own.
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

		// First page, shown while the shared counter is below 4: bits 0x0001 to 0x0200 of nOut
		// light cells 1 to 10, one bit each.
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
				// Cell 8 uses the cell_02 drawable rather than cell_08.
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
			// Second page: bits 0x0400, 0x0800 and 0x1000 drive cells 1 to 3, and cells 4 to 10
			// are blanked and dimmed. Example: nOut 0x0C00 lights HP and OP.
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

			// Same reset rule as the six-alarm helper, giving four first-page and four second-page
			// binds per round when starting from 0.
			if(10 <= m_nDisplay_Output_Cycle++) m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}
	/**
	 * Output word on the first page and error word on the second, with captions written as given.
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

		// First page: bits 0x01 to 0x80 of nOut light cells 1 to 8, and cells 9 and 10 stay
		// dimmed.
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

			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));

			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
		} else {
			// Second page: bits 0x01 to 0x10 of nE light cells 1 to 5, and cells 6 to 10 are
			// blanked. Example: nE 0x09 lights cells 1 and 4.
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

			// Reset rule as in the other paged helpers: four binds per page per round when
			// starting from 0.
			if(10 <= m_nDisplay_Output_Cycle++) m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

    // Cycles through pages of output labels, one page per three calls, driven by m_nDisplay_I500_Cycle.
    private View view_I500_Output(View agv, int bits_0, int bits_1, int bits_2, int bits_3, int output2_type) {
        // The first page's captions are written on every call, and each later page overwrites only
        // the captions it uses. Cell 10 starts empty.
        holder.output_1.setText("운전");
        holder.output_2.setText("난방1");
        holder.output_3.setText("난방2");
        holder.output_4.setText("난방3");
        holder.output_5.setText("난방4");
        holder.output_6.setText("난방제습1");
        holder.output_7.setText("난방제습2");
        holder.output_8.setText("난방제습3");
        holder.output_9.setText("난방제습4");
        holder.output_10.setText("");
        // Counter 0 to 2: bits 0x001 to 0x100 of bits_0 light cells 1 to 9. Cell 8 uses the
        // cell_02 drawable.
        if ( 3 > m_nDisplay_I500_Cycle) {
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
        else if (3 <= m_nDisplay_I500_Cycle && m_nDisplay_I500_Cycle < 6) {
            // Counter 3 to 5: bits 0x200 to 0x4000 of bits_0 drive cells 1 to 6. Example: bits_0
            // 0x0600 lights cells 1 and 2.
            holder.output_1.setText("냉방콤프1");
            holder.output_2.setText("냉방콤프2");
            holder.output_3.setText("제습콤프1");
            holder.output_4.setText("제습콤프2");
            holder.output_5.setText("솔밸브1");
            holder.output_6.setText("솔밸브2");
            // output2_type 0 picks one caption for cell 7, and any other value the alternative.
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
            // Cells 8 to 10 are dimmed on this page.
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else if (6 <= m_nDisplay_I500_Cycle && m_nDisplay_I500_Cycle < 9) {
            // Counter 6 to 8: bits 0x01 to 0x10 of bits_1 drive cells 1 to 5. output2_type chooses
            // cell 1's caption, and values 0, 1 and 2 choose cell 2's; any other value leaves the
            // first-page caption on cell 2.
            if (output2_type == 0) holder.output_1.setText("급수");
            else holder.output_1.setText("가습2");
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
            // Cell 4 tests the mask 0x0C, so it lights when either bit 0x04 or bit 0x08 is set.
            // Example: bits_1 0x04 lights both cells 3 and 4.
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
        else if (9 <= m_nDisplay_I500_Cycle && m_nDisplay_I500_Cycle < 12) {
            // Counter 9 to 11: the low four bits of bits_2 drive cells 1 to 4, and cells 5 to 10
            // are blanked. Example: bits_2 0x05 lights cells 1 and 3.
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
        else if (12 <= m_nDisplay_I500_Cycle && m_nDisplay_I500_Cycle < 15) {
            // Counter 12 to 14: bits 0x10 to 0x2000 of bits_2 drive all ten cells in order, so
            // bits_2 feeds two pages through different bit ranges.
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
        else if (15 <= m_nDisplay_I500_Cycle && m_nDisplay_I500_Cycle < 18) {
            // Counter 15 to 17: bits 0x01 to 0x40 of bits_3 drive cells 1 to 7, and cells 8 to 10
            // are blanked.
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
            holder.output_8.setBackgroundResource(android.R.color.transparent);
            holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_9.setBackgroundResource(android.R.color.transparent);
            holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // The post-increment compares the old value, so the call that sees 18 sets the counter to
        // 0 for the next call. The counter runs 0 through 18, nineteen calls per round. It belongs
        // to this helper alone.
        if (18 <= m_nDisplay_I500_Cycle++) m_nDisplay_I500_Cycle = 0;

        return agv;
    }

	/**
	 * Ten first-page captions are written before the page test; the second page overwrites them.
	 */
	private View view_I300_Output(View v, int N300_Output_Signal1) {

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

		// First page: bits 0x01 to 0x200 light cells 1 to 10, and cell 8 uses the cell_02
		// drawable. Example: 0x103 lights cells 1, 2 and 9.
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

			// Second page: bits 0x400, 0x800 and 0x1000 of the same word drive cells 1 to 3, and
			// cells 4 to 10 are blanked.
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

			// Reset rule as in the other paged helpers that share the counter.
			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

	/**
	 * Captions are set inside each page, so the two words never mix on one page.
	 */
	private View view_I300N_Output(View v, int N300_Output_Signal1,int N300_Output_Signal2) {

		// First page: bits 0x01 to 0x80 of the first word drive cells 1 to 8, and cells 9 and 10
		// stay dim.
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
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

		} else {

			// Second page: bits 0x01 to 0x10 of the second word drive cells 1 to 5. Example: 0x12
			// lights cells 2 and 5.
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

			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

	/**
	 * Output word on the first page and alarm word on the second, with the same paging as the
	 * other shared-counter helpers.
	 */
	private View view_I100_Output(View v, int N100_Output_Signal1,int N100_Output_Signal2) {

		// First page: bits 0x01 to 0x80 of the first word drive cells 1 to 8, each with its own
		// numbered drawable.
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
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

		} else {

			// Second page: bits 0x01 to 0x20 of the second word drive cells 1 to 6, and cells 7 to
			// 10 are blanked.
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
			holder.output_7.setBackgroundResource(android.R.color.transparent);
			holder.output_7.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_8.setBackgroundResource(android.R.color.transparent);
			holder.output_8.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_9.setBackgroundResource(android.R.color.transparent);
			holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
			holder.output_10.setBackgroundResource(android.R.color.transparent);
			holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));

			if(10 <= m_nDisplay_Output_Cycle++)
				m_nDisplay_Output_Cycle = 0;
		}

		return v;
	}

    // Alternates between the output page and the alarm page as the cycle counter advances.
    private View view_I102_Output(View view, int outputState, int outputState2, int alarmState) {
        // The reset check sits after both pages, so every call adds two. From 0 the test sees 0
        // and 2 on the output page, then 4, 6, 8 and 10 on the alarm page, and the call at 10
        // resets: two output binds and four alarm binds per round.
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

            // Cells 1 to 8 follow bits 0x01 to 0x80 of outputState.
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
                // Cells 7 to 9 all use the cell_07 drawable.
                holder.output_8.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_8.setTextColor(Color.parseColor("#00FFFF"));
            }

            // Cell 9 follows bit 0x01 of the second output word, the only bit read from it.
            if ((outputState2 & 0x01) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else
        {
            // Alarm page: bits 0x01 to 0x10 of alarmState drive cells 1 to 5, and cells 6 to 10
            // are dimmed.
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

        if ( 10 <= m_nDisplay_Output_Cycle++ ) m_nDisplay_Output_Cycle = 0;

        return view;
    }

    // Alternates between the output page and the alarm page as the cycle counter advances.
    private View view_I102_C1_Output(View view, int outputState, int outputState2, int alarmState) {
        // Same paging, bit layout and reset timing as the variant without a suffix; only the
        // alarm-page captions differ.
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

            if ((outputState2 & 0x01) == 0) {
                holder.output_9.setBackgroundResource(android.R.color.transparent);
                holder.output_9.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                holder.output_9.setBackgroundResource(R.drawable.conotec_output_cell_07);
                holder.output_9.setTextColor(Color.parseColor("#00FFFF"));
            }

            holder.output_10.setBackgroundResource(android.R.color.transparent);
            holder.output_10.setTextColor(Color.parseColor("#CCCCCC"));
        }
        else
        {
            // Alarm page: bits 0x01 to 0x10 of alarmState drive cells 1 to 5 under this model's
            // captions.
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
        if ( 10 <= m_nDisplay_Output_Cycle++ ) m_nDisplay_Output_Cycle = 0;

        return view;
    }

    /**
     * Draws the output pages with the shared counter, then fills the six-cell overlay table from
     * bit 0x0002 of mainState, unit, root and building. temperatureX10 is received but not read
     * here.
     */
    private View view_YK_COOLER_Output(View view, int mainState, int subState, int building, int unit, int root, int temperatureX10) {

        // Alternates between the output page and the alarm page on successive refreshes
        if (4 > m_nDisplay_Output_Cycle++) {
        // Output page: bits 0x0001 to 0x0100 of mainState drive cells 1 to 9.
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

        // Cell 10 of the output page follows bit 0x0400 of subState, not mainState.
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
        // Alarm page: cells 1 to 10 follow subState bits 0x0001, 0x8000, 0x0004, 0x0008, 0x0200,
        // 0x0010, 0x0020, 0x0040, 0x0080 and 0x0100, in that order, not in bit order.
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

    // Because this check runs after both pages, the timing is as in the paged helpers that reset
    // outside their branches: two output binds, then four alarm binds, per round from 0.
    if (10 <= m_nDisplay_Output_Cycle++) {
        m_nDisplay_Output_Cycle = 0;
    }


    // With bit 0x0002 of mainState set, the table shows four step captions, root in the lower
    // right cell and a step description chosen by unit.
    if ( 0 < ( mainState & 0x0002 ) ) {
        holder.yk_00.setText("온수분사");
        holder.yk_01.setText("알카리세척");
        holder.yk_10.setText("산성세척");
        holder.yk_11.setText("맑은물세척");
        holder.yk_21.setText(String.valueOf( root ));
        // unit 0: every step is dim, a waiting caption is shown and the root cell is cleared
        // again.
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
        // Without bit 0x0002 the step cells are cleared, and only the description and the lower
        // right cell are refilled.
        holder.yk_00.setText("");
        holder.yk_01.setText("");
        holder.yk_10.setText("");
        holder.yk_11.setText("");
        holder.yk_20.setText("");
        holder.yk_21.setText("");

        // unit 26 shows the end caption here as well. Otherwise bit 0x0002 of subState chooses
        // between two operating-mode captions.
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

        // building 0 to 6 selects the lower right caption. Any other value leaves it empty, as
        // cleared above.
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
     * Cell 1 shows the stage from mainState, and subState bits drive cells 2 to 7. Cell 3's
     * initial caption is replaced in both branches below.
     */
    private View view_8STC_Output(View view, int mainState, int subState) {
        holder.output_3.setText("AUTO");
        holder.output_1.setBackgroundResource(R.drawable.conotec_output_cell_01);
        holder.output_1.setTextColor(Color.parseColor("#00FFFF"));
        // Stages 1 to 9 show their digit, 10 shows "A" and 11 shows "E". Any other value blanks
        // and dims cell 1, the only case where it is not lit.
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

        // Bit 0x0080 chooses the caption pair for cells 2 and 3: HEAT/COOL when clear, OPEN/CLOSE
        // when set. Bit 0x0002 lights cell 2 and bit 0x0001 lights cell 3 in either case.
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
        // Bit 0x0040 decides which of HUMI and DHUMI bit 0x0004 drives, and the other cell is
        // dimmed. Example: subState 0x44 lights DHUMI only.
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

        // Cells 6 and 7 follow bits 0x0008 and 0x0010 and both use the cell_05 drawable.
        holder.output_6.setText("FAN");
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

    // Highlights the P700 output cells according to the status bits in displayData
    private View view_P700_Output(View convertView, int displayData) {

        // Single bits spread over all 32 bits of displayData: 4 and 8 drive H and C, 2^20 and 2^21
        // OUT1 and OUT2, 2^22 and 2^23 AL1 and AL2, and 2^28 and 2^29 AUTO and MANU.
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

        // The SV cell shows the first set bit in the order 2^30, 2^31, bit 0, bit 1. Example:
        // displayData 0x40000001 shows SV1, even though bit 0 is also set.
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

        // Three cells on bits 1, 2 and 4. Example: displayData 5 lights CO2 and TEMP.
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
     * Ids equal positions, which fits hasStableIds returning false.
     */
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    /**
     * Child ids are positions within the group, so the same id can refer to different records as
     * the data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null; nothing in this adapter reads group objects through it.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null, so a caller of getChild has to read records from the map it passed in.
        return null;
    }

    /**
     * Position-based ids are not stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list reports taps on rows in addition to the
        // per-view listeners.
        return true;
    }

}
