/*
 * Holds one schedule entry (category, hour, minute, temperature and on/off flag) and formats it
 * for display. The no-argument constructor starts at 12:00, 20 ℃ and off. compareTo orders entries
 * by time of day alone, while isEqual also matches category and ignores temperature and switch.
 */
package com.veldanex.nemoahn.datastruct;

public class ElementSchedule {
	public int category;
	public int hour;
	public int min;
	public int temp;
	public boolean isOn;
	
	public ElementSchedule() {
		hour = 12;
		min = 0;
		temp = 20;
		isOn = false;
	}
	
	public ElementSchedule(int cate, int h, int m, int t, boolean onoff) {
		category = cate;
		hour = h;
		min = m;
		temp = t;
		isOn = onoff;
	}
	
	public void setCategory(int cate) {
		category = cate;
	}
	
	public void setHour(int h) {
		hour = h;
	}
	
	public void setMin(int m) {
		min = m;
	}
	
	/**
	 * Writes temp, the value getTemp formats with a ℃ suffix.
	 */
	public void setInterval(int i) {
		temp = i;
	}
	
	public void setSwitch(boolean on) {
		isOn = on;
	}
	
	public int getCategory() {
		return category;
	}
	
	public String getTime() {
		return new String(String.format("%02d:%02d", hour, min));
	}
	
	public String getTemp() {
		return new String(temp + " ℃");
	}
	
	public String getSwitch() {
		return (isOn ? "ON" : "OFF");
	}
	
	/**
	 * Hour decides first, then minute, so 9:45 against 9:30 gives 1; category is not compared.
	 */
	public int compareTo(ElementSchedule element) {
		if (hour == element.hour) {
			if (min == element.min)
				return 0;
			else if (min <= element.min)
				return -1;
			else
				return 1;
		}
		else if (hour > element.hour)
			return 1;
		else 
			return -1;
	}
	
	public boolean isEqual(ElementSchedule el) {
		return (category == el.category && hour == el.hour && min == el.min);
	} 
}
