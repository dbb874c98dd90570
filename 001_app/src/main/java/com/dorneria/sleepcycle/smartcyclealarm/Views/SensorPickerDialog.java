/*
 * Dialog for picking a sensor sensitivity from AppSettings.sensitivityOptions on a NumberPicker,
 * which writes the choice back into the target CalibratorFragment. The picker shows the option
 * values as text and starts on AppSettings.sensitivityIndex. On OK, the chosen value divided by
 * AppSettings.sensitivityScale becomes the fragment's result before the fragment's labels refresh.
 * Both buttons close through onDismiss, and target must be set to a CalibratorFragment before OK
 * is pressed.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.settings.CalibratorFragment;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.NumberPickerStyler;

import java.util.Arrays;

//**********************************************************
//Shows dialog for choosing sensor sensitivity
//**********************************************************
public final class SensorPickerDialog extends DialogFragment implements View.OnClickListener {
	final String logTag = "myLogs";
	private Button okButton;
	private Button cancelButton;
	public Integer[] values;
	public android.widget.NumberPicker picker;
	/**
	 * Must be a CalibratorFragment, because the OK handler casts it without a check.
	 */
	public android.support.v4.app.Fragment target;
	

//	Create
// **********************************************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get essential
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		// Setup views
		View root = inflater.inflate(R.layout.dialog_sensor_picker, null);
		
		values = AppSettings.sensitivityOptions;		
		// Arrays.toString gives "[1, 2, 3]"; stripping the brackets and splitting on commas yields
		// "1", " 2", " 3", with the leading spaces kept.
		String[] strValues = Arrays.toString(values).replaceFirst("^\\[", "").replaceFirst("\\]$", "").split(",");
		
		cancelButton = (Button) root.findViewById(R.id.calibr_dialog_calcel);
		okButton = (Button) root.findViewById(R.id.calibr_dialog_ok);
		picker = (android.widget.NumberPicker) root.findViewById(R.id.calibr_picker);
		picker.setMinValue(0);
		// Picker values are indices into both strValues and values, so a picker value maps
		// straight to an option.
		picker.setMaxValue(strValues.length - 1);
		picker.setDisplayedValues(strValues);
		// The wheel stops at the first and last option instead of wrapping.
		picker.setWrapSelectorWheel(false);
		// The starting row comes from AppSettings.sensitivityIndex, which must stay within 0..length-1
		// of the options.
		picker.setValue(AppSettings.sensitivityIndex);
		// Blocking descendant focus keeps the picker's text field from taking focus, so the value
		// is chosen by scrolling rather than by typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		// Add listeners
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDismiss(getDialog());
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalibratorFragment fragment = (CalibratorFragment) target;			
				// A value of 250 at a sensitivityScale of 1000 gives 0.25.
				fragment.result = values[picker.getValue()] / AppSettings.sensitivityScale;
		    	// Makes setNewButton visible and hides recommendedText before updateLabels runs.
		    	fragment.setNewButton.setVisibility(View.VISIBLE);
		    	fragment.recommendedText.setVisibility(View.INVISIBLE);
		    	
		    	fragment.updateLabels();
				
				onDismiss(getDialog());
			}
		});
		
		NumberPickerStyler.applyStyle(picker);
		
		return root;
	}
	
	
//	Click
// **********************************************************
	@Override
	public void onClick(View v) {
		// Entry point for View.OnClickListener; it closes through dismiss(), while the buttons
		// call onDismiss.
		dismiss();
	}

	
//	Dismiss
// **********************************************************
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	
//	On cancel
// **********************************************************
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	
//	Show
// **********************************************************
	@Override
	public void show(FragmentManager fm, String tag) {
		super.show(fm, tag);
	}
}
