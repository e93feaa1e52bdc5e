/*
 * Callback contract for sending a command string and for reporting new values for an address.
 */
package com.veldanex.nemoahn.conotec;

public interface ConotecSetvalueChangeListener{
	public void ChangePuchSetting(String cmd);
	public void ChangeValue(int addr, String[] value);
}
