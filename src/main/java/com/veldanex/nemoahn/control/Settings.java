/*
 * Persists a policy flag, account and password strings, a float cost unit and a registration token
 * in one private SharedPreferences file, through a single shared instance. Callers get the
 * instance from getInstance and must call Open with a Context before any accessor, because every
 * getter and setter reaches the file through that context. Each setter writes with commit, so the
 * value is on disk when the setter returns. Absent keys read back as false, null, 0 or an empty
 * string.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Settings {
	private static final String TAG = Settings.class.getSimpleName();
	
	/**
	 * Created lazily by getInstance and then handed to every caller.
	 */
	private static Settings _instance = null;
	/**
	 * Null until Open is called; every accessor dereferences it, so an accessor called before Open
	 * throws NullPointerException.
	 */
	private Context _context;
	private static final String PREFERENCE_KEY = "NEMOAHN_PREFERENCE_KEY";
	protected static final String KEY_POLICY_APPLY = "KEY_POLICY_APPLY";
	protected static final String KEY_ACCOUNT = "KEY_ACCOUNT";
	protected static final String KEY_PASSWORD = "KEY_PASSWORD";
	protected static final String KEY_POWER_COST_UNIT = "KEY_POWER_COST_UNIT";	
	public static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private Settings() 
	{}
	
	/**
	 * Each call replaces the context, and every later accessor uses the new one.
	 */
	public void Open(Context context) { 
		_context = context; 
	} 
	
	public static Settings getInstance(){	
		if(_instance == null){
			synchronized (Settings.class){
				_instance = new Settings();
			}
		}
		return _instance;
	}
	
	public Boolean didPolicyApply(){
   		// Every accessor reopens the same named file, so all keys share one store.
   		SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
   		return prefs.getBoolean(KEY_POLICY_APPLY, false);
    }
	
	/**
	 * Same effect as setPolicyApply(true).
	 */
	public void setPolicyApply(){
    	SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
    	edit.putBoolean(KEY_POLICY_APPLY, true);
		// commit writes synchronously, so a read right after this returns true.
		edit.commit();
	}
	
	public void setPolicyApply(boolean apply){
    	SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
    	edit.putBoolean(KEY_POLICY_APPLY, apply);
		edit.commit();
	}
	
	public String getAccount(){
   		SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
   		return prefs.getString(KEY_ACCOUNT, null);
    }
	
	public void setAccount(String account){
    	SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
    	// A null account removes the key rather than storing a value, so getAccount falls back to
    	// its null default.
    	if(account == null)
    		edit.remove(KEY_ACCOUNT);
    	else
    		edit.putString(KEY_ACCOUNT, account);
		edit.commit();
	}
	
	public String getPassword(){
   		SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
   		return prefs.getString(KEY_PASSWORD, null);
    }
	
	public void setPassword(String password){
    	SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
    	if(password == null)
    		edit.remove(KEY_PASSWORD);
    	else
    		edit.putString(KEY_PASSWORD, password);
		edit.commit();
	}
	
	public float getPowerCostUnit(){
   		SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
   		// Returns 0 until setPowerCostUnit has been called.
   		return prefs.getFloat(KEY_POWER_COST_UNIT, 0);
    }
	
	public void setPowerCostUnit(float powerCostUnit){
    	SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
		edit.putFloat(KEY_POWER_COST_UNIT, powerCostUnit);
		edit.commit();
	}
	
	public void storeRegistrationId(String regId) {
	    final SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
    	Editor edit = prefs.edit();
		edit.putString(PROPERTY_REG_ID, regId);
		edit.commit();
    }
	
	public String getRegistrationId(){
		final SharedPreferences prefs = _context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE); 
		// The default is an empty string, not null, so callers test for emptiness to learn that no
		// token is stored.
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		Log.i(TAG, "registrationId (token) :" + registrationId);
		return registrationId;
	}
	
	/**
	 * Reads this package's versionCode and wraps the checked lookup exception in an unchecked
	 * RuntimeException.
	 */
	private int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    } 
	}
}
