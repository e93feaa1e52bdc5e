/*
 * Shows a wheel-based picker dialog that edits a date, a time, a duration or a single number
 * parsed from a fixed-position string, and hands the chosen parts back as a six-slot string array.
 * The constructor inflates the layout, builds six wheel listeners and looks up the views.
 * Init_Layout then picks which wheels to show and fill, according to the type code. Each listener
 * writes its wheel's current item into one slot of m_ChangeValue, which Init_Layout also seeds
 * from the input string. OK passes that array to the listener given to setMyDialogListener, and
 * Cancel only dismisses.
 */
package com.veldanex.nemoahn.conotec;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ssomai.android.scalablelayout.ScalableLayout;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.conotec.wheelwidget.NumericWheelAdapter;
import com.veldanex.nemoahn.conotec.wheelwidget.OnWheelChangedListener;
import com.veldanex.nemoahn.conotec.wheelwidget.WheelView;

public class ConotecSetValueChangePickerDlg extends Dialog{
	
	/**
	 * Type codes arrive as the constructor's addr argument and are switched on in Init_Layout;
	 * PICKER_TYPE_ADDR selects a single wheel running from 1 to 99.
	 */
	private static final int PICKER_TYPE_ADDR 				= 0;		//주소
	private static final int PICKER_TYPE_SEC 				= 1;		//Sec
	private static final int PICKER_TYPE_MIN 				= 2;		//Min
	private static final int PICKER_TYPE_HOUR 				= 3;		//Hour
	private static final int PICKER_TYPE_MIN_SEC 			= 4;		//Min Sec
	private static final int PICKER_TYPE_HOUR_MIN 			= 5;		//Hour Min
	private static final int PICKER_TYPE_TIME 				= 6;		//Hour Min Sec
	private static final int PICKER_TYPE_DAY 				= 7;	
	private static final int PICKER_TYPE_MONTH 			= 8;		//Month
	private static final int PICKER_TYPE_YEAR 				= 9;		//Year
	private static final int PICKER_TYPE_DAY_HOUR 			= 10;		//Day Hour
	private static final int PICKER_TYPE_MONTH_DAY 		= 11;		//Month Day
	private static final int PICKER_TYPE_YEAR_MONTH 		= 12;		//Year Month
	private static final int PICKER_TYPE_DATE 				= 13;		//Year Month Day
	private static final int PICKER_TYPE_DATE_TIME 		= 14;		//Year Month Day Time
	
	private int m_type;
	
	private String m_Title;
	private String m_Value;
	
	/**
	 * Result slots by position are 0 year, 1 month, 2 day, 3 hour, 4 minute and 5 second, and the
	 * address type uses slot 5. Slots a type never touches stay null and are still sent on OK.
	 */
	private String[] m_ChangeValue = new String[6];
	
	/**
	 * Each of these mirrors the last item chosen on its wheel and is written only by the matching
	 * listener.
	 */
	private String m_Year = "0";
	private String m_Month = "0";
	private String m_Day = "0";
	private String m_Hour = "0";
	private String m_Min = "0";
	private String m_Sec = "0";
	
	private Context parent;
	private ScalableLayout m_ScalableLayout;
	private LinearLayout m_DateLinearLayout;
	private WheelView m_YearWheelView;
	private WheelView m_MonthWheelView;
	private WheelView m_DayWheelView;
	private LinearLayout m_TimeLinearLayout;
	private WheelView m_HourWheelView;
	private WheelView m_MinWheelView;
	private WheelView m_SecWheelView;
	
	private TextView m_tvTitle;
	private int m_Addr;
	
	private ConotecModelListDlgListener myDialogListener;

