/*
 * Renders a transparent card with an optional title, an HTML description, a row of buttons and a
 * footer, all filled from a TransparentCardModel through setContentCard. Each bind first hides
 * every section and then fills only the sections the model supplies, so one instance can be
 * rebound. Text comes from compiling mustache templates against the model's context. Theme colours
 * are looked up in DynamicTheme by screenKey, templateKey and this component's key, and are
 * applied only once the theme is loaded. Link and button taps all pass through one internal
 * forwarder to onItemSelectedListener.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CtaInvertedButtonModel
import com.zallavia.room.model.TransparentCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener
import com.zallavia.room.ui.factory.ButtonFactory

internal class RoomTransparentCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoPlayEventSender.VideoPlayNotifier {

    var onItemSelectedListener: OnItemSelectedListener? = null
    var onSharedListener: OnSharedListener? = null
    var onCardLikedListener: OnCardLikedListener? = null

    private var onVideoTapCallback: (() -> Unit)? = null

    // Forwards to whatever listener is currently set, so it may be assigned after binding
    private val nonNullOnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(actionButtonDtoInfo: ActionButtonDto?) {
            onItemSelectedListener?.onItemSelected(actionButtonDtoInfo)
        }
    }

    override fun setOnVideoPlayCallBack(callback: () -> Unit) {
        onVideoTapCallback = callback
    }

    var screenKey: String? = null
    var templateKey: String? = null

    private val componentKey = "card_inner_transparent"

    private val titleTextView: TextView
    private val descriptionTextView: TextView
    private val buttonContainer: LinearLayout
    private val footerTextView: TextView

    /**
     * Resolved on first access and then cached, so screenKey and templateKey must be set before
     * the first bind that reaches a theme branch; later changes to the keys are not seen. A value
     * of any other ThemeValue type yields null, and the colour is skipped.
     */
    private val secondaryColorValue: ThemeValue.ColorValue? by lazy {
        val themeValueRequest = ThemeValueRequest("secondary_color", screenKey, templateKey, componentKey)
        DynamicTheme.Room.getValue(themeValueRequest) as? ThemeValue.ColorValue
    }

    /**
     * Unlike the other two lookups this one is not narrowed to ColorValue, so whatever ThemeValue
     * comes back is applied to the title and description.
     */
    private val primaryTextColorValue: ThemeValue by lazy {
        val themeValueRequest = ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey)
        DynamicTheme.Room.getValue(themeValueRequest)
    }

    private val secondaryTextColorValue: ThemeValue.ColorValue? by lazy {
        val themeValueRequest = ThemeValueRequest("secondary_text_color", screenKey, templateKey, componentKey)
        DynamicTheme.Room.getValue(themeValueRequest) as? ThemeValue.ColorValue
    }


    /**
     * Inflates the card layout attached to this FrameLayout and caches the four section views; the
     * layout params make the card span the parent's width and wrap its content height.
     */
    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.room_transparent_card, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        buttonContainer = view.findViewById(R.id.buttonContainer)
        footerTextView = view.findViewById(R.id.footer_text)
    }

    fun setContentCard(data: TransparentCardModel) {

        // Resetting visibility first means a section missing from the new model stays hidden
        // instead of showing data from an earlier bind.
        hideViews()

        data.title?.let { title ->
            if (DynamicTheme.Room.loaded)
                primaryTextColorValue.setToView(titleTextView)
            BindingHelper.setHtml(
                titleTextView,
                JsonParser.compileTemplateString(
                    title,
                    data.mustacheContext
                )!!
            )
        }

        data.body?.let {
            if (DynamicTheme.Room.loaded) {
                primaryTextColorValue.setToView(descriptionTextView)
                secondaryColorValue?.setLinkTextColor(descriptionTextView)
            }
            descriptionTextView.visibility = VISIBLE
            BindingAdapters.setClickableHtml(
                descriptionTextView,
                JsonParser.compileTemplateString(
                    it,
                    data.mustacheContext
                ),
                nonNullOnItemSelectedListener
            )
        }

        // Buttons are rebuilt only when the model has a container; otherwise the container stays
        // GONE from hideViews.
        data.buttonContainer?.let { setupButtons(it) }

        // The footer uses the secondary text colour for both its text and its links, whereas the
        // body takes the primary text colour and the secondary colour for links.
        data.footerBody?.let {
            if (DynamicTheme.Room.loaded && DynamicTheme.Room.loaded) {
                secondaryTextColorValue?.setToView(footerTextView)
                secondaryTextColorValue?.setLinkTextColor(footerTextView)
            }

            footerTextView.visibility = VISIBLE
            BindingAdapters.setClickableHtml(
                footerTextView,
                JsonParser.compileTemplateString(
                    it,
                    data.mustacheContext
                ),
                nonNullOnItemSelectedListener
            )
        }


    }

    /**
     * Clears the old buttons before ButtonFactory adds new ones, so rebinding does not stack rows.
     * Each CtaInvertedButtonModel is given the grey opaque shape before the factory reads it,
     * which modifies the passed-in model objects in place.
     */
    private fun setupButtons(buttonContainerModel: ButtonContainerModel) {

        buttonContainer.visibility = VISIBLE
        buttonContainer.removeAllViews()

        buttonContainerModel.buttonList?.filterIsInstance<CtaInvertedButtonModel>()
            ?.forEach { it.backgroundResource = R.drawable.opaque_button_shape_gray }

        ButtonFactory.initButtonContainer(buttonContainerModel, buttonContainer,
            nonNullOnItemSelectedListener, screenKey, templateKey)
    }

    private fun hideViews() {
        listOf(titleTextView, descriptionTextView, buttonContainer, footerTextView).forEach {
            it.visibility = View.GONE
        }
    }
}
