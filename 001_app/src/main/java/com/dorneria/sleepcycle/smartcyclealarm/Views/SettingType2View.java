package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.NamedEntry;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//**********************************************************
// Settings row that opens a settings page
//**********************************************************
public final class SettingType2View extends View {
	private View root;
	private Activity activity;
	private NamedEntry entry;
	private ImageView imageView;
	private TextView textView;

	
//	Constructor
// **********************************************************
	public SettingType2View(Activity activity, View view, final NamedEntry entry) {
		super(activity);
		
		// Save attributes
		this.activity = activity;
		this.root = view;
		this.entry = entry;
		
		// Init views; entry.id is the icon, entry.value the label
		imageView = (ImageView) root.findViewById(R.id.type2_img);
		imageView.setImageResource(entry.id);
		textView = (TextView) root.findViewById(R.id.type2_txt);
		textView.setText(entry.value);
		
		// Add listeners: the label names the page that opens
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the constructor's entry parameter, which must be final to be read
				// here. It holds the same object as the field.
				AppSettings.onSettingChanged(entry.value);
			}
		});
	}
}
