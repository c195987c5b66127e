/*
 * Shows a dialog that lists every NoteType value as a row with an icon, a name and a check mark,
 * with one row checked at a time. The row checked at start comes from the "position" argument that
 * newInstance stores. A tap clears every row's flag, sets the tapped row's flag, redraws the list
 * and reports the type and position to the host activity, which onAttach requires to implement
 * NoteTypeListener. The rows' isChecked flags are shared state: the click handler writes them
 * through the adapter's list, and getView reads them to show or hide the check mark.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavia.android.base.utils.NoteUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.NoteType;

import java.util.ArrayList;
import java.util.List;

public class NoteTypeFragment extends DialogFragment{

    private NoteTypeListener mListener;
    private NoteTypeLineAdapter adapter;

    /**
     * The int is stored in the arguments so it survives recreation of the fragment. onCreateDialog
     * passes it to adapter.getItem, so it must be an index from 0 to the number of NoteType values
     * minus one.
     */
    public static NoteTypeFragment newInstance(int pIsChecked)
    {
    	NoteTypeFragment fragment = new  NoteTypeFragment();
    	
		Bundle bundle = new Bundle();
		bundle.putInt("position",pIsChecked);
		fragment.setArguments(bundle);
        
        return fragment;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.note_type_dialog, null);
    	builder.setView(view);
    	builder.setTitle(R.string.note_type_title);

    	ListView lv = (ListView)view.findViewById(R.id.note_type_list);
    	// Rows are built from NoteType.values() in declaration order, so list position i is the
    	// i-th constant. The adapter keeps this same list instance, and setNoteTypeLineChecked
    	// iterates it.
    	adapter = new NoteTypeLineAdapter(getActivity(),createNoteTypeLineList());
    	lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListView.OnItemClickListener()
		{
            @Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
    			NoteTypeLine noteTypeLineTached = (NoteTypeLine) adapterView.getItemAtPosition(position);
    			// Clearing every flag before setting the tapped one keeps exactly one row checked.
    			// notifyDataSetChanged then makes the ListView call getView again so the check
    			// marks move.
    			setNoteTypeLineChecked();
    			noteTypeLineTached.isChecked = true;
    			adapter.notifyDataSetChanged();
    			// The handler reports each tap without dismissing, so the dialog stays open until
    			// the user closes it.
    			mListener.onNoteTypeClicked(noteTypeLineTached.noteType,position);
			}
		});

		int pIsChecked = getArguments().getInt("position");

    	// Checks the row from the arguments before the dialog is shown; for example, position 2
    	// checks the third NoteType.
    	NoteTypeLine noteTypeLineTached = adapter.getItem(pIsChecked);
    	noteTypeLineTached.isChecked = true;
    	adapter.notifyDataSetChanged();

		return builder.create();
	}
	
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // An activity that does not implement NoteTypeListener fails the cast here, and the
            // exception is rethrown with the activity's description in the message.
            mListener = (NoteTypeListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing the field stops the fragment from holding a reference to the activity after it
        // is detached.
        mListener = null;
    }
    
    private List<NoteTypeLine> createNoteTypeLineList()
    {
    	 List<NoteTypeLine> noteTypeLineList = new ArrayList<>();

    	for(NoteType noteType : NoteType.values())
    	{
    		NoteTypeLine noteTypeLine = new NoteTypeLine();
    		noteTypeLine.noteType = noteType;
    		noteTypeLineList.add(noteTypeLine);
    	}
    	
    	return noteTypeLineList;
    }
    
    /**
     * Resets the flag on the same row objects the adapter draws, so the change shows on the next
     * redraw.
     */
    private void setNoteTypeLineChecked()
    {
    	for(NoteTypeLine noteTypeLine : adapter.getNoteTypeLineList())		
    	{
    			noteTypeLine.isChecked = false;
    	}
    }
    
    public class NoteTypeLine
    {
    	public NoteType noteType;
    	public boolean isChecked;
    }
    
    /**
     * Caches the three child views of a row on its view tag, so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
    	ImageView noteTypeIcon;
    	TextView noteTypeText;
    	ImageView noteTypeChecked;
    }
    
    public static class NoteTypeLineAdapter extends ArrayAdapter<NoteTypeLine>
    {
    	private Context context;
    	private List<NoteTypeLine> noteTypeLineList;
    	
    	public NoteTypeLineAdapter(Context context, List<NoteTypeLine> noteTypeLineList)
    	{
    		super(context, R.layout.note_type_list_line, noteTypeLineList);
    		this.context = context;
    		this.noteTypeLineList = noteTypeLineList;
    	}
    	
    	public List<NoteTypeLine> getNoteTypeLineList()
    	{
    		return noteTypeLineList;
    	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// A null convertView means a new row must be inflated; otherwise the row is recycled
			// and its holder is read back from the tag.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.note_type_list_line, parent, false);
				
				holder = new ViewHolder();
				
				holder.noteTypeIcon = (ImageView) convertView.findViewById(R.id.note_type_icon);
				holder.noteTypeText = (TextView)convertView.findViewById(R.id.note_type_text);
				holder.noteTypeChecked = (ImageView) convertView.findViewById(R.id.note_type_check);
				convertView.setTag(holder);
			}
			
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			NoteTypeLine noteTypeLine = getItem(position);
			
			NoteType noteType = noteTypeLine.noteType;
			
			// The icon and the name resource ids both come from the NoteUtils.getNoteMeta entry
			// for the row's type.
			holder.noteTypeIcon.setImageDrawable(context.getResources().getDrawable(NoteUtils.getNoteMeta(noteType).drawableResId));

			holder.noteTypeText.setText(context.getResources().getString(NoteUtils.getNoteMeta(noteType).typeNameResId));
			
			// Both branches set visibility and the selected state, because a recycled view still
			// carries the previous row's state.
			if(noteTypeLine.isChecked)
			{
				holder.noteTypeChecked.setVisibility(View.VISIBLE);
				holder.noteTypeText.setSelected(true);
			}
			else
			{ 
				holder.noteTypeChecked.setVisibility(View.GONE);
				holder.noteTypeText.setSelected(false);
			}
			
			return convertView;
		}
    }
    
    public interface NoteTypeListener
    {
        public void onNoteTypeClicked(NoteType pNoteType,int position);
    }
}
