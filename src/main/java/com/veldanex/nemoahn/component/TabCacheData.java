/*
 * Lazily created, process-wide holder of the tab settings that TabBarLinearLayout reads in its
 * constructor. It holds ten identity entries in selectButtonIndex, ten copies of one class name,
 * and the shortcut array set by reloadState. getInstance is not synchronized.
 */
package com.veldanex.nemoahn.component;

import java.util.HashMap;

public class TabCacheData {
	private static TabCacheData instance;
	
	public final int SELELT_BUTTON_MAXL_COUNT = 10;	//팔렛버튼 최대 개수
	public final int SHORTCUT_MAX_COUNT = 8;			//단축버튼 최대개수
	public int[] savedShortCuts;					//저장된 단축버튼값들
	public HashMap<Integer, Integer> selectButtonIndex;
	public String[] classNameTable;
	
	private TabCacheData() {
		selectButtonIndex = new HashMap<Integer, Integer>();
		classNameTable = new String[SELELT_BUTTON_MAXL_COUNT];
		
		for(int nin = 0; nin < SELELT_BUTTON_MAXL_COUNT; nin++) {
			selectButtonIndex.put(nin, nin);
			classNameTable[nin] = "kr.joyul.songfinder.MainSongListActivity";
		}
		
		reloadState();
	}
	
	/**
	 * 싱글톤 객체를 가져오기 위한 함수
	 * @return
	 */
	public static TabCacheData getInstance() {
		if(instance == null) {
			instance = new TabCacheData();
		}
		
		return instance;
	}
	
	
	private void reloadState() {
		// The shortcut array always holds a single value, 0, so every newly built bar starts with
		// one tab.
		savedShortCuts = new int[1];
		savedShortCuts[0] = 0;
	}
}
