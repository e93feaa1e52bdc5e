/*
 * Builds JSON request packets for a device's schedules and sends each one through the shared
 * XMPPController to the user given to Open, so Open must run before any request. A single instance
 * comes from getInstance. requestSchedule and setSchedule also record the value under the given
 * key in _settedState, stamping it with the current time for later compare checks;
 * setScheduleEnable records nothing. The nested maps and lists become the payload's index data;
 * for example, setSchedule sends switches, each with its swidx and schedules.
 */
package com.veldanex.nemoahn.control;

import android.util.Log;

import com.veldanex.nemoahn.datastruct.ElementSchedule;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Protocol {
	private static Protocol _instance;
	private static String TAG = "com.veldanex.nemoahn.control.Protocol";
	private String _user;
	private String _name;
	
	/**
	 * Keyed by the caller's key; an existing entry is updated in place, so its timestamp restarts.
	 */
	private Map<String, DeviceMetaEntry> _settedState = new HashMap<String, DeviceMetaEntry>();
	
	public static Protocol getInstance(){
		if(Protocol._instance == null)
			Protocol._instance = new Protocol();
		
		return Protocol._instance;
	}
	public void Open(String user, String name){
		_user = user; _name = name;
	}
	
	public String GetUser(){
		return _user;
	}
	public <T> void requestSchedule(String key, T value, String deviceKey, int groupId){
		DeviceMetaEntry<T> entry = _settedState.get(key);
		if(entry == null)
			_settedState.put(key, new DeviceMetaEntry<T>(value));
		else
			entry.setValue(value);
		
	    // Asks for the schedules of one switch: {switches: [{swidx: groupId}], idx: 1}.
	    HashMap<String, Object> root = new HashMap<String, Object>();
	    ArrayList<Object> list = new ArrayList<Object>();
	    Map<String, Object> devinfo = new HashMap<String, Object>();
	    devinfo.put("swidx", groupId);
	    list.add(devinfo);
	    root.put("switches", list);
	    root.put("idx", 1);
	    
	    JsonPayload payload = new JsonPayload();
	    payload.setDevType(deviceKey);
	    payload.setCommand("getschedule");
	    payload.addIndex(root);

	    JsonPacket packet = new JsonPacket();
	    packet.setType("request");
	    packet.setPayload(payload);
	    
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}
	
	HashMap<String, Object> insert_sch(int idx_, int hour, int min, boolean on_off){
	  HashMap<String, Object> event = new HashMap<String, Object>();
	  event.put("scidx", idx_);
	  event.put("hour",  hour);
	  event.put("min",   min);
	  event.put("on", on_off);

	  return event;
	}

	ArrayList<Object> insert_list(ArrayList<ElementSchedule> sch, int mbit){
	  ArrayList<Object> event_data = new ArrayList<Object>();
	  // scidx numbers only the kept entries, starting at 1, so each day's list restarts at 1.
	  int idx_ = 1;
	  for(ElementSchedule obj : sch){
	    // An entry is kept when its category equals the wday value passed in.
	    if(obj.category == mbit){
	      Log.e(TAG, "insert  : mbit "+mbit );
	      event_data.add(insert_sch(idx_, obj.hour, obj.min, obj.isOn));
	      idx_++;
	    }
	    else{
	      Log.e(TAG,"not match..");
	    }
	  }
	  return event_data;
	}

	ArrayList<Object> insert_shedule(int []wdays, ArrayList<ElementSchedule> sch_repeat){
	  ArrayList<Object> week_data = new ArrayList<Object>();
	  int week_idx = 0;

	  // Reads exactly the first 10 entries, so wdays needs at least 10 elements; zeros are skipped
	  // and gridx counts only the non-zero ones, e.g. wdays {0, 3, 0, 5, 0, ...} gives gridx 1 for
	  // wday 3 and gridx 2 for wday 5.
	  for(int i = 0; i < 10; i++){
	    if(wdays[i] == 0) continue;
	    HashMap<String, Object> lists = new HashMap<String, Object>();
	    week_idx++;
	    lists.put("gridx", week_idx);
	    lists.put("wday", wdays[i]);
	    lists.put("list", insert_list(sch_repeat,wdays[i]));

	    week_data.add(lists);
	  }

	  return week_data;
	}
	
	public <T> void setSchedule(String key, T value, String deviceType, int deviceIdx, int swidx, int []wdays, ArrayList<ElementSchedule> sch_repeat){
		DeviceMetaEntry<T> entry = _settedState.get(key);
		if(entry == null)
			_settedState.put(key, new DeviceMetaEntry<T>(value));
		else
			entry.setValue(value);

	    HashMap<String, Object> data = new HashMap<String, Object>();
	    ArrayList<Object> list = new ArrayList<Object>();
	    HashMap<String, Object> devinfo = new HashMap<String, Object>();
	    devinfo.put("swidx", swidx);
	    // schedules holds one group per non-zero wday, each with its own list of {scidx, hour,
	    // min, on} events.
	    devinfo.put("schedules", insert_shedule(wdays,sch_repeat));
	    
	    list.add(devinfo);
	    data.put("switches", list);
	    // Unlike requestSchedule and setScheduleEnable, idx comes from the caller here.
	    data.put("idx", deviceIdx);

	    JsonPayload payload = new JsonPayload();
	    payload.setDevType(deviceType);
	    payload.setCommand("setschedule");
	    payload.addIndex(data);
	    
	    JsonPacket packet = new JsonPacket();
	    packet.setType("request");
	    packet.setPayload(payload);
	    packet.toString();
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}
	
	public <T> void setScheduleEnable(String deviceName, int deviceIdx, boolean enabled){
	    HashMap<String, Object> root = new HashMap<String, Object>();
	    ArrayList<Object> list = new ArrayList<Object>();
	    HashMap<String, Object> devinfo = new HashMap<String, Object>();
	    devinfo.put("swidx", deviceIdx);
	    // Here schedules is a boolean flag rather than a list, and deviceIdx fills swidx while idx
	    // stays 1.
	    devinfo.put("schedules", enabled);

	    list.add(devinfo);
	    root.put("switches", list);
	    root.put("idx", 1);
	    
	    JsonPayload payload = new JsonPayload();
	    payload.setDevType(deviceName);
	    payload.setCommand("setstate");
	    payload.addIndex(root);
	    
	    JsonPacket packet = new JsonPacket();
	    packet.setType("request");
	    packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}
}
