package com.veldanex.nemoahn.conotec;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.ObjectMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an expandable list of devices grouped by key. Every input listener reads from the first
 * group and forwards one row's data to ConotecSetvalueChangeListener.
 */
public class ListAdapterConotecFnd extends BaseExpandableListAdapter {

    private Context context;
    private int resource;
    private ConotecSetvalueChangeListener m_SetValueChangeListener;
    private SparseArray<Map<Integer, ObjectMap>> _listItems;
    private List<String> _model_list;

    private int m_nDisplay_Output_Cycle = 0;

    public ListAdapterConotecFnd(Context context, int resource, SparseArray<Map<Integer, ObjectMap>> listItems) {
        this.context = context;
        this.resource = resource;
        this._listItems = listItems;
        // The model names come from a string resource. Each item's "modelidx" indexes this list.
        this._model_list = Arrays.asList(context.getResources().getStringArray(R.array.conotec_model_list));
    }

    @Override
    public int getGroupCount() {
        return this._listItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child positions follow the value order of the group's map. Every listener indexes this
        // same order.
        return new ArrayList<>(this._listItems.valueAt(groupPosition).values()).size();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	if (convertView == null) {
    		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = layoutInflater.inflate(R.layout.gateway_list_group, null);
    	}
    	StyledTextView groupTextView = convertView.findViewById(R.id.groupTextView);
    	// The group header is collapsed to zero height, so only the child rows are visible.
    	groupTextView.setHeight(0);
    	return convertView;
    }

    private View.OnClickListener OnPushClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            // Only the first group, meaning the first key in the SparseArray, is searched. Items
            // in later groups never react to these listeners.
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            // The view's tag is treated as a position in the value order of the map, not as an
            // address. A position outside that range is caught and the click is ignored.
            final int nPos = (int) view.getTag();
            ObjectMap _item = null;
            try {
                _item = _datas.get(nPos);
                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            String szId = _item.get("id").toString();
            // The listener field is never assigned in this class, so it must be set before any
            // click, or this call fails.
            m_SetValueChangeListener.ChangePuchSetting(szId);

        }
    };

    private View.OnClickListener OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            final int nCurAddr = (int) view.getTag();
            ObjectMap _item = null;
            try {
                // the item whose "addr" is the very object stored as the view's tag
                for (ObjectMap nAddr : _datas) {
                    // This compares references, not values, so an "addr" that is equal but stored
                    // as a different object is never matched. In that case no listener call is
                    // made.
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
            // "modelidx" must be a numeric index into conotec_model_list. If it is not numeric or
            // falls out of range, the exception is thrown outside the try block.
            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            // For these two models the run value is derived from relay1, with "true" giving "0"
            // and "false" giving "1". Any other relay1 text sends an empty run.
            if("FOX-2001CC".equals(_model_list.get(nModelIdx)) || "FOX-2003SJ".equals(_model_list.get(nModelIdx))) {
                if(_item.get("relay1").toString().equals("true")) {
                    szRun = "0";
                }
                else if(_item.get("relay1").toString().equals("false")) {
                    szRun = "1";
                }
            }
            else {
                szRun = _item.get("run").toString();
            }

            // Only slots 0 to 4 are filled, so slot 5 is always null when the array reaches the
            // listener.
            String[] btnDataList = new String[6];
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);

        }
    };

    private CompoundButton.OnCheckedChangeListener RelayChangedEventListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            final int nCurAddr = (int) compoundButton.getTag();
            ObjectMap _item = null;
            try {
                // the item whose "addr" is the very object stored as the button's tag
                for (ObjectMap nAddr : _datas) {
                    // This compares references, not values. A button whose tag is only equal to an
                    // item's "addr" is ignored silently.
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

            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            if("FOX-2001CC_R2".equals(_model_list.get(nModelIdx))) {
                szRun = "1";
                // A relay that reads "true" maps to "0" and one that reads "false" maps to "1".
                // Any other relay text leaves run empty.
                final String szValue = "0";
                // Tags at or below 100 select relay2 and tags above 100 select relay1, both on the
                // same item.
                if (100 < nCurAddr) {
                    if (_item.get("relay1").toString().equals("true")) {
                        szRun = szValue;
                    } else if (_item.get("relay1").toString().equals("false")) {
                        szRun = "1";
                    } else {
                        szRun = "";
                    }
                } else {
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
                szRun = _item.get("run").toString();
            }

            String[] btnDataList = new String[6];
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);

        }
    };

    private View.OnClickListener RelayClickEventListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Map<Integer, ObjectMap> _map = _listItems.get(_listItems.keyAt(0));
            if (_map == null)
                return;

            List<ObjectMap> _datas = new ArrayList<ObjectMap>(_map.values());

            final int nCurAddr = (int) view.getTag();
            ObjectMap _item = null;
            try {
                // takes the first item; its "addr" has to be numeric
                for (ObjectMap nAddr : _datas) {
                    Integer.parseInt(nAddr.get("addr").toString());
                    _item = nAddr;
                    break;
                }

                if (_item == null)
                    return;
            } catch (Exception e) {
                return;
            }

            String szRun = "";

            int nModelIdx = Integer.parseInt(_item.get("modelidx").toString());

            if("FOX-2001CC_R2".equals(_model_list.get(nModelIdx))) {
                if (100 < nCurAddr) {
                    if (_item.get("relay1").toString().equals("true")) {
                        szRun = "0";
                    } else if (_item.get("relay1").toString().equals("false")) {
                        szRun = "1";
                    }
                } else {
                    if (_item.get("relay2").toString().equals("true")) {
                        // The relay2 commands are "10" and "11", and the relay1 commands are "0"
                        // and "1". This lets the receiver tell the two relays apart.
                        szRun = "10";
                    } else if (_item.get("relay2").toString().equals("false")) {
                        szRun = "11";
                    }
                }
            }
            else {
                szRun = _item.get("run").toString();
            }

            String[] btnDataList = new String[6];
            btnDataList[0] = _item.get("id").toString();
            btnDataList[1] = _item.get("addr").toString();
            btnDataList[2] = _item.get("modelidx").toString();
            btnDataList[3] = _item.get("idx").toString();
            btnDataList[4] = szRun;

            m_SetValueChangeListener.ChangeValue(nCurAddr, btnDataList);
        }
    };

    private ConotecViewHolder holder;

}
