/*
 * Binds one InfoItem to a row view. The item's title and icon fill the row's text and image, and a
 * click on the row passes the item's message to DirectionHelper.applyDirection.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.InfoItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.DirectionHelper;

/**
 * The content and the click listener live on the passed root view, not on this View.
 */
public final class InfoLineView extends View {
	private View root;
	private Context context;
	private InfoItem info;
	private TextView textView;
	private ImageView imageView;
	
	
//	Constructor
// **********************************************************
	public InfoLineView(Context context, View view, final InfoItem info) {
		super(context);
		
		// Save attributes
		this.context = context;
		this.root = view;
		this.info = info;
		
		// Init views
		textView = (TextView) root.findViewById(R.id.info_line_txt);
		imageView = (ImageView) root.findViewById(R.id.info_line_img);		
		textView.setText(info.title);
		imageView.setImageResource(info.iconResId);
		
		// Add listeners
        root.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {			    
	        	try {
					// A NameNotFoundException from the helper is printed and swallowed, so the
					// click then does nothing further.
					DirectionHelper.applyDirection(info.message);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
        });
	}
}
