/*
 * Draws a circular dial: a grey 270° track that starts at the top and runs clockwise, a coloured
 * arc filled in proportion to the current temperature between min and max, a short picker mark at
 * the end of that arc, and labels for min and max. Callers set min and max before the current
 * value, because both the clamp and the arc proportion depend on them. A touch that lands within
 * 150 px of the picker starts a drag. Each move turns the touch angle into a temperature in
 * half-degree steps and reports it through onTemperatureChanging, and setDragStop reports the
 * final value through onTemperatureChanged. onLayout computes the centre, radius and picker point
 * that drawing and hit testing rely on.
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

public class ThermostatView extends ViewGroup {
	
	/**
	 * onTemperatureChanging fires on each drag move. onTemperatureChanged fires from setDragStop,
	 * which runs on every up or cancel (even without a drag) and also when a drag enters the
	 * dial's gap.
	 */
	public interface OnTemperatureChangeListener {
		void onTemperatureChanging(ThermostatView view, float temp);
		void onTemperatureChanged(ThermostatView view, float temp);
	}
	
	private Point _center = new Point(0,0);
	private float _radius = 0;
	private Paint _blackPaint, _greenPaint, _pickerPaint;
	private RectF _contentRect = new RectF();
	/**
	 * The picker's position in view pixels, used by isValidArea to hit-test a touch-down.
	 */
	private Point _ptPicker = new Point(0,0); // picker transformed coordinate
	private float _maxTemp = 0;
	private float _minTemp = 0;
	private float _currentTemp = 0;
	/**
	 * Appended to the label text by setMinTemp and setMaxTemp, so changing it affects only labels
	 * set afterwards.
	 */
	private String SYMBOL = getResources().getString(R.string.temperature_symbol);
	private StyledTextView _minTempTextView;
	private StyledTextView _maxTempTextView;
	private OnTemperatureChangeListener _temperatureChangeListener = null;
	private Boolean _isDraging = false;
			
	public ThermostatView(Context context) {
		super(context);
		initialize(context);
	}

	public ThermostatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ThermostatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	private void initialize(Context context) { 
		setWillNotDraw(false);
        
        _minTempTextView = new StyledTextView(context);
        // Fixed pixel sizes that are not scaled by density; onLayout places both labels.
        _minTempTextView.setWidth(300);
        _minTempTextView.setHeight(100);
        _minTempTextView.setTextColor(Color.BLACK);
        _minTempTextView.setText("Min temp"); 
        _minTempTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); 
        int paddingpx = 20;
        _minTempTextView.setPadding(0 , 0, paddingpx, 0);
        addView(_minTempTextView);
        
        _maxTempTextView = new StyledTextView(context);
        _maxTempTextView.setWidth(300);
        _maxTempTextView.setHeight(100);
        _maxTempTextView.setTextColor(Color.BLACK);
        _maxTempTextView.setText("Max temp"); 
        _maxTempTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); 
        paddingpx = 20;
        _maxTempTextView.setPadding(0 , 0, 0, paddingpx);
        addView(_maxTempTextView);
		
		_blackPaint = new Paint();
		_blackPaint.setColor(Color.argb(255, 188, 188, 188)); 
		_blackPaint.setStyle(Paint.Style.STROKE);
		_blackPaint.setStrokeWidth(40);
		_blackPaint.setAntiAlias(true);
		
		_greenPaint = new Paint();
		_greenPaint.setColor(getResources().getColor(R.color.nemoahn_red_white));
		_greenPaint.setStyle(Paint.Style.STROKE);
		_greenPaint.setStrokeWidth(40);
		_greenPaint.setAntiAlias(true);
		
		_pickerPaint = new Paint();
		_pickerPaint.setColor(Color.RED);
		_pickerPaint.setStyle(Paint.Style.STROKE);
		_pickerPaint.setStrokeWidth(55);
		_pickerPaint.setAntiAlias(true);  
		
		// Min and max are both still 0 here, so the value clamps to 0.
		setCurrentTemp(0);
	}
		
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		_center.x = getWidth()/2;
		_center.y = getHeight()/2;
		// The 40 px inset keeps the 40 px track stroke and the 55 px picker stroke, both centred
		// on the circle, inside the view. For example, a 600x800 view gives centre (300,400) and
		// radius 260.
		_radius = Math.min(_center.x, _center.y) - 40; 
		
		// Places the min label to the left of the top of the circle, 100 px tall and centred on
		// the arc's start point.
		_minTempTextView.layout(_center.x - 300 , (int) (_center.y - (_radius + 50)), _center.x, (int)(_center.y - (_radius - 50)));
		// Places the max label 300 px wide, centred on the circle's leftmost point, in the 100 px
		// above the centre line, where the 270° sweep ends.
		_maxTempTextView.layout((int) (_center.x - (_radius + 150)) , (_center.y - 100), (int)(_center.x - (_radius - 150)), _center.y);
		
		_contentRect.set(_center.x - _radius, _center.y - _radius, _center.x + _radius, _center.y + _radius);
		
		setPickerPosition();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// this will tell our children view to measure themselves
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// draw background arc
		canvas.drawArc(_contentRect,-90,270,false,_blackPaint);	 
		// draw foreground arc
		float sweepAngle = (_currentTemp - _minTemp) / (_maxTemp - _minTemp) * 270;
		canvas.drawArc(_contentRect, -90, sweepAngle, false, _greenPaint);
		// draw picker (red arc)
		if(isEnabled()){
			// The mark is 1.5° wide. At zero sweep it starts at the top; otherwise it starts 1°
			// before the arc's end so it straddles that end.
			if(sweepAngle == 0)
				canvas.drawArc(_contentRect, -90, 1.5f, false, _pickerPaint);
			else if(sweepAngle == 270)
				canvas.drawArc(_contentRect, sweepAngle+ -90 - 1.0f, 1.5f, false, _pickerPaint);
			else
				canvas.drawArc(_contentRect, sweepAngle + -90 - 1.0f, 1.5f, false, _pickerPaint);
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {  
		// A disabled view still consumes the event but changes nothing.
		if(!isEnabled())
			return true;
		
    	switch(event.getAction()){
    	case MotionEvent.ACTION_DOWN : 
    		if(isValidArea(event.getX(), event.getY())){
				_isDraging = true;
	    		Log.d("ThermostatView.onTouchEvent", "begin drag");
    		}
    		break;
    	case MotionEvent.ACTION_UP : 
    	case MotionEvent.ACTION_CANCEL : 
    		setDragStop();
    		break; 
    	case MotionEvent.ACTION_MOVE : 
    		if(_isDraging){
    			setCurrentTemp(event.getX(), event.getY());
    			if(_temperatureChangeListener!=null)
    				_temperatureChangeListener.onTemperatureChanging(this, _currentTemp);
    		}
    		break;
    	} 
    	// Claiming every event keeps the later MOVE and UP events coming to this view.
    	return true;
    }
	
	public void setPickerColor(int pickerColor){
		_pickerPaint.setColor(pickerColor);
	}
	
	public void setDefaultColor(int defaultColor){
		_greenPaint.setColor(defaultColor);
	}
	
	public void setDefaultSymbol(String symbol){
		SYMBOL = symbol;
	}
	
	public void setMaxTemp(float maxTemp){
		this._maxTemp = maxTemp;
		_maxTempTextView.setText( ((int)_maxTemp) + SYMBOL );
	}
	
	public void setMinTemp(float minTemp){
		this._minTemp = minTemp;
		_minTempTextView.setText( ((int)_minTemp) + SYMBOL );
	}
			
	public void setCurrentTemp(float currrentTemp){
		if(currrentTemp < _minTemp)
			this._currentTemp = _minTemp;
		else if(currrentTemp > _maxTemp)
			this._currentTemp = _maxTemp;
		else
			this._currentTemp = currrentTemp;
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
	 
	private void setPickerPosition(){ 
		Log.d("setPickerPosition", "setPickerPosition");
		// Maps the temperature to radians along the 270° sweep, and uses 0 (the top) when min is
		// not below max. For example, 23 within 16..30 gives 135°, which is 3π/4.
		double degree = (_minTemp >= _maxTemp ? 0 : (_currentTemp - _minTemp) / (_maxTemp - _minTemp) * 270.0f / 180.0f * Math.PI);
		// Since sin(θ+π) = -sin θ, this gives x = cx + r·sin θ and y = cy − r·cos θ. So θ=0 is the
		// top point and θ=π/2 is the rightmost point.
		_ptPicker.x = _center.x - (int)(_radius * Math.sin(degree + Math.PI));
		_ptPicker.y = _center.y + (int)(_radius * Math.cos(degree + Math.PI));
		invalidate();
	}
	 
	private Boolean isValidArea(float x, float y){
		double dx = Math.pow(_ptPicker.x - x, 2);
		double dy = Math.pow(_ptPicker.y - y, 2);
		double distance = Math.sqrt( dx + dy);
		// Any touch-down within 150 px of the picker point counts as grabbing it.
		return distance < 150;
	}
	
	private void setCurrentTemp(float x, float y){
		float dx = (x - _center.x);
		float dy = (y - _center.y);
		
		// Screen y points down, so atan2 grows clockwise from the +x axis. Adding π/2 moves zero
		// to the top, which matches the dial's angle.
		double degree = Math.atan2(dy, dx);
		degree = Math.PI/2 + degree;
		
		// atan2 lies in [-π, π], so after the shift the angle is in [-π/2, 3π/2] and a single 2π
		// addition brings it into [0, 2π).
		while(degree < 0) 
			degree += Math.PI * 2;
		
		// The gap from 3π/2 (the left end of the sweep) to 2π (the top) snaps its first half to
		// max and its second half to min. A touch between 13π/8 and 15π/8 also ends the drag.
		// setDragStop runs before the new value is computed, so onTemperatureChanged then reports
		// the previous move's temperature.
		if(degree > Math.PI * 3/2 && degree <= Math.PI * 7/4) {
			if(degree>Math.PI * 13/8)
				setDragStop();
			degree = Math.PI * 3/2;
		} else if(degree > Math.PI * 7/4 && degree<= Math.PI * 2){
			if(degree< Math.PI * 15/8)
				setDragStop();
			degree = 0;
		}
		
		double ratio = degree / Math.PI * 180 / 270;
		// Doubling, truncating and halving rounds toward zero in 0.5 steps. For example, with
		// 16..30 and ratio 0.52, 16+7.28 = 23.28, doubled is 46.56, truncated is 46, and the
		// result is 23.0. The snapping above keeps the ratio within 0..1.
		_currentTemp = ((int)(2*(_minTemp + (float)(ratio * (_maxTemp - _minTemp)))))/(float)2;
		
		// During a drag the picker follows the raw finger angle, not the rounded temperature;
		// setDragStop later moves it back onto the stored value.
		_ptPicker.x = _center.x - (int)(_radius * Math.sin(degree + Math.PI));
		_ptPicker.y = _center.y + (int)(_radius * Math.cos(degree + Math.PI));
		
		invalidate();
	}
	
	private void setDragStop(){
		_isDraging = false;
		// Recomputes the picker from _currentTemp, so the mark rests on the rounded or snapped
		// value.
		setPickerPosition();
		invalidate();
		if(_temperatureChangeListener!=null)
			_temperatureChangeListener.onTemperatureChanged(this, _currentTemp); 
	}
	
	public void setOnTemperatureChangeListener(OnTemperatureChangeListener temperatureChangeListener) {
		this._temperatureChangeListener = temperatureChangeListener;
	}
}
