/*
 * A wizard card where the user picks a pill shape and one or two colors from three galleries, with
 * the choice kept in the group's medicine. init fills the shape and color name lists from array
 * resources, and the code turns gallery positions into names with get(position) and names back
 * into positions with indexOf. onPostInit and refreshViews read shape and color from the medicine,
 * select the matching gallery items and redraw the preview. Each gallery listener then writes the
 * whole shape and color back through saveDataToGroup. The second color gallery is shown only for
 * the "capsule" shape, whose color is stored as two names joined by an underscore.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zallavia.android.base.client.adapters.PillColorAdapter;
import com.zallavia.android.base.client.adapters.PillShapeAdapter;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;

import java.util.ArrayList;
import java.util.List;

public class AddMedShapeWizardCardView extends AbstractWizardCardView {

    private String mSelectedColor1;
    private String mSelectedColor2;
    private String mSelectedShape;

    private Gallery mShapesGallery;
    private List<String> mShapeNamesList;
    private List<String> mColorNamesList;

    private PillColorAdapter mColors1adapter;
    private Gallery mColors1gallery;
    private PillColorAdapter mColors2adapter;
    private Gallery mColors2gallery;

    /**
     * Boxed so that init sets false only when no value was assigned yet; onRestoreInstanceState
     * overwrites both with the saved values, and each flag makes its tracking event fire at most
     * once per saved state.
     */
    private Boolean mIsColorChanged, mIsShapeChanged;

    public AddMedShapeWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddMedShapeWizardCardView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_appearance;
    }

    @Override
    protected void init() {
        super.init();
        // In the layout editor preview nothing below runs, so the name lists, galleries and
        // listeners stay unset.
        if (isInEditMode())
            return;

        if (mIsColorChanged == null)
            mIsColorChanged = false;
        if (mIsShapeChanged == null)
            mIsShapeChanged = false;

        // Gallery positions are mapped to names by index in these lists, so the lists must follow
        // the adapters' item order.
        mShapeNamesList = new ArrayList<String>();
        TypedArray shapes = getResources().obtainTypedArray(R.array.med_shapes);
        for (int i = 0; i < shapes.length(); i++) {
            mShapeNamesList.add(shapes.getString(i));
        }
        // recycle hands the TypedArray back to the resources, so it must not be read after this;
        // the names were already copied into the list.
        shapes.recycle();

        mColorNamesList = new ArrayList<String>();
        TypedArray colors = getResources().obtainTypedArray(R.array.addmed_color_names);
        for (int i = 0; i < colors.length(); i++) {
            mColorNamesList.add(colors.getString(i));
        }
        colors.recycle();

        setTitle(R.string.addmed_shape_title);
        setSummary(" ");
        // The summary shows a drawable instead of text; refreshSummaryView later replaces this
        // round placeholder with the drawn pill.
        setSummaryDrawable(com.zallavia.lib.R.drawable.round_white);

        // Find the views
        mShapesGallery = (Gallery) findViewById(R.id.shapecolor_shapes);
        mShapesGallery.setAdapter(new PillShapeAdapter(getContext()));

        mColors1gallery = (Gallery) findViewById(R.id.shapecolor_colors_1);
        mColors1adapter = new PillColorAdapter(getContext());
        mColors1gallery.setAdapter(mColors1adapter);

        mColors2gallery = (Gallery) findViewById(R.id.shapecolor_colors_2);
        mColors2adapter = new PillColorAdapter(getContext());
        mColors2gallery.setAdapter(mColors2adapter);

        // An alpha of 1 keeps unselected color swatches fully opaque, so every color stays
        // readable.
        mColors1gallery.setUnselectedAlpha(1);
        mColors2gallery.setUnselectedAlpha(1);

        mShapesGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Holds the view selected before, so its tint or capsule bitmap can be cleared when
            // the selection moves; it is null only on the first call, which is not tracked.
            private View lastSelected;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (lastSelected != null) {
                    if (!mIsShapeChanged) {
                        mIsShapeChanged = true;
                        AloomaWrapper.trackUserEventWithDesc("addmed user action", "change pill shape");
                    }
                    ((ImageView) lastSelected).setColorFilter(null);
                    // reset the image of a previously selected capsule that got a custom bitmap
                    if ("customBitmap".equals(((ImageView) lastSelected).getTag()))
                        ((ImageView) lastSelected).setImageResource(com.zallavia.lib.R.drawable.capsule_white);
                }
                lastSelected = view;

                // The shape name is stored only when the medicine allows editing shape and color;
                // otherwise the loaded shape stays, although the preview and save below still run.
                if (isSetShapeAndColor())
                    mSelectedShape = mShapeNamesList.get(position);
                refreshPillPreview();
                saveDataToGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mColors1gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Same role as in the second color gallery below: the first call is setup, not a user
            // change.
            private boolean launched = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (launched) {
                    if (!mIsColorChanged) {
                        mIsColorChanged = true;
                        AloomaWrapper.trackUserEventWithDesc("addmed user action", "change pill color");
                    }
                } else
                    launched = true;

                // Unlike the shape, the color is stored without checking isSetShapeAndColor.
                mSelectedColor1 = mColorNamesList.get(position);
                refreshPillPreview();
                saveDataToGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mColors2gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The first color-2 selection comes from setup, so it is skipped for tracking but
            // still stored.
            private boolean launched = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This gallery is only visible for capsules; later selections here count as a
                // user color change.
                if (launched) {
                    if (!mIsColorChanged) {
                        mIsColorChanged = true;
                        AloomaWrapper.trackUserEventWithDesc("addmed user action", "change pill color");
                    }
                } else
                    launched = true;

                mSelectedColor2 = mColorNamesList.get(position);
                refreshPillPreview();
                saveDataToGroup();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);
        // Loading must come first so setShapeAndColor selects the medicine's stored shape and
        // colors rather than null names.
        loadDataFromGroup();
        setShapeAndColor();
        refreshPillPreview();
    }

    @Override
    public void refreshViews() {
        loadDataFromGroup();
        refreshPillPreview();
        refreshSummaryView();
        setShapeAndColor();
    }

    private void refreshPillPreview() {
        // The second color gallery is only visible for capsules; for other shapes mSelectedColor2
        // is kept but not saved.
        boolean isCapsule = isCapsule();
        if (isCapsule)
            mColors2gallery.setVisibility(View.VISIBLE);
        else
            mColors2gallery.setVisibility(View.GONE);

        ImageView image = (ImageView) mShapesGallery.getSelectedView();
        if (image != null) {
            // The adapter's item id for the selected swatch is used as a color resource id to get
            // the tint.
            int c1 = mColors1gallery.getSelectedItemPosition();
            int id1 = (int) mColors1adapter.getItemId(c1);
            int color = getResources().getColor(id1);

            if (!isCapsule)
                image.setColorFilter(new LightingColorFilter(color, 0x00000001));
            else {
                // Capsules are drawn from both names, for example shape "capsule" with color
                // "red_blue".
                Bitmap bmp = UIHelper.createPillBitmap(mSelectedShape, mSelectedColor1 + "_" + mSelectedColor2,
                        getContext());
                image.setImageBitmap(bmp);
                // capsules are drawn as a custom two-colored bitmap; the tag marks the image so it can be reset
                image.setTag("customBitmap");
            }
        }
    }

    private boolean isCapsule() {
        // Calling equals on the constant makes a null shape count as not a capsule.
        return ("capsule".equals(mSelectedShape));
    }

    private void saveDataToGroup() {
        // Saving a shape and color also clears any image: the resource name becomes "false" and
        // the path and URL become empty.
        getGroup().getMedicine().setShape(mSelectedShape);
        getGroup().getMedicine().setImageResourseName("false");
        getGroup().getMedicine().setImagePath("");
        getGroup().getMedicine().setImageUrl("");
        // For a non-capsule only the first color is saved, so a second color left from an earlier
        // capsule choice is dropped.
        if (!isCapsule())
            getGroup().getMedicine().setColor(mSelectedColor1);
        else
            getGroup().getMedicine().setColor(mSelectedColor1 + "_" + mSelectedColor2);
    }

    private void loadDataFromGroup() {
        mSelectedShape = getGroup().getMedicine().getShape();
        String color = getGroup().getMedicine().getColor();
        Mlog.d("pickDefaults", "picking defaults: " + mSelectedShape + "_" + color);

        // Converts the old "oblong" shape to a capsule. For example, shape "oblong" with color
        // "red" becomes "capsule" with both colors "red", saved back as "red_red".
        boolean isOldShape = false;
        if ("oblong".equals(mSelectedShape)) {
            mSelectedShape = "capsule";
            isOldShape = true;
        }

        if (color != null) {
            String[] colors = color.split("_");

            // transform old shapes with single color to capsule with 2 colors
            if (isOldShape && colors.length == 1) {
                colors = new String[2];
                colors[0] = color;
                colors[1] = color;
            }
            // A single color on a capsule is used for both halves; more than two parts leave both
            // color fields unchanged.
            if (colors.length == 1) {
                mSelectedColor1 = colors[0];
                if (isCapsule()) {
                    mSelectedColor2 = mSelectedColor1;
                }
            } else if (colors.length == 2) {
                mSelectedColor1 = colors[0];
                mSelectedColor2 = colors[1];
            }
        } else {
            // With no stored color the color fields keep their previous values.
            Mlog.e("pickDefaults", "color==null!");
        }

        if (isOldShape) {
            // store the old shape in the group as a 2-colored capsule
            saveDataToGroup();
        }
    }

    @Override
    public String getValidationError() {
        return null;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public void collapse(boolean animate) {
        refreshSummaryView();
        super.collapse(animate);
    }

    @Override
    public void expand(boolean animate) {
        // When shape and color may not be edited, the card neither opens nor tracks the event.
        if (isSetShapeAndColor()) {
            AloomaWrapper.trackUserEventWithDesc("addmed user action", "open Shape & color");
            super.expand(animate);
        }
    }

    private void refreshSummaryView() {
        // Built from the medicine's stored values rather than the fields, so the summary shows
        // what was actually saved.
        String color = getGroup().getMedicine().getColor();
        String shape = getGroup().getMedicine().getShape();
        Bitmap bmp = UIHelper.createPillBitmap(shape, color, getContext());
        setSummaryDrawable(new BitmapDrawable(getResources(), bmp));
    }

    private void setShapeAndColor() {
        // indexOf gives -1 when a stored name is not in the list.
        mColors1gallery.setSelection(mColorNamesList.indexOf(mSelectedColor1));
        if (isCapsule())
            mColors2gallery.setSelection(mColorNamesList.indexOf(mSelectedColor2));
        mShapesGallery.setSelection(mShapeNamesList.indexOf(mSelectedShape));

        // Block editing of medicines with Shape & Colors that shouldn't be edited
        if (!isSetShapeAndColor()) {
            // collapse also redraws the summary, so a locked medicine still shows its pill.
            collapse(false);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The parent state is wrapped under "instanceState" so onRestoreInstanceState can unwrap
        // it and hand it back to the parent.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", superState);
        bundle.putBoolean("isColorChanged", mIsColorChanged);
        bundle.putBoolean("isShapeChanged", mIsShapeChanged);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle is passed to the parent unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            mIsColorChanged = bundle.getBoolean("isColorChanged");
            mIsShapeChanged = bundle.getBoolean("isShapeChanged");

            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * False only if the med is pre-defined and the related PreDefinedMedBase.notSetShapeAndColor is true
     */
    private boolean isSetShapeAndColor() {
        String name = getGroup().getMedicine().getName();
        // Only the first predefined medicine matching the name is consulted; no match means
        // editing is allowed.
        ArrayList<PreDefinedMedBase> list = PreDefinedMedBase.interceptMedName(getContext(), name);

        if (list == null || list.isEmpty()) {
            return true;
        } else {
            PreDefinedMedBase predef = list.get(0);
            return !predef.notSetShapeAndColor;
        }
    }
}
