/*
 * Title-less dialog with one message and an OK button. OK posts PendingActions.okAction when one
 * is set and then hands the dialog to onDismiss. onDismiss, onCancel and show only forward to
 * DialogFragment.
 */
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

import com.dorneria.sleepcycle.smartcyclealarm.Global.PendingActions;
import com.dorneria.sleepcycle.smartcyclealarm.R;

public final class SingleButtonDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Text for the message view; it is read once in onCreateView, so later changes don't reach the
	 * shown view.
	 */
	public String message;
	private Button okButton;
	private TextView messageView;
	
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The title removal is requested before the view is created, while the window still
		// accepts feature requests.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		View root = inflater.inflate(R.layout.dialog_1but, null);
		okButton = (Button) root.findViewById(R.id.dialog_ok);
		messageView = (TextView) root.findViewById(R.id.dialog_message);		
		messageView.setText(message);
		
		// PendingActions.okAction is a shared static, so the action posted is whichever one is set
		// at click time.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK posts okAction when one is set, then calls onDismiss directly instead of
				// dismiss().
				if (PendingActions.okAction != null)
					new Handler().post(PendingActions.okAction);
				onDismiss(getDialog());
			}
		});
		
		// Inflated with a null parent, so layout params on the layout's root element are not
		// applied.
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
