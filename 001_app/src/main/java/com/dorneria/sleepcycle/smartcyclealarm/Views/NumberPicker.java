package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//*****************************************************
// Number picker with custom text size and color.
//*****************************************************
public class NumberPicker extends android.widget.NumberPicker {
	
	
//	Constructor
// **********************************************************
	public NumberPicker(Context context, AttributeSet attrs) {super(context, attrs);}
	

//	Add view
// **********************************************************
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
	    // Every addView form ends here, the platform's inflation of the picker's text field too.
	    // The child is added first, then styled; only the EditText inside the picker gets the
	    // custom size and color.
	    super.addView(child, index, params);
	    
	    // Other child views keep their default look.
	    if (child instanceof EditText) {
	    	((EditText) child).setTextSize(AppSettings.getDimensionDp(R.dimen.middle_text_size));
	        ((EditText) child).setTextColor(AppSettings.getColor(R.color.white));
	    }
	}
}
