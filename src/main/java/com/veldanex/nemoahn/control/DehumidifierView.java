/*
 * Draws a 270-degree dial that starts at the top and runs clockwise: a grey track, a green arc
 * filled up to the current value, and a round picker that the user drags along the arc to pick a
 * value between the min and max bounds. Two text labels show those bounds at the arc's two ends.
 * onLayout derives the center and radius, and it and each public setCurrentTemp call recompute the
 * picker point from _currentTemp, while a drag computes the value from the touch angle instead. A
 * listener gets onHumidityChanging on each move during a drag and onHumidityChanged when the drag
 * ends.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;

public class DehumidifierView extends ViewGroup {

	private StyledTextView _minTempTextView;
	private StyledTextView _maxTempTextView;

	private float _radius = 0.f;
	private Point _center = new Point(0,0);
	private RectF _contentRect= new RectF();

	private Paint _blackPaint;
	private Paint _greenPaint;
	private Paint _pickerPaint;
	private Point  _ptPicker=new Point(0,0);
	
	private float _maxTemp;
	private float _minTemp;
	private float _currentTemp;
	
	private OnHumidityChangeListener _humidityChangeListener= null; //event handler
	/**
	 * True only between an ACTION_DOWN that lands near the picker and the end of that drag; move
	 * events are ignored otherwise.
	 */
	private Boolean _isDraging = false ;

	//Interface
	public interface OnHumidityChangeListener{
		public void onHumidityChanged(DehumidifierView obj, float temperature);
		public void onHumidityChanging(DehumidifierView obj, float temperature);
	}

	//Constructor and initializer
	public DehumidifierView(Context context)
	{
		super(context);
		_maxTemp = 0;
		_minTemp = 0;
		_currentTemp = 0;
		initialize(context);
	}
	public DehumidifierView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_maxTemp = 0;
		_minTemp = 0;
		_currentTemp = 0;
		initialize(context);
	}
	public DehumidifierView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_maxTemp = 0;
		_minTemp = 0;
		_currentTemp = 0;
		initialize(context);
	}
	private void initialize(Context context)
	{
		// ViewGroup skips onDraw by default; without this the arc and picker would never be drawn.
		this.setWillNotDraw(false);

		_minTempTextView = new StyledTextView(context);
		_minTempTextView.setWidth(300);
		_minTempTextView.setHeight(100);
		_minTempTextView.setTextColor(this.getResources().getColor(R.color.nemoahn_brown));
		_minTempTextView.setText("Min temp");
		_minTempTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		_minTempTextView.setPadding(0, 0, 20, 0);
		addView(_minTempTextView);

		_maxTempTextView = new StyledTextView(context);
		_maxTempTextView.setWidth(300);
		_maxTempTextView.setHeight(100);
		_maxTempTextView.setTextColor(this.getResources().getColor(R.color.nemoahn_brown));
		_maxTempTextView.setText("Max temp");
		_maxTempTextView.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		_maxTempTextView.setPadding(0, 0, 0, 20);
		addView(_maxTempTextView);

		_blackPaint = new Paint();
		_blackPaint.setColor(Color.argb(255, 188, 188, 188));
		_blackPaint.setStyle(Paint.Style.STROKE);
		_blackPaint.setStrokeWidth(7);

		_greenPaint = new Paint();
		_greenPaint.setColor(Color.argb(255,115, 186, 43));
		_greenPaint.setStyle(Paint.Style.STROKE);
		_greenPaint.setStrokeWidth(7);

		_pickerPaint = new Paint();
		_pickerPaint.setColor(Color.argb(255, 219, 84, 95));
		_pickerPaint.setStyle(Paint.Style.FILL);
		
		// All bounds are still 0 here, so the value clamps to 0 and the picker angle is 0; the
		// point itself is recomputed in onLayout once center and radius are known.
		setCurrentTemp(0);
	}

	//override methods
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		_center.x = getWidth() / 2;
		_center.y = getHeight() / 2;
		// The 40 px margin keeps the 7 px stroke and the 20 px picker circle inside the view; e.g.
		// a 600x800 view gives center (300,400) and radius 260.
		_radius = (float) Math.min(_center.x, _center.y) - 40;
		
		// The min label is 300 px wide, to the left of the arc's start, and vertically centered on
		// the top point (cx, cy - r); the max label is centered horizontally on cx - r, just above
		// the arc's end at the left.
		_minTempTextView.layout(_center.x-300, (int)(_center.y-(_radius+50)), _center.x, (int)(_center.y-(_radius-50)));
		_maxTempTextView.layout((int)(_center.x-(_radius+150)),  _center.y-100,(int)(_center.x-(_radius-150)), _center.y);
		_contentRect.set(_center.x-_radius, _center.y-_radius, _center.x+_radius, _center.y+_radius);

		setPickerPosition();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(_contentRect, (float) -90, (float) 270, false, _blackPaint);
		// Fraction of the 270-degree range that the value covers; e.g. min 30, max 70 and current
		// 50 give a 135-degree green sweep.
		float sweep = (_currentTemp-_minTemp)/(_maxTemp-_minTemp)*270;
		
		canvas.drawArc(_contentRect, (float) -90, sweep, false, _greenPaint);
		// The picker is hidden while disabled, and onTouchEvent ignores input then.
		if(isEnabled()==true)
			canvas.drawCircle(_ptPicker.x, _ptPicker.y, 20, _pickerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Returning true still consumes the event while disabled.
		if(!this.isEnabled())
			return true;
		
		int eventAction = e.getAction();
		switch (eventAction ) {
		case MotionEvent.ACTION_DOWN: // begin drag

			// Dragging starts only when the touch lands within 150 px of the picker point.
			if(isValidArea(e.getX(), e.getY())==true)
			{
				_isDraging = true;
				Log.d("ThermostatView.onTouchEvent","begin drag");
			}
			break;
		case MotionEvent.ACTION_MOVE: // drag
			if(_isDraging)
			{
				// This can itself end the drag and fire onHumidityChanged when the finger enters
				// the gap below the arc; onHumidityChanging is still sent afterwards for this
				// move.
				setCurrentTemp(e.getX(), e.getY());
				if(_humidityChangeListener!=null)
					_humidityChangeListener.onHumidityChanging(this, _currentTemp);
			}
			break;
		case MotionEvent.ACTION_UP: // end drag
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL both snap the picker to the final value and report it.
			setDragStop();
			break;

		}
		// Consuming every event keeps the rest of the gesture's move and up events coming to this
		// view.
		return true;
	}
	//Setters/Getters
	public void setMaxTemp(float temp)
	{
		// Only the bound and its label change; _currentTemp and the picker keep their values until
		// the next setCurrentTemp or layout. The label truncates toward zero, so 25.9 shows as 25.
		_maxTemp = temp;
		_maxTempTextView.setText(		
				(int)_maxTemp+this.getResources().getString(R.string.temperature_symbol));
	}
	public void setMinTemp(float temp)
	{
		_minTemp = temp;
		_minTempTextView.setText(
				(int)_minTemp+this.getResources().getString(R.string.temperature_symbol));
	}
	public void setCurrentTemp(float temp)
	{
		// Clamps into the bounds, e.g. with bounds 30 and 70 a request of 80 stores 70.
		if(temp < _minTemp)
			_currentTemp = _minTemp;
		else if(temp > _maxTemp)
			_currentTemp = _maxTemp;
		else
			_currentTemp = temp;
		
		setPickerPosition();
		invalidate();
	}

	public float getCurrentTemp(){
		return _currentTemp;
	}
	public float getMaxTemp(){
		return _maxTemp;
	}
	public float getMinTemp(){
		return _minTemp;
	}
	//worker methods
	private void setPickerPosition()
	{
			
			double ratio;
			Log.d("setPickerPosition","setPickerPosition");
			
			// ratio is the picker angle in radians (0 .. 270 degrees)
			if(_minTemp>=_maxTemp)
			{
				ratio = 0.;
			}
			else
			{
				ratio = (_currentTemp-_minTemp )/(_maxTemp-_minTemp )*270.f/180.f*Math.PI;
			}
					
			// Since sin(a+PI) = -sin a and cos(a+PI) = -cos a, this is (cx + r sin a, cy - r cos
			// a): angle 0 is the top and angles grow clockwise, e.g. a = PI/2 gives the rightmost
			// point (cx + r, cy).
			_ptPicker.x = _center.x - (int)(Math.sin(ratio+Math.PI)* _radius);
			_ptPicker.y = _center.y + (int)(Math.cos(ratio+Math.PI )* _radius);
			
			invalidate();
	}
	private Boolean isValidArea(float x,float y)
	{
		double d=Math.sqrt(Math.pow(_ptPicker.x-x, 2.)+Math.pow(_ptPicker.y-y, 2.));
		
		if(d<150)
			return true;
		else
			return false;
	}
	private void setCurrentTemp(float x,float y)
	{

		//To Polar coordinate
		double angle = Math.atan2(y-_center.y,  x-_center.x) + Math.PI/2;
		// atan2 plus PI/2 puts 0 at the top and grows clockwise, as in setPickerPosition; touches
		// up and to the left of center come out negative and are wrapped here into 0..2PI.
		if(angle<0) angle += 2*Math.PI;
		// From 3PI/2 to 7PI/4 (270 to 315 degrees) the touch is just past the arc's end, so the
		// value clamps to the end angle; only beyond 292.5 degrees, deeper into the gap, does the
		// drag stop.
		if(angle>4.71238898038469 && angle<=5.497787143782138)//4.71 to 5.49
		{
			if(angle>5.105088062083414)
				setDragStop();
			angle = 4.71238898038469;
		}
		else if(angle>5.497787143782138 && angle<=6.283185307179586){ //5.49~6.28
			// From 315 to 360 degrees the touch is just before the arc's start, so it clamps to
			// angle 0, and below 337.5 degrees the drag stops; together the two checks end the
			// drag in the middle 45 degrees of the gap.
			if(angle<5.890486225480862)
				setDragStop();
			angle = 0;
		}

		// Maps 0..3PI/2 linearly onto min..max, then cuts down to a 0.5 step: with min 30, max 70
		// and a touch at PI/2, temp is 30 + 40/3 = 43.33, times 2 is 86.67, truncated to 86,
		// giving 43.0.
		float temp = (float) ((angle/Math.PI*180./270)*(_maxTemp-_minTemp)) + _minTemp;
		_currentTemp = (int) (temp*2)/2.0f;

		// The picker follows the raw touch angle, not the snapped value; setDragStop later moves
		// it onto the snapped value.
		_ptPicker.x = _center.x - (int)(Math.sin(angle+Math.PI)* _radius);
		_ptPicker.y = _center.y + (int)(Math.cos(angle+Math.PI )* _radius);

		invalidate();
	}
	private void setDragStop()
	{
		_isDraging = false;
		// Recomputes the picker from the snapped _currentTemp, so it jumps to the exact position
		// of the reported value.
		setPickerPosition();
		invalidate();
		
		if(_humidityChangeListener!=null) 
			_humidityChangeListener.onHumidityChanged(this, _currentTemp);
	}

	public void setOnHumidityChangeListener(OnHumidityChangeListener listener)
	{
		_humidityChangeListener = listener;
	}
}
