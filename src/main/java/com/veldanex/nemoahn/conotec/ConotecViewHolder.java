/*
 * Holds view references for one displayed item: table cells, four readings with matching icons,
 * stop and push buttons, two switches, an offline image, a progress view and ten output labels.
 */
package com.veldanex.nemoahn.conotec;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ssomai.android.scalablelayout.ScalableLayout;

/**
 * Package-private fields with no methods, so classes in this package assign and read them
 * directly.
 */
class ConotecViewHolder {
	TableLayout yk_Table;
	TextView yk_00;
	TextView yk_01;
	TextView yk_10;
	TextView yk_11;
	TextView yk_20;
	TextView yk_21;
	
	TextView fndTemp;
	TextView fndHumi;
	TextView fndLux;
	TextView fndPpm;
	
	Button btnStop;
	Button btnPush;
	
	Switch swRelay1;
	Switch swRelay2;
	
	ImageView ivTemp;
	ImageView ivHumi;
	ImageView ivLux;
	ImageView ivPpm;
	
	ScalableLayout fndLayout_1;
	
	ImageView offlineImageView;
	View progressBar;
	
	TextView output_1;
	TextView output_2;
	TextView output_3;
	TextView output_4;
	TextView output_5;
	TextView output_6;
	TextView output_7;
	TextView output_8;
	TextView output_9;
	TextView output_10;
	TextView tcname_textView;
}
