package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.PendingActions;

/**
 * Which action a button posts depends on the static fields in PendingActions at click time.
 */
public final class TwoButtonDialog extends DialogFragment implements View.OnClickListener {
	public String message;
	private Button okButton;
	private Button cancelButton;
	private TextView messageView;
	
	
//	Create
// **********************************************************
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		View root = inflater.inflate(R.layout.dialog_2but, null);
		okButton = (Button) root.findViewById(R.id.dialog_ok);
		cancelButton = (Button) root.findViewById(R.id.dialog_calcel);
		messageView = (TextView) root.findViewById(R.id.dialog_message);		
		messageView.setText(message);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK posts okAction, not cancelAction; the Handler runs it on a later loop
				// turn, after this click handler returns.
				if (PendingActions.okAction!=null)
					new Handler().post(PendingActions.okAction);
				
				onDismiss(getDialog());
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel posts cancelAction; it is skipped when null, and the dialog closes
				// either way.
				if (PendingActions.cancelAction!=null)
					new Handler().post(PendingActions.cancelAction);
				
				onDismiss(getDialog());
			}
		});
		
		return root;
	}

	
//	On click
// **********************************************************
	@Override
	public void onClick(View v) {dismiss();}

    
//	On dismiss
// **********************************************************
    @Override
    public void onDismiss(DialogInterface dialog) {super.onDismiss(dialog);}
    
    
//	On cancel
// **********************************************************
    @Override
    public void onCancel(DialogInterface dialog) {super.onCancel(dialog);}
    
    
//	Show
// **********************************************************
    @Override
    public void show(FragmentManager fm, String tag) {super.show(fm, tag);}
}
