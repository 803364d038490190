/*
 * Plain holder for one camera row's views: title, thumbnail, play and action buttons, status icon,
 * subtitle, IP and port labels.
 */
package com.zendevo.cloudipc.extend;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CameraDemoViewHolder {

	RelativeLayout container;
	
	TextView titleView;
	
	FrameLayout thumbFrame;
	
	ImageView thumbView;
	
	ImageButton playButton;
	
	ImageButton actionButton;
	
	LinearLayout infoLayout;
	
	TextView subtitleView;
	
	ImageView statusIcon;
	
	TextView ipView;
	
	TextView portView;
}
