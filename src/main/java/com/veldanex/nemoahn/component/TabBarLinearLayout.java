/*
 * Horizontal tab bar in which each tab comes from model_tab, with a select button and a minus
 * button that both carry the tab container's id as their tag. A trailing plus view appends tabs.
 * Selecting or appending a tab records mSelectedTab and fires performClick on the bar. Removing a
 * tab asks for confirmation, records mRemovedTab and fires performLongClick before the view is
 * removed, so the bar's own listeners read the new state through getSelectedTab and mRemovedTab.
 * The initial tabs and limits come from the TabCacheData singleton.
 */
package com.veldanex.nemoahn.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldanex.nemoahn.R;

import java.util.HashMap;

public class TabBarLinearLayout extends LinearLayout {
	
	public static final String TAG = TabBarLinearLayout.class.getSimpleName();
	
	private View.OnClickListener addTabClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {

			onAppendTab_();
			
			// This runs even when onAppendTab_ added nothing because three tabs already exist.
			// With one tab from the cache and one appended, the children are tab, tab, plus, and
			// mMaxTab 1 is the new tab's child index.
			mSelectedTab = mMaxTab;
			
			int tabSize = dockBarLinearLayout.getChildCount();
			View button = null;
			// The loop stops before the last child, which is the plus view and has no button_tab.
			// Afterwards, button holds the last tab's button, which is then selected. With no tabs
			// it stays null.
			for (int i = 0; i < tabSize-1; i++) {
				button = dockBarLinearLayout.getChildAt(i).findViewById(R.id.button_tab);
				button.setSelected(false);
			}
			
			if(button != null) {
				button.setSelected(true);
			}

			performClick();	
		}
	};
	
	public View.OnClickListener OnRemoveTabClickListener = new View.OnClickListener() {
		// One listener is shared by every minus button. This field carries the clicked button into
		// the dialog callback, so a second click before confirming replaces it.
		View view;
		@Override
		public void onClick(final View btn) {
			view = btn;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					TabBarLinearLayout.this.getContext());
			alertDialog.setMessage(R.string.delete_tab).setCancelable(false)
					.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int tabSize = dockBarLinearLayout.getChildCount();
							
							for (int i = 0; i < tabSize; i++) {
								// The minus button's tag equals the id of its tab container, so a
								// matching child id gives the index of the tab to remove.
								int tag = (Integer) view.getTag();
								if (dockBarLinearLayout.getChildAt(i).getId() == tag) {
									// 1. tab으로 바로가기
									
									View buttonTab = dockBarLinearLayout.getChildAt(0).findViewById(R.id.button_tab);
									// The first tab is selected and both fields are set before
									// performLongClick, so the long-click listener sees them while
									// the tab is still in the layout. Removal happens afterwards.
									selectTab_(buttonTab);

									mSelectedTab = 0;
									mRemovedTab = i;
									performLongClick();
									
									dockBarLinearLayout.removeViewAt(i);
									mMaxTab--;
									return;
								}
							}
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			
			AlertDialog alert = alertDialog.create();
			alert.show();

		}
	};

	public View.OnClickListener OnSelectTabListener = new View.OnClickListener() {

		@Override
		public void onClick(View button_tab) {
			int tag = (Integer) button_tab.getTag();
			
			int tabSize = dockBarLinearLayout.getChildCount();
			
			for (int i = 0; i < tabSize; i++) {
				// If no child id matches the tag, mSelectedTab is left unchanged.
				if (dockBarLinearLayout.getChildAt(i).getId() == tag) {
					mSelectedTab = i;
				}
			}

			selectTab_(button_tab);
			performClick();
		}
	};
	
	/**
	 * This is the source of tab ids and tags. It starts at 10, and onAppendTab_ increments it
	 * before use, so the first appended tab gets 11.
	 */
	private int serialTag = 10;
	Context context;
	private TabBarLinearLayout dockBarLinearLayout;
	private int[] savedShortCuts;
	private HashMap<Integer, Integer> selectButtonIndex;
	private String[] classNameTable;
	/**
	 * 선택한 Tab 위치값
	 */
	private int mSelectedTab = 0;
	/**
	 * 추가한 Tab의 최대 갯수
	 */
	private int mMaxTab = 0;

	/**
	 * 삭제된 탭의 위치값
	 */
	public int mRemovedTab = 0;
	/**
	 * + 버튼 View
	 */
	private View mAddTab;
	/**
	 * 최대 탭 갯수
	 */
	private int SHORTCUT_MAX_COUNT = 0;
	
	/**
	 * 기본 생성자
	 * @param context
	 */
	public TabBarLinearLayout(Context context) {
		this(context, null);
	}
	
	
	public TabBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// These assignments share the singleton's objects rather than copying them. The limit
		// comes from SELELT_BUTTON_MAXL_COUNT, which is 10.
		selectButtonIndex = TabCacheData.getInstance().selectButtonIndex;
		classNameTable = TabCacheData.getInstance().classNameTable;
		savedShortCuts = TabCacheData.getInstance().savedShortCuts;
		SHORTCUT_MAX_COUNT = TabCacheData.getInstance().SELELT_BUTTON_MAXL_COUNT;
		this.dockBarLinearLayout = this;
		
		dockBarButtonInit();
		// mAddTab only exists after dockBarButtonInit has run, so the listener has to be attached
		// after that call.
		mAddTab.setOnClickListener(addTabClickListener);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	private void dockBarButtonInit() {
		int dockCount = savedShortCuts == null ? 0 : savedShortCuts.length;

		// Tabs are built from the cache only when there are fewer shortcuts than the limit. With
		// the default cache, the single shortcut 0 yields one tab.
		if (dockCount < SHORTCUT_MAX_COUNT) {
			for (int nin = 0; nin < dockCount; nin++) {
				int buttonIndex = savedShortCuts[nin];
				int paletImageNumber = selectButtonIndex.get(buttonIndex);
				
				int tag = serialTag;
				RelativeLayout tab = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.model_tab, null);
				tab.setId(tag);
				View btn_minus = tab.findViewById(R.id.button_minus);
				btn_minus.setTag(tag);
				btn_minus.setOnClickListener(dockBarLinearLayout.OnRemoveTabClickListener);

				View btn_tab = tab.findViewById(R.id.button_tab);
				btn_tab.setTag(tag);
				btn_tab.setOnClickListener(dockBarLinearLayout.OnSelectTabListener);
				btn_tab.setSelected(true);
				addView(tab);
			}
		}
		
		// The plus view is added last so that it is the final child, which the loops that skip the
		// last child depend on.
		mAddTab = new View(context);
		mAddTab.setBackgroundResource(R.drawable.tabbar_add);
		addView(mAddTab);
	}

	/**
	 * 선택한 탭의 값을 리턴한다. 
	 * @return
	 */
	public int getSelectedTab() {
		return mSelectedTab;
	}
	/**
	 * 추가한 탭의 개수
	 * @return
	 */
	public int getMaxTab() {
		return mMaxTab;
	}
	
	/**
	 * 수동 탭 추가
	 * @param max
	 * @param inx
	 */
	public void DoExtra( int max , int inx) {
		// The tab is appended only below the caller's max. onAppendTab_ still caps at three, so a
		// max of 5 also stops at three tabs. inx is used only in the log.
		if(mMaxTab < max) {
			onAppendTab_();
		}
		else {
			Log.e(TAG, "Out Of Range tab : inx" + inx);
			return;
		}
	}
	
	private void onAppendTab_() {
		// Tab + Button 추가
		if (mMaxTab >= 3)
			return;
		
		mMaxTab++;

		int tag = ++serialTag;
		RelativeLayout tab = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.model_tab, null);
		tab.setId(tag);
		View btn_minus = tab.findViewById(R.id.button_minus);
		btn_minus.setTag(tag);

		View btn_tab = tab.findViewById(R.id.button_tab);
		btn_tab.setTag(tag);
		btn_tab.setOnClickListener(dockBarLinearLayout.OnSelectTabListener);
		
		btn_minus.setOnClickListener(dockBarLinearLayout.OnRemoveTabClickListener);
		
		// Removing and re-adding the plus view keeps it after the new tab, as the last child.
		dockBarLinearLayout.removeView(mAddTab);
		dockBarLinearLayout.addView(tab);
		dockBarLinearLayout.addView(mAddTab);
	}

	private void selectTab_(View button) {
		int tabSize = dockBarLinearLayout.getChildCount();
		
		// The plus view at the end is excluded. Buttons are compared by identity, so only the
		// passed button ends up selected.
		for (int i = 0; i < tabSize-1; i++) {
			View buttonTab = dockBarLinearLayout.getChildAt(i).findViewById(R.id.button_tab);
			buttonTab.setSelected(buttonTab == button ? true : false);
		}
	}

	/**
	 * Tab 이름 변경 (아무 동작도 하지 않음)
	 * @param position
	 * @param title
	 */
	public void setText(int position, String title) {
		
	}
}
