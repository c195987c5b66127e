/*
 * Shows a dialog listing the theme colors as rows with a round swatch, a name and a check mark on
 * the current choice. newInstance stores the last chosen index. onCreateDialog builds the rows
 * from StyleHelper.getThemeColors without green_blue and checks the stored row, falling back to
 * row 0 when the index is out of range. A click moves the check mark, reports the color and row to
 * the host through ThemeColorListener and closes the dialog. The adapter draws each row from the
 * isChecked flags on ThemeColorLine objects that the fragment also edits.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorDialogFragment extends DialogFragment {
    
    /**
     * Created in onCreateDialog; the click handler and setThemeColorLineChecked work on its list.
     */
    private ThemeColorLineAdapter mAdapter;

    /**
     * The index is a row position in the filtered list, the same position later passed to
     * onThemeColorClicked, not an index into the full StyleHelper list.
     */
    public static ThemeColorDialogFragment newInstance(int lastItemClickedIndex) {
        ThemeColorDialogFragment fragment = new ThemeColorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", lastItemClickedIndex);
        fragment.setArguments(args);
        return fragment;
    }
    public ThemeColorDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);

        // inflate the custom view
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_color_dialog, null);
        builder.setView(childView);

        // set the title upper bar - using the default dialog bar
        builder.setTitle(R.string.label_color);

        ListView lvThemeColor = (ListView) childView.findViewById(R.id.theme_color_list);
        mAdapter = new ThemeColorLineAdapter(getActivity(), createThemeColorLineList());
        lvThemeColor.setAdapter(mAdapter);
        lvThemeColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Clears every flag before setting the clicked one, so only one row is checked
                    // when notifyDataSetChanged redraws.
                    ThemeColorLine clicked = (ThemeColorLine)adapterView.getItemAtPosition(position);

                    // remove previous check marks
                    setThemeColorLineChecked();

                    // set the item check mark on
                    clicked.isChecked = true;
                    mAdapter.notifyDataSetChanged();

                    // Reports the adapter position, which the host can pass back into newInstance
                    // next time.
                    mListener.onThemeColorClicked(clicked.themeColor, position);
                    dismiss();
            }
        });

        // set correct selection (mark the item as checked)
        int lastItemIndex = getArguments().getInt("position");

        // add fallback if for some reason the last item is not in the new list
        if (lastItemIndex >= mAdapter.getCount()){
            // Example: a stored index of 5 with five rows (0 to 4) gives 5 >= 5, so row 0 is
            // checked instead.
            lastItemIndex = 0;
        }
        ThemeColorLine lastClickedItem = mAdapter.getItem(lastItemIndex);
        lastClickedItem.isChecked = true;
        mAdapter.notifyDataSetChanged();

        return builder.create();
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private ThemeColorListener mListener;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement ThemeColorListener fails with a
            // ClassCastException.
            mListener = (ThemeColorListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface ThemeColorListener{
        public void onThemeColorClicked(StyleHelper.ThemeColor colorClicked, int themeColorIndex);
    }

    /**
     * Keeps StyleHelper's order but drops green_blue, so every row after it sits one position
     * lower than in the full list.
     */
    private List<ThemeColorLine> createThemeColorLineList(){
        List<ThemeColorLine> tempThemeColorLines = new ArrayList<ThemeColorLine>();
        List<StyleHelper.ThemeColor> themeColors = StyleHelper.getThemeColors(getActivity());
        for (StyleHelper.ThemeColor currThemeColor: themeColors) {

            // the green_blue color is not offered in the list
            if (currThemeColor.getColorName().equals("green_blue")){
                continue;
            }
            ThemeColorLine themeColorLine = new ThemeColorLine();
            themeColorLine.themeColor = currThemeColor;
            tempThemeColorLines.add(themeColorLine);
        }
        return tempThemeColorLines;
    }

    /**
     * Clears the check flag on every row; the caller then sets the new one.
     */
    private void setThemeColorLineChecked(){
        List<ThemeColorLine> themeColorLines = mAdapter.getThemeColorLineList();
        for(ThemeColorLine currThemeColorLine:themeColorLines)
        {
            currThemeColorLine.isChecked = false;
        }
    }

    /**
     * Builds a circle of the given ARGB color whose intrinsic width and height are both size
     * pixels.
     */
    private Drawable createOvalDrawable(int color, int size){
        Shape oval = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(oval);
        shapeDrawable.setIntrinsicHeight(size);
        shapeDrawable.setIntrinsicWidth(size);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
    public class ThemeColorLineAdapter extends ArrayAdapter<ThemeColorLine> {

        private Context context;
        private List<ThemeColorLine> themeColorsLines;
        /**
         * Swatch diameter: 16 dp converted to pixels once for all rows.
         */
        private final int mBadgeSize;
        /**
         * Display names indexed by color id, so each id must be a valid index into
         * theme_color_names.
         */
        private String[] mColorNames;

        public ThemeColorLineAdapter(Context context, List<ThemeColorLine> contactLines) {
            super(context, R.layout.theme_color_list_line, contactLines);
            this.context = context;
            themeColorsLines = contactLines;
            mBadgeSize = UIHelper.getPxFromDp(getActivity(), 16);
            mColorNames = context.getResources().getStringArray(R.array.theme_color_names);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call and sets the check mark and the text's selected
            // state together from isChecked.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View line = inflater.inflate(R.layout.theme_color_list_line, parent, false);
            ThemeColorLine lineData = getItem(position);
            StyleHelper.ThemeColor currColor= lineData.themeColor;
            ImageView icon = (ImageView)line.findViewById(R.id.theme_color_icon);
            ImageView check = (ImageView) line.findViewById(R.id.theme_color_check);

            TextView textColor = (TextView)line.findViewById(R.id.theme_color_text);
            icon.setImageDrawable(createOvalDrawable(StyleHelper.getAppPrimaryColor(context, currColor.getColorId()), mBadgeSize));
            final String colorName = mColorNames[currColor.getColorId()];
            textColor.setText(colorName);

            if(lineData.isChecked){
                    check.setVisibility(View.VISIBLE);
                    textColor.setSelected(true);
            }
            else {
                check.setVisibility(View.GONE);
                textColor.setSelected(false);
            }

            return line;
        }

        /**
         * Returns the list the adapter was built with, so flags changed through it show on the
         * next redraw.
         */
        public List<ThemeColorLine> getThemeColorLineList() {
            return themeColorsLines;
        }
    }

    /**
     * Pairs a theme color with its check flag; the fragment writes the flag and getView reads it.
     */
    public class ThemeColorLine {
        public StyleHelper.ThemeColor themeColor;
        public boolean isChecked;
    }

}
