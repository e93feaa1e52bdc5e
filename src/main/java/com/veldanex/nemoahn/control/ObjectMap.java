package com.veldanex.nemoahn.control;

import java.util.HashMap;

/**
 * ObjectMap<br />
 * HashMap<String, Object>를 상속하여 get 함수를 캐스팅을 할 필요없도록 overriding 한 클래스이다.
 *
 */
public class ObjectMap extends HashMap<String, Object> {
	private static final long serialVersionUID = -6188497653992080318L;
	
	/**
	 * HashMap으로 object map 강제 타입 캐스팅  
	 * @param map casting할 hash map
	 */
	public ObjectMap(HashMap<String, Object> map){
		// Copies the entries, so later changes to the source map do not show here.
		super.putAll(map);
	}
	
	/**
	 * HashMap에서 값을 가져오면서 casting 한다.  
	 * @param key get에 사용할 키값
	 * @return Object를 캐스팅한 값
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		// The cast is unchecked; a wrong type argument fails with ClassCastException at the
		// caller, not here.
		return (T)super.get(key);
	}
	
}
