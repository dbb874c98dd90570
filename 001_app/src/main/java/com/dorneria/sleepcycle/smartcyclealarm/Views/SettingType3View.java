package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.NamedEntry;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//**********************************************************
// Settings row with the volume bar
//**********************************************************
public final class SettingType3View extends View {
	private View root;
	private Activity activity;
	private NamedEntry entry;
	private ImageView imageView;
	private TextView textView;
	public SeekBar seekBar;

	
//	Constructor
// **********************************************************
	public SettingType3View(Activity activity, View view, NamedEntry entry) {
		super(activity);
		
		// Save attributes
		this.activity = activity;
		this.root = view;
		this.entry = entry;
		
		// Init views; entry.id is the icon, entry.value the label
		imageView = (ImageView) root.findViewById(R.id.type3_img);
		imageView.setImageResource(entry.id);
		textView = (TextView) root.findViewById(R.id.type3_txt);
		textView.setText(entry.value);
		// The bar reads volumeValue as a percentage, as AppSettings.applyVolume does.
		seekBar = (SeekBar) root.findViewById(R.id.type3_seek);
		seekBar.setMax(100);
		// Progress is set before the listener is attached, so the starting value is not applied
		// and saved a second time.
		seekBar.setProgress(AppSettings.volumeValue);
		
		// Add listeners: each change is applied and saved
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// fromUser is ignored, so a setProgress from code also writes and saves
				// volumeValue.
				AppSettings.volumeValue = progress;
				AppSettings.applyVolume();
				AppSettings.savePreferences();
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {}
		});
	}
}
