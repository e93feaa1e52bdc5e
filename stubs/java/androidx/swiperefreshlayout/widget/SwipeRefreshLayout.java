/*
 * Stand-in for androidx SwipeRefreshLayout (not served here): a container around one scrolling
 * view; pulling down past a threshold while that view is at its top shows a spinner in the
 * scheme's first colour and calls the OnRefreshListener; setRefreshing(false) hides it again.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DP = 64;

	private OnRefreshListener _listener;
	private ProgressBar _spinner;
	private boolean _refreshing;
	private boolean _pulling;
	private float _downY;
	private final int _touchSlop;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		_touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		_listener = listener;
	}

	public void setColorSchemeResources(int... colorResIds) {
		// Only the first colour is used, while the androidx spinner cycles through every colour in
		// the scheme.
		if (colorResIds.length > 0) {
			spinner().setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
		}
	}

	public boolean isRefreshing() {
		return _refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		_refreshing = refreshing;
		spinner().setVisibility(refreshing ? VISIBLE : GONE);
	}

	/** The spinner is added last, so it is drawn over the scrolling view. */
	private ProgressBar spinner() {
		if (_spinner == null) {
			_spinner = new ProgressBar(getContext());
			_spinner.setIndeterminate(true);
			_spinner.setVisibility(GONE);
			int size = Math.round(40 * getResources().getDisplayMetrics().density);
			LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			params.topMargin = size / 2;
			addView(_spinner, params);
		}
		return _spinner;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		spinner();
	}

	private boolean targetAtTop() {
		View target = getChildCount() > 0 ? getChildAt(0) : null;
		return target == null || target == _spinner || !target.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_downY = event.getY();
				_pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!_refreshing && event.getY() - _downY > _touchSlop && targetAtTop()) {
					_pulling = true;
				}
				break;
			default:
				break;
		}
		return _pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				if (_pulling && event.getY() - _downY > PULL_DP * getResources().getDisplayMetrics().density) {
					setRefreshing(true);
					if (_listener != null) {
						_listener.onRefresh();
					}
				}
				_pulling = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				_pulling = false;
				return true;
			default:
				return _pulling;
		}
	}
}
