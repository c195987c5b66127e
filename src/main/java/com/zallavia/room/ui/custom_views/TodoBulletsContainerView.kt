/*
 * Binds a to-do card model into a title, a subtitle and a vertical list of checkable step rows
 * built from a row layout. Each setData call applies theme colors when DynamicTheme.Room is
 * loaded, replaces all rows and stores the listener that row taps report to. Theme values are
 * looked up lazily with screenKey and templateKey and then cached, so those keys must be set
 * before the first themed setData; later changes to them are ignored.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.enums.StepState
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.ToDoCardModel

class TodoBulletsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val innerBackgroundValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest("inner_background_color", screenKey, templateKey, componentKey)
        )
    }
    private val primaryColorValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest("primary_color", screenKey, templateKey, componentKey)
        ) as? ThemeValue.ColorValue
    }
    private val secondaryColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest("secondary_color", screenKey, templateKey, componentKey)
        )
    }
    private val primaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey)
        )
    }
    /**
     * Read only inside the lazy theme lookups, which run after construction, so declaring it after
     * them still gives them a set value.
     */
    private val componentKey = "todo"

    /**
     * Replaced on every setData, and rows read it when clicked, so rows always report to the most
     * recent listener.
     */
    var todoListener: TodoStateChangedListener? = null
    var screenKey: String? = null
    var templateKey: String? = null

    private val rootLayout: LinearLayout

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val bulletContainer: LinearLayout
    private val titleTextView: TextView
    private val subtitleTextView: TextView

    fun interface TodoStateChangedListener {
        fun onStateChanged(btnData: ActionButtonDto?, state: StepState)
    }

    init {
        inflater.inflate(R.layout.room_todo_bullets_container, this)
        rootLayout = findViewById(R.id.root_layout)
        bulletContainer = findViewById(R.id.bullet_container) as LinearLayout
        // RecyclerView params let this view serve directly as a list item that fills the width and
        // wraps its height.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        titleTextView = findViewById(R.id.tv_title)
        subtitleTextView = findViewById(R.id.tv_subtitle)
    }

    fun setData(model: ToDoCardModel, listener: TodoStateChangedListener?) {
        // Without a loaded theme the colors from the inflated layouts stay in place.
        if (DynamicTheme.Room.loaded) {
            innerBackgroundValue.setToView(rootLayout)
            primaryColorValue?.setToView(titleTextView)
            secondaryColorValue.setToView(subtitleTextView)
        }

        todoListener = listener
        model.title?.let { title ->
            BindingHelper.setHtml(titleTextView, title, model.mustacheContext)
        } ?: run {
            // Hidden when the model has no title; setHtml above makes it visible again for a later
            // title, so recycled views show it.
            titleTextView.visibility = View.GONE
        }
        // The subtitle follows the same hide-or-bind rule as the title.
        model.subtitle?.let { subtitle ->
            BindingHelper.setHtml(subtitleTextView, subtitle, model.mustacheContext)
        } ?: run {
            subtitleTextView.visibility = View.GONE
        }

        // Clearing first keeps rows from an earlier model from piling up when the view is reused;
        // an empty step list leaves the container empty.
        bulletContainer.removeAllViews()

        model.list.forEach { step ->
            bulletContainer.addView(createView(step))
        }

    }

    private fun createView(step: StepModel): View {

        // Not attached here, because setData adds the row to bulletContainer instead.
        val layout = inflater.inflate(R.layout.room_todo_bullets_view, this, false)
        var checkbox = layout.findViewById(R.id.checkbox) as CheckBox
        var title = layout.findViewById(R.id.tv_title) as TextView
        val message = layout.findViewById(R.id.tv_message) as TextView

        checkbox.isChecked = step.state == StepState.CHECKED

        // An empty or null title or body leaves that text view as it was inflated.
        if (!step.title.isNullOrEmpty()) {
            BindingHelper.setHtml(title, step.title)
        }
        if (!step.body.isNullOrEmpty()) {
            BindingHelper.setHtml(message, step.body)
        }

        // The checkbox is flipped before the callback, so the listener gets the new state: tapping
        // an unchecked step sends CHECKED. Without btnData the box still flips but no one is told,
        // and step.state itself is never updated.
        layout.setOnClickListener {
            checkbox.isChecked = !checkbox.isChecked
            step.source.btnData?.also {
                todoListener?.onStateChanged(it, if (checkbox.isChecked) StepState.CHECKED else StepState.UNCHECKED)
            }
        }

        if (DynamicTheme.Room.loaded) {
            primaryTextColorValue.setToView(title)
            primaryTextColorValue.setToView(message)
            checkbox.buttonDrawable = createCheckboxDrawable()
        }

        return layout
    }

    private fun createCheckboxDrawable(): StateListDrawable {
        val state = StateListDrawable()
        // The circle layer is recolored only when the drawable is a LayerDrawable with a
        // GradientDrawable circle and the primary color gives an int; otherwise its own colors
        // stay.
        val checked = resources.getDrawable(R.drawable.room_ic_checked_layered, null)
        // Tint the circle layer of the checked drawable with the theme's primary color
        (checked as? LayerDrawable)?.let {
            (it.findDrawableByLayerId(R.id.circle) as? GradientDrawable)?.let { circle ->
                primaryColorValue?.tryGetIntValue(this)?.let { color ->
                    circle.setColor(color)
                }
            }
        }
        // StateListDrawable uses the first entry that matches. The plain circle therefore shows
        // only when the box is neither checked nor pressed.
        state.addState(
            intArrayOf(-android.R.attr.state_checked, -android.R.attr.state_pressed),
            resources.getDrawable(R.drawable.room_circle_shape, null)
        )
        // The empty state set matches anything, so it must come last and covers checked or pressed
        // boxes.
        state.addState(intArrayOf(), checked)
        return state
    }

}
