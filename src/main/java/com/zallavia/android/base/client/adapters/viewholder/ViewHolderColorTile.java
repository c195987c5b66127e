/*
 * Holds one color tile row and reports clicks on its selector button to a listener, along with the
 * row's adapter position.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.views.ColorSelectorButton;
import com.zallavia.android.maestrolink.R;

public class ViewHolderColorTile extends RecyclerView.ViewHolder implements View.OnClickListener {

	public interface ViewHolderListener {
		void onViewHolderClick(ColorSelectorButton view, int position);
	}

	private ColorSelectorButton mButton;
	private ViewHolderListener mListener;

	public ViewHolderColorTile(View v, ViewHolderListener listener) {
		super(v);
		mListener = listener;
		mButton = (ColorSelectorButton) v
				.findViewById(R.id.color_selector_button);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// NO_POSITION means the holder has no adapter item, for example during removal, so such
		// clicks are dropped; the listener must not be null.
		if(getAdapterPosition() != RecyclerView.NO_POSITION) {
			mListener.onViewHolderClick(mButton, getAdapterPosition());
		}
	}

	public ColorSelectorButton getButton() {
		return mButton;
	}
}
