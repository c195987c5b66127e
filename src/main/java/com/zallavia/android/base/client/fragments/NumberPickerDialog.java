package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zallavia.android.base.client.views.PlusMinusView;
import com.zallavia.android.maestrolink.R;

/**
 * The callback is not the activity but a view in it, found by the resource id passed to
 * newInstance, which must implement NumberPickerCallback.
 */
public class NumberPickerDialog extends DialogFragment {
	
	
	public static interface NumberPickerCallback {
		/**
		 * Called when number is changed by the user
		 * @param pNumber - New number
		 * @param pCallerTag - Tag specified to newInstance, most likely to know what number was changed
		 */
		public void onNumberSet(int pNumber, String pCallerTag);
		
		/**
		 * Called when number is 'set' but not changed by the user - the cancel of the picker.
		 * @param pTag - Tag specified to newInstance
		 */
		public void onNumberSetCancel(String pTag);
		
	}

	private float number;
	private PlusMinusView numberTextWidget;
	
	/**
	 * 
	 * @param pCallerTag - Will be returned to indicate which widget called the picker
	 * @param pListenerResId - Activity resId to inform when number is changed
	 * @param pNumber - Default number to display
	 * @param pTitle - Picker title
	 * @return DialogFragment instance
	 */
	public static NumberPickerDialog newInstance(String pCallerTag, int pListenerResId, int pNumber, int numMin, String pTitle)
	{
		NumberPickerDialog fragment = new NumberPickerDialog();
		Bundle args = new Bundle();
		args.putInt("listenerResId", pListenerResId);
		args.putInt("number", pNumber);
		args.putInt("numberMin", numMin);
		args.putString("caller_tag", pCallerTag);
		args.putString("title", pTitle);
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);
		builder.setTitle(getArguments().getString("title"));
	    // Add action buttons
	       builder.setPositiveButton(R.string.button_set, new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int id) {
	        	   onSetClicked();
	           }
	       });
	       builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	           
	    	   @Override
	    	   public void onClick(DialogInterface dialog, int id) {
	    		   onCancelClicked();
	           }
	       });
	       
	   	View view = LayoutInflater.from(getActivity()).inflate(R.layout.number_picker, null);
	   	builder.setView(view);
	   	
	   	numberTextWidget = (PlusMinusView) view.findViewById(R.id.number_picker_qunatity);
	   	numberTextWidget.setValue(getArguments().getInt("number"));

		return builder.create();
	}
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back press, outside touch and the cancel button all end here, so onNumberSetCancel fires
		// once per cancel.
		getCallback().onNumberSetCancel(getArguments().getString("caller_tag"));
	}
	
	protected void onCancelClicked() {
		// cancel() rather than dismiss() so onCancel runs and reports the cancel.
		getDialog().cancel();
	}

	protected void onSetClicked() {
		// The value is truncated to int before being passed on, so any fraction is dropped.
		number = Math.max(numberTextWidget.getValue(), getArguments().getInt("numberMin"));
		getCallback().onNumberSet((int)number, getArguments().getString("caller_tag"));
		// Called after the callback, so the callback still runs while the dialog is showing.
		getDialog().dismiss();
	}
	
	private NumberPickerCallback getCallback() {
		
		// Looked up on each call so it stays valid after the activity's views are recreated;
		// throws if the id is missing or the view lacks the interface.
		return ((NumberPickerCallback)getActivity().findViewById(getArguments().getInt("listenerResId")));
		
		
	}
}
