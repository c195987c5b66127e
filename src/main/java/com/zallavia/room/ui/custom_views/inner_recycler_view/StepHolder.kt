/*
 * create inflates the step container layout and adds one StepView for each step in the given
 * model. The container and each step view get the screen and template keys, and each step view
 * also gets the selection listener. apply later shows or hides the title and passes the model to
 * the container. Step views are added only in create, never in apply.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.ui.custom_views.steps.StepView
import com.zallavia.room.ui.custom_views.steps.StepViewContainer

class StepHolder(contentView: View, private val screenKey: String, private val templateKey: String) : Holder<StepsCardModel>(contentView) {
    /**
     * Looked up once here, so apply does not search the view tree on each bind.
     */
    private val stepsTitle: TextView = contentView.findViewById(R.id.tv_steps_title)
    private val stepViewContainer: StepViewContainer = contentView.findViewById(R.id.step_view_container)

    override fun apply(data: StepsCardModel) {
        // A null, empty or whitespace-only title hides the title view. Any other title is shown
        // and colored with the theme's primary text color.
        if (data.title.isNullOrBlank().not()) {
            stepsTitle.visibility = View.VISIBLE
            stepsTitle.text = data.title

            val color =
                DynamicTheme.Room.getValue(
                    ThemeValueRequest(
                        "primary_text_color", screenKey, templateKey
                    )
                )
            color.setToView(stepsTitle)
        } else {
            stepsTitle.visibility = View.GONE
        }
        stepViewContainer.setModel(data)
    }

    companion object {
        fun create(
            stepsCardModel: StepsCardModel,
            parent: ViewGroup,
            listener: OnItemSelectedListener,
            screenKey: String,
            templateKey: String
        ): StepHolder {
            // Passing false inflates with the parent's layout params but leaves the view detached,
            // so RecyclerView can attach it itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.room_step_container, parent, false)
            val container = view.findViewById<StepViewContainer>(R.id.step_view_container)
            container.screenKey = screenKey
            container.templateKey = templateKey

            // For example, a model with three steps yields three StepViews, added to the container
            // in order.
            for (i in 0 until stepsCardModel.steps.size) {
                val stepView = StepView(parent.context)
                stepView.screenKey = screenKey
                stepView.templateKey = templateKey
                stepView.onItemSelectedListener = listener
                container.addView(stepView)
            }
            return StepHolder(view, screenKey, templateKey)
        }
    }
}
