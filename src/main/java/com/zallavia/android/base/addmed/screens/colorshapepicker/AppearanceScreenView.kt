/*
 * Lets the user pick a medication shape and one or two colors using three snapping horizontal
 * pickers, then reports that choice to the template flow. The init block loads four resource
 * arrays into lists, hands them to AppearancePresenter and gives each picker an adapter built on
 * that presenter. setInitialAppearance then scrolls each picker to a starting position and tells
 * the presenter. After that, onScrollEnd passes each settled position to the presenter, and
 * createResult and createContext read the presenter's current selection to build raw and localized
 * maps.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.ColorHolder
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.PillsColorRecyclerAdapter
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.PillsSecondColorRecyclerAdapter
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.PillsShapeRecyclerAdapter
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.SecondColorHolder
import com.zallavia.android.base.addmed.screens.colorshapepicker.adapter.ShapeHolder
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AppearancePickerViewBinding
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class AppearanceScreenView constructor(
    context: Context,
    toolbarIcon: Drawable,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean
) :
    BaseScreenView(
        context,
        toolbarIcon,
        nextButtonDefaultEnabled,
        nextButtonVisible,
        templateFlowData,
        secondaryTitleLayoutOpened
    ),
    DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
    DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    private var binding: AppearancePickerViewBinding

    /**
     * Resource IDs for the color swatches, copied out so the TypedArray can be recycled at once;
     * an entry that is not a resource becomes -1.
     */
    private val mColorList = resources.obtainTypedArray(R.array.addmed_color_values).run {
        ArrayList<Int>().apply {
            for (i in 0 until length()) {
                add(getResourceId(i, -1))
            }
            recycle()
        }
    }

    /**
     * Shape icon resource IDs, read from the library's resources in the same copy-then-recycle
     * way.
     */
    private val mIconsList =
        resources.obtainTypedArray(com.zallavia.lib.R.array.med_shape_icons).let { typedArray ->
            ArrayList<Int>().apply {
                for (i in 0 until typedArray.length()) {
                    add(typedArray.getResourceId(i, -1))
                }
                typedArray.recycle()
            }
        }

    /**
     * Color names searched by setInitialAppearance to turn a stored color key into a picker
     * position; the cast fails if an entry has no string value.
     */
    private val mColorNameList =
        resources.obtainTypedArray(R.array.addmed_color_names).let { typedArray ->
            ArrayList<String>().apply {
                for (i in 0 until typedArray.length()) {
                    add(typedArray.getString(i) as String)
                }
                typedArray.recycle()
            }
        }
    /**
     * Shape names, searched the same way for the starting shape position and used as the keys
     * behind the presenter's selected shape name.
     */
    private val mShapeNameList = resources.obtainTypedArray(R.array.med_shapes).run {
        ArrayList<String>().apply {
            for (i in 0 until length()) {
                add(getString(i) as String)
            }
            recycle()
        }
    }

    /**
     * Used only when neither the saved result nor the screen options supply a color or shape.
     */
    private val DEFAULT_COLOR = "white"
    private val DEFAULT_SHAPE = "round"


    var mPresenter: AppearancePresenter

    /**
     * Starting positions; onScrollEnd compares against them so that only a move away from the
     * start marks the result as user-set.
     */
    private var initialShapePos: Int = 0
    private var initialColor1Pos: Int = 0
    private var initialColor2Pos: Int = 0

    /**
     * Adapters are attached before setInitialAppearance runs, so its scrollToPosition calls act on
     * populated pickers.
     */
    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.appearance_picker_view, this, true
        )

        mPresenter = AppearancePresenter(
            mColorList,
            mIconsList,
            mColorNameList,
            mShapeNameList,
            setOf(com.zallavia.lib.R.drawable.capsule_white)
        )

        binding.setPresenter(mPresenter)

        binding.shapePicker.adapter = PillsShapeRecyclerAdapter(mPresenter)
        binding.colorPicker.adapter = PillsColorRecyclerAdapter(mPresenter)
        binding.colorPickerCapsule.adapter = PillsSecondColorRecyclerAdapter(mPresenter)

        setUpScrollViews(binding.shapePicker, binding.colorPicker, binding.colorPickerCapsule)

        UiUtils.hideKeyboard(this)

        // The result state starts as Default and becomes User only once onScrollEnd sees a changed
        // position.
        setInitialAppearance(templateFlowData.result)
        eventsRecorder.setAttributes(
            EventScope.TemplateFlowScreen,
            EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default)
    }


    /**
     * Picks the saved value first, then the first key of the matching options picker, then the
     * defaults. For example, "red_blue" splits into first color "red" and second color "blue",
     * while "red" gives a null second color.
     */
    private fun setInitialAppearance(result: HashMap<String, Any>) {

        var initColor = result["color"] as String?
        if (initColor == null) {
            // Colors come from the "horizontal_picker" option, while shapes come from
            // "second_horizontal_picker".
            initColor =
                mScreen.options?.get("horizontal_picker")?.get(0)?.key
                    ?: DEFAULT_COLOR
        }

        var initShape = result["shape"] as String?
        if (initShape == null) {
            initShape =
                mScreen.options?.get("second_horizontal_picker")?.get(0)?.key
                    ?: DEFAULT_SHAPE
        }

        // A two-tone color is stored as "<first>_<second>"
        val initColor1 = initColor.takeIf {
            it.contains("_")
        }?.substring(0, initColor.indexOf("_"))
            ?: initColor


        // Null when there is no underscore, so a single-color value has no second color.
        val initColor2 = initColor.takeIf {
            it.contains("_")
        }?.substring(initColor.indexOf("_") + 1)

        val initialColor1name = (initColor1).let {
            if (initColor2.isNullOrEmpty()) {
                it
            } else {
                "${it}/${initColor2}"
            }
        }

        // An unknown shape name gives -1 from indexOf, which is raised to 0 so the first shape is
        // shown.
        initialShapePos = mShapeNameList.indexOf(initShape).coerceAtLeast(0)

        // Like shape, an unknown first color falls back to index 0 instead of -1 before it goes
        // to scrollToPosition and onColorSelected.
        initialColor1Pos = mColorNameList.indexOf(initColor1).coerceAtLeast(0)
        // An unknown or missing second color falls back to the presenter's defaultItem, not to
        // position 0.
        val index = mColorNameList.indexOf(initColor2)
        initialColor2Pos = if (index == -1) mPresenter.defaultItem else index

        // The pickers are scrolled first and the presenter is then told the same positions, so the
        // views and the presenter's selection start out matching.
        binding.shapePicker.scrollToPosition(initialShapePos)
        binding.colorPicker.scrollToPosition(initialColor1Pos)
        binding.colorPickerCapsule.scrollToPosition(initialColor2Pos)
        mPresenter.onShapeSelected(initialShapePos)
        mPresenter.onColorSelected(initialColor1Pos)
        mPresenter.onSecondColorSelected(initialColor2Pos)
    }


    /**
     * Builds human-readable labels. "red_blue" becomes the localized med_color_red, then " - ",
     * then med_color_blue. The map keys can be renamed by the "property" value of the first
     * "color" or "shape" option.
     */
    override fun createContext(): Map<String, Any>? {
        val color = mPresenter.getColors()
        // Throws if the presenter holds no shape name.
        val shape = mPresenter.selectedShapeName.get()!!
        val contextColor = mScreen.options?.get("color")?.first()?.properties?.get("property") ?: "color"
        val contextshape = mScreen.options?.get("shape")?.first()?.properties?.get("property") ?: "shape"
        val colorName = if (color.contains('_')) {
            val color1 = color.split("_")[0]
            // Only the first two underscore-separated parts are used.
            val color2 = color.split("_")[1]
            getLocalizedString("med_color_" + color1) + " - " + getLocalizedString("med_color_" + color2)
        } else {
            getLocalizedString("med_color_" + color)
        }
        val shapeName = getLocalizedString("med_shape_" + shape)

        return mapOf(
            contextColor.toString() to colorName,
            contextshape.toString() to shapeName
        )
    }

    /**
     * Returns the raw color and shape keys under the same keys as createContext, unlocalized, so
     * they can be read back later by setInitialAppearance.
     */
    override fun createResult(): Map<String, Any>? {
        val color = mPresenter.getColors()
        val shape = mPresenter.selectedShapeName.get()!!
        val contextColor = mScreen.options?.get("color")?.first()?.properties?.get("property") ?: "color"
        val contextshape = mScreen.options?.get("shape")?.first()?.properties?.get("property") ?: "shape"
        return mapOf(
            contextColor.toString() to color,
            contextshape.toString() to shape
        )
    }

    /**
     * Every picker shares this listener, so the holder type decides which selection the settled
     * position belongs to.
     */
    override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
        if (currentItemHolder is ShapeHolder) {
            mPresenter.onShapeSelected(adapterPosition)
            if (initialShapePos != adapterPosition)
            eventsRecorder.setAttributes(
                EventScope.TemplateFlowScreen,
                EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        } else if (currentItemHolder is ColorHolder) {
            mPresenter.onColorSelected(adapterPosition)
            if (initialColor1Pos != adapterPosition)
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlowScreen,
                    EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        } else if (currentItemHolder is SecondColorHolder) {
            mPresenter.onSecondColorSelected(adapterPosition)
            if (initialColor2Pos != adapterPosition)
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlowScreen,
                    EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }

    }


    /**
     * The item-changed callback is registered but does nothing; selection is handled only when
     * scrolling ends.
     */
    override fun onCurrentItemChanged(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
    }

    override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
    }

    override fun onScroll(
        scrollPosition: Float,
        currentPosition: Int,
        newPosition: Int,
        currentHolder: RecyclerView.ViewHolder?,
        newCurrent: RecyclerView.ViewHolder?
    ) {
        // Any scroll on any picker enables the next button, even if it settles back on the same
        // item.
        viewModel.nextButtonEnabled.value = true

    }

    /**
     * All three pickers get the same fling, timing and scale settings, and all report to this view
     * as both item and scroll-state listener.
     */
    private fun setUpScrollViews(vararg scrollViews: DiscreteScrollView) {
        scrollViews.forEach {
            it.setSlideOnFling(true)
            it.setItemTransitionTimeMillis(150)
            it.addOnItemChangedListener(this)
            it.addScrollStateChangeListener(this)
            it.setSlideOnFlingThreshold(1500)
            // Items away from the center shrink to half their size.
            it.setItemTransformer(ScaleTransformer.Builder()
                .setMinScale(0.5f)
                .build())
        }
    }

    /**
     * Looks up a string resource by name at runtime. An unknown name yields identifier 0, so
     * getString throws; the exception is recorded to Crashlytics and an empty string is returned
     * instead.
     */
    private fun getLocalizedString(stringIdentifier: String): String {
        class WrongPillColorException(m: String) : Exception(m)

        return try {
            val identifier = resources.getIdentifier(
                stringIdentifier, "string", context.packageName
            )
            resources.getString(identifier)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(
                WrongPillColorException("ColorText: $stringIdentifier, ${e.message}")
            )
            ""
        }
    }
}
