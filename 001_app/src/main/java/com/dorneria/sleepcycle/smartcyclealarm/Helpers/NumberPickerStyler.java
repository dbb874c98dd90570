/*
 * Restyles a platform NumberPicker by writing its private divider and pressed-button drawables
 * through reflection. Each field is set in its own try block, so a missing field only prints a
 * stack trace and the other change still runs.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.NumberPicker;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import java.lang.reflect.Field;

//**********************************************************
// Class sets default style for a picker
//**********************************************************
public final class NumberPickerStyler {
	/**
	 * Loaded once when the class initializes, so AppSettings.appContext must be set before the
	 * class is first used; every styled picker shares these instances.
	 */
	private static final Drawable dividerDrawable = ContextCompat.getDrawable(AppSettings.appContext, R.drawable.red_rectangle);
	private static final Drawable arrowDrawable = ContextCompat.getDrawable(AppSettings.appContext, R.drawable.ic_green_arrow);
	
	
//	Apply style
// **********************************************************
	public static void applyStyle(NumberPicker picker) {
		try {
			// The lookup by name throws NoSuchFieldException when the platform picker has no
			// private field of that name.
			Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
			selectionDivider.setAccessible(true);
			selectionDivider.set(picker, dividerDrawable);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();	
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		try {
		    // Nulling this field removes the highlight of the pressed virtual buttons.
		    Field pressedDrawable = NumberPicker.class.getDeclaredField("mVirtualButtonPressedDrawable");
		    pressedDrawable.setAccessible(true);
		    pressedDrawable.set(picker, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