	/**
	 * value is the string Init_Layout parses, and addr is stored as the picker type; a code with
	 * no configuring case leaves every wheel without an adapter.
	 */
	public ConotecSetValueChangePickerDlg(Context context, String title, String value, int addr) {
		super(context);
		
		// The no-title feature must be requested before setContentView, or the Dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conotec_setvalue_change_picker_dlg);
		
		parent = context;
		
		m_Title = title;
		m_Value = value;
		m_type = addr;
		
		((TextView)findViewById(R.id.tvPickerDlg)).setText(m_Title);
		
		// The listener fields have to be assigned before Init_Layout runs near the end of the
		// constructor, because Init_Layout registers them on the wheels.
		m_YearListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    // The slot receives the adapter's text for the new position rather than the
			    // position index itself.
			    m_ChangeValue[0] = wheel.getAdapter().getItem(newValue);
			    m_Year = wheel.getAdapter().getItem(newValue);
			}
		};
		
		m_MonthListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    m_Month = wheel.getAdapter().getItem(newValue);
			    m_ChangeValue[1] = wheel.getAdapter().getItem(newValue);
			}
		};
		
		m_DayListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    m_Day = wheel.getAdapter().getItem(newValue);
			    m_ChangeValue[2] = wheel.getAdapter().getItem(newValue);
			}
		};
		
		// This listener is registered on whichever view holds hours in the chosen type, which may
		// be the year, month or day wheel, so the slot follows the unit and not the view.
		m_HourListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    m_Hour = wheel.getAdapter().getItem(newValue);
			    m_ChangeValue[3] = wheel.getAdapter().getItem(newValue);
			}
		};
	
		m_MinListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    m_Min = wheel.getAdapter().getItem(newValue);
			    m_ChangeValue[4] = wheel.getAdapter().getItem(newValue);
			}
		};
		
		// Also registered on the lone address wheel, which is why the address result arrives in
		// slot 5.
		m_SecListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
			    m_Sec = wheel.getAdapter().getItem(newValue);
			    m_ChangeValue[5] = wheel.getAdapter().getItem(newValue);
			}
		};
		
		m_tvTitle = (TextView)findViewById(R.id.tvPickerDlg);
		m_tvTitle.setText(m_Title);
		
		m_ScalableLayout = (ScalableLayout)findViewById(R.id.slPicker);
		
		m_DateLinearLayout = (LinearLayout)findViewById(R.id.dateLayout);
		
		m_YearWheelView = (WheelView)findViewById(R.id.wvYear);
		m_MonthWheelView = (WheelView)findViewById(R.id.wvMonth);
		m_DayWheelView = (WheelView)findViewById(R.id.wvDay);
		
		m_TimeLinearLayout = (LinearLayout)findViewById(R.id.timeLayout);
		
		m_HourWheelView = (WheelView)findViewById(R.id.wvHour);
		m_MinWheelView = (WheelView)findViewById(R.id.wvMins);
		m_SecWheelView = (WheelView)findViewById(R.id.wvSec);
		
		
		Init_Layout(m_type);
	
		StyledButton btnCancel = (StyledButton) findViewById(R.id.btnPickerCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		StyledButton btnOk = (StyledButton) findViewById(R.id.btnPickerOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The whole array is sent, including null slots the type does not use; if no wheel
				// moved, the slots still hold the substrings that Init_Layout seeded.
				myDialogListener.userSelectedValue(m_ChangeValue);
				
				dismiss();
			}
		});
	}
	
	/**
	 * For one type, hides the rows and wheels it does not use and gives each remaining wheel a
	 * range, a label, cyclic scrolling and a listener. It then positions each wheel from m_Value
	 * and seeds the matching result slot. The value must match the type's fixed layout: a short
	 * string throws StringIndexOutOfBoundsException, and a non-digit field throws
	 * NumberFormatException.
	 */
	private void Init_Layout(int type)
	{
		switch(type) 
		{
		// This is the only type that keeps the time row visible, and it sets the taller 1800 scale
		// height. It reads at least 19 characters laid out as yyyy?MM?dd?HH?mm?ss, with one
		// separator character between fields.
		case PICKER_TYPE_DATE_TIME: 
			m_ScalableLayout.setScaleHeight(1800);
			
			m_YearWheelView.setAdapter(new NumericWheelAdapter(2000, 2100));
			m_YearWheelView.setLabel("Year");
			m_YearWheelView.setCyclic(true);
			m_YearWheelView.addChangingListener(m_YearListener);
			// Positions are offsets from the adapter minimum, so a year of 2030 gives item 30;
			// month and day subtract 1, so month 07 parses to 7 and gives item 6.
			m_YearWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(0, 4))-2000);
			m_ChangeValue[0] = m_Value.substring(0, 4);

			m_MonthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
			m_MonthWheelView.setLabel("Month");
			m_MonthWheelView.setCyclic(true);
			m_MonthWheelView.addChangingListener(m_MonthListener);
			m_MonthWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(5, 7))-1);
			m_ChangeValue[1] = m_Value.substring(5, 7);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(1, 31));
			m_DayWheelView.setLabel("Day");
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_DayListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(8, 10))-1);
			m_ChangeValue[2] = m_Value.substring(8, 10);
			
			m_HourWheelView.setAdapter(new NumericWheelAdapter(0, 23));
			m_HourWheelView.setLabel("Hour");
			m_HourWheelView.setCyclic(true);
			m_HourWheelView.addChangingListener(m_HourListener);
			// Hour, minute and second ranges start at 0, so the parsed number is the item index
			// directly; 45 minutes gives item 45.
			m_HourWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(11, 13)));
			m_ChangeValue[3] = m_Value.substring(11, 13);
			
			m_MinWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_MinWheelView.setLabel("Min");
			m_MinWheelView.setCyclic(true);
			m_MinWheelView.addChangingListener(m_MinListener);
			m_MinWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(14, 16)));
			m_ChangeValue[4] = m_Value.substring(14, 16);
			
			m_SecWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_SecWheelView.setLabel("Sec");
			m_SecWheelView.setCyclic(true);
			m_SecWheelView.addChangingListener(m_SecListener);
			m_SecWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(17, 19)));
			m_ChangeValue[5] = m_Value.substring(17, 19);
			break;
			
		// Date handling is the same as above with the time row hidden, and only the first 10
		// characters are read.
		case PICKER_TYPE_DATE: 
			//Year Month Day
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_YearWheelView.setAdapter(new NumericWheelAdapter(2000, 2100));
			m_YearWheelView.setLabel("Year");
			m_YearWheelView.setCyclic(true);
			m_YearWheelView.addChangingListener(m_YearListener);
			m_YearWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(0, 4))-2000);
			m_ChangeValue[0] = m_Value.substring(0, 4);

			m_MonthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
			m_MonthWheelView.setLabel("Month");
			m_MonthWheelView.setCyclic(true);
			m_MonthWheelView.addChangingListener(m_MonthListener);
			m_MonthWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(5, 7))-1);
			m_ChangeValue[1] = m_Value.substring(5, 7);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(1, 31));
			m_DayWheelView.setLabel("Day");
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_DayListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(8, 10))-1);
			m_ChangeValue[2] = m_Value.substring(8, 10);
			break;
			
		// The day wheel alone holds a number from 1 to 99, and the whole value is parsed, so "5"
		// gives item 4. No label is set for this wheel.
		case PICKER_TYPE_ADDR:
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_MonthWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(1, 99));
			
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_SecListener);
			
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value)-1);
			m_ChangeValue[5] = m_Value;
			break;
		// Single-unit types reuse the day wheel as their only wheel and parse the whole value as
		// the item index; "30" gives item 30 on the 0–59 range.
		case PICKER_TYPE_SEC: 
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_MonthWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_DayWheelView.setLabel("Sec");
			
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_SecListener);
			
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value));
			m_ChangeValue[5] = m_Value;
			break;
			
		case PICKER_TYPE_MIN: 
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_MonthWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_DayWheelView.setLabel("Min");
			
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_MinListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value));
			m_ChangeValue[4] = m_Value;
			break;
			
		case PICKER_TYPE_HOUR: 
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_MonthWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 23));
			m_DayWheelView.setLabel("Hour");
			
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_HourListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value));
			m_ChangeValue[3] = m_Value;
			break;

		// Two-wheel types put the first field on the month wheel and the second on the day wheel,
		// reading characters 0–1 and 3–4, so "05:30" gives items 5 and 30. This minute wheel spans
		// 0 to 60, which is 61 items.
		case PICKER_TYPE_MIN_SEC:
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_MonthWheelView.setAdapter(new NumericWheelAdapter(0, 60));
			m_MonthWheelView.setLabel("Min");
			m_MonthWheelView.setCyclic(true);
			
			m_MonthWheelView.addChangingListener(m_MinListener);
			
			m_MonthWheelView.setCurrentItem(Integer.parseInt(m_Value.substring(0, 2)));
			m_ChangeValue[4] = m_Value.substring(0, 2);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_DayWheelView.setLabel("Sec");
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_SecListener);
			m_DayWheelView.setCurrentItem(Integer.parseInt(m_Value.substring(3, 5)));
			m_ChangeValue[5] = m_Value.substring(3, 5);
			
			break;
			
		// The hour wheel here spans 0 to 24, which is 25 items; parsing follows the same two-field
		// layout.
		case PICKER_TYPE_HOUR_MIN: 
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_MonthWheelView.setAdapter(new NumericWheelAdapter(0, 24));
			m_MonthWheelView.setLabel("Hour");
			m_MonthWheelView.setCyclic(true);
			
			m_MonthWheelView.addChangingListener(m_HourListener);
			m_MonthWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(0, 2)));
			m_ChangeValue[3] = m_Value.substring(0, 2);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_DayWheelView.setLabel("Min");
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_MinListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(3, 5)));
			m_ChangeValue[4] = m_Value.substring(3, 5);
			break;

		// The time row is hidden and the date row's three wheels are relabelled as hour, minute
		// and second, reading HH?mm?ss; "12:34:56" gives items 12, 34 and 56.
		case PICKER_TYPE_TIME:
			//Hour Min Sec
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_YearWheelView.setAdapter(new NumericWheelAdapter(0, 23));
			m_YearWheelView.setLabel("Hour");
			m_YearWheelView.setCyclic(true);
			
			m_YearWheelView.addChangingListener(m_HourListener);
			
			m_YearWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(0, 2)));
			m_ChangeValue[3] = m_Value.substring(0, 2);
			
			m_MonthWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_MonthWheelView.setLabel("Min");
			m_MonthWheelView.setCyclic(true);
			
			m_MonthWheelView.addChangingListener(m_MinListener);
			
			m_MonthWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(3, 5)));
			m_ChangeValue[4] = m_Value.substring(3, 5);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 59));
			m_DayWheelView.setLabel("Sec");
			m_DayWheelView.setCyclic(true);
			
			m_DayWheelView.addChangingListener(m_SecListener);
			
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(6, 8)));
			m_ChangeValue[5] = m_Value.substring(6, 8);
			
			break;
			
		case PICKER_TYPE_DAY: break;
		case PICKER_TYPE_MONTH: break;
		case PICKER_TYPE_YEAR: break;
		// The day count takes three digits and the hour two, with one separator between them; "123
		// 07" gives items 123 and 7, filling slots 2 and 3.
		case PICKER_TYPE_DAY_HOUR: 
			
			m_TimeLinearLayout.setVisibility(View.GONE);
			m_YearWheelView.setVisibility(View.GONE);
			m_ScalableLayout.setScaleHeight(1000);
			
			m_MonthWheelView.setAdapter(new NumericWheelAdapter(0, 999));
			m_MonthWheelView.setLabel("Day");
			m_MonthWheelView.setCyclic(true);
			m_MonthWheelView.addChangingListener(m_DayListener);
			m_MonthWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(0, 3)));
			m_ChangeValue[2] = m_Value.substring(0, 3);
			
			m_DayWheelView.setAdapter(new NumericWheelAdapter(0, 23));
			m_DayWheelView.setLabel("Hour");
			m_DayWheelView.setCyclic(true);
			m_DayWheelView.addChangingListener(m_HourListener);
			m_DayWheelView.setCurrentItem(Integer.valueOf(m_Value.substring(4, 6)));
			m_ChangeValue[3] = m_Value.substring(4, 6);
			break;
			
		case PICKER_TYPE_MONTH_DAY: break;
		
		case PICKER_TYPE_YEAR_MONTH: break;
		default: break;
		}
	}
	
	/**
	 * This must be called before OK is pressed, since the OK handler calls the listener directly.
	 */
	public void setMyDialogListener(ConotecModelListDlgListener dialogListener) {
		myDialogListener = dialogListener;
	}
	
	private OnWheelChangedListener m_YearListener;
	private OnWheelChangedListener m_MonthListener;
	private OnWheelChangedListener m_DayListener;
	private OnWheelChangedListener m_HourListener;
	private OnWheelChangedListener m_MinListener;
	private OnWheelChangedListener m_SecListener;
}
