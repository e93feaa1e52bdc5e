/*
 * Holds a value together with the time it was last set; compare counts an entry older than ten
 * seconds as matching anything, and otherwise tests equality.
 */
package com.veldanex.nemoahn.control;

public class DeviceMetaEntry<T> {
	private final long TIMEOUT = 10000L;
	private long time = System.currentTimeMillis();
	private T value;
	
	public DeviceMetaEntry(T value){
		this.value = value;
	}
	
	public void setValue(T value){
		this.time = System.currentTimeMillis();
		this.value = value;
	}
	
	public T getValue() {
		return this.value;
	}
	
	public boolean compare(T value) {		
		return (System.currentTimeMillis() - this.time > TIMEOUT)? true: value.equals(this.value);
	}

}
