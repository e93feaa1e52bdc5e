/*
 * Row view with a background layout stacked under a foreground layout; sliding the foreground left
 * reveals the background. Callers pass drag deltas to swipeForegroundView, call setSwipeEnd on
 * release to snap the row open or closed, or force a state with setSwipe. Only the layout-id
 * constructor inflates the two layers, so the swipe methods need a cell built that way.
 */
package com.veldanex.nemoahn.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class SwipeListCell extends RelativeLayout {

	private View _foregroundView;
	private View _backgroundView;

	/**
	 * This is the open offset in raw pixels, so the foreground translation is kept between -120
	 * and 0.
	 */
	private int _maxSwipeWidth = 120;

	public SwipeListCell(Context context) {
		super(context);
		initialize(context, 0, 0);
	}

	public SwipeListCell(Context context, int foregroundLayoutId, int backgroundLayoutId) {
		super(context);
		initialize(context, foregroundLayoutId, backgroundLayoutId);
	}
 	
	public SwipeListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, 0, 0);
	}

	public SwipeListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, 0, 0);
	}

	private void initialize(Context context, int foregroundLayoutId, int backgroundLayoutId) {
		LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The background is added first so that it is drawn beneath the foreground. An id of 0 or
		// less skips that layer.
		if( backgroundLayoutId > 0 ) {
			_backgroundView = inflator.inflate(backgroundLayoutId, null);
			addView(_backgroundView, -1, -1);
		}

		if( foregroundLayoutId > 0 ) {
			_foregroundView = inflator.inflate(foregroundLayoutId, null);
			addView(_foregroundView, -1, -1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if( _backgroundView != null ) {
			_backgroundView.layout(0, 0, right - left, bottom - top);
		}

		if( _foregroundView != null ) {
			_foregroundView.layout(0, 0, right - left, bottom - top);
		}
	}

	public void swipeForegroundView(int delta) {
		// Example: at -100, a delta of -50 gives -150, which is clamped to -120. At -10, a delta
		// of +30 gives 20, which is clamped to 0.
		int translationX = (int)(_foregroundView.getTranslationX() + delta);
		if( translationX > 0 ) {
			_foregroundView.setTranslationX( 0 );
		} else if( translationX < -_maxSwipeWidth ) {
			_foregroundView.setTranslationX( -_maxSwipeWidth );
		} else {
			_foregroundView.setTranslationX( translationX );
		}
	}

	public boolean setSwipeEnd() {
		float translationX = _foregroundView.getTranslationX();
		// -_maxSwipeWidth / 2 is integer -60. So -70 snaps open and returns true, while -50 snaps
		// closed and returns false.
		if( translationX < -_maxSwipeWidth / 2 ) {
			_foregroundView.setTranslationX( -_maxSwipeWidth );
			return true;
		} else {
			_foregroundView.setTranslationX( 0 );
			return false;
		}
	}

	public void setSwipe(boolean swipe) {
		if( swipe ) {
			_foregroundView.setTranslationX( -_maxSwipeWidth );
		} else {
			_foregroundView.setTranslationX( 0 );
		}
	}
}
