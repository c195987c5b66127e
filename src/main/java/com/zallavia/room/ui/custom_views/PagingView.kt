/*
 * Shows a pager row of a start arrow, a title and an end arrow, filled from the first three
 * entries of a PagingContainerModel's button list. setModel loads the arrow icons only while the
 * image views are still empty. It dims and disables any arrow whose button has no action, and
 * forwards taps on the others to onItemSelectedListener, which must be assigned before such a tap.
 * Theme values are read lazily from DynamicTheme.Room using screenKey, templateKey and a fixed
 * component key. Those keys must therefore be set before the first setModel call, and later
 * changes to them have no effect.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomPagingViewBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.PagingContainerModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import android.view.LayoutInflater

class PagingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  val binding = RoomPagingViewBinding.inflate(LayoutInflater.from(context), this, true)
  lateinit var onItemSelectedListener: OnItemSelectedListener
  private val componentKey = "btn_cont_paging"
  var screenKey: String? = null
  var templateKey: String? = null


  /**
   * Null when the theme returns anything other than a colour value; the theming code then skips
   * this colour.
   */
  private val tabInactiveTextColorValue:ThemeValue.ColorValue? by lazy{
    val themeValue = DynamicTheme.Room.getValue(ThemeValueRequest("tab_inactive_text",
                                                                  screenKey,
                                                                  templateKey,
                                                                  componentKey))

    return@lazy if (themeValue is ThemeValue.ColorValue) themeValue else null
  }

  private val tabInactiveBackgroundColorValue:ThemeValue.ColorValue? by lazy{
    val themeValue = DynamicTheme.Room.getValue(ThemeValueRequest("tab_inactive_background",
                                                                  screenKey,
                                                                  templateKey,
                                                                  componentKey))

    return@lazy if (themeValue is ThemeValue.ColorValue) themeValue else null
  }

  /**
   * Kept as the raw ThemeValue rather than narrowed to a colour, and handed to BindingHelper when
   * the arrow icons are loaded.
   */
  private val highlightSecondaryColorValue:ThemeValue by lazy {
    DynamicTheme.Room.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
  }

  // Theming is applied only once, on first access.
  val applyTheme: Unit by lazy {
    tabInactiveTextColorValue?.let{ colorValue ->
      colorValue.setToViewImmediately(binding.title)
    }

    // Each arrow drawable is expected to be a LayerDrawable with icon and background layers; any
    // other drawable is skipped by the safe casts. Because this runs once, drawables replaced
    // later are not re-tinted.
    arrayOf(binding.imageStart.drawable,binding.imageEnd.drawable).forEach { drawable ->
      ((drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.icon) as? VectorDrawable)?.let {
        // The icon layer takes the inactive text colour and the background layer the inactive
        // background colour.
        tabInactiveTextColorValue?.setToDrawable(binding.root, it)
      }

      ((drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.background) as? GradientDrawable)?.let {
        tabInactiveBackgroundColorValue?.setToDrawable(binding.root, it)
      }
    }
  }

  init {
    // Full width and content height, with 8dp vertical padding; the existing horizontal padding is
    // kept.
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    setPadding(paddingLeft, resources.dpToPx(8), paddingRight, resources.dpToPx(8))
  }

  fun setModel(model: PagingContainerModel) {
    // Positions 0, 1 and 2 map to the start arrow, title and end arrow. With a two-entry list,
    // lastButton is null, so the end arrow is dimmed and the title comes from the second entry.
    val firstButton = model.buttonList?.firstOrNull()
    val middleButton = model.buttonList?.getOrNull(1)
    val lastButton = model.buttonList?.getOrNull(2)
    // Icons load only once, so later calls keep the first icons even if the model's icon names
    // change.
    if(binding.imageStart.drawable == null) {
      BindingHelper.setImageByName(DynamicTheme.Room, binding.imageStart, firstButton?.btnIcon, highlightSecondaryColorValue)
    }
    if(binding.imageEnd.drawable==null) {
      BindingHelper.setImageByName(DynamicTheme.Room,binding.imageEnd, lastButton?.btnIcon, highlightSecondaryColorValue)
    }
    // An arrow is enabled only when its button has btnData with a non-null action; otherwise it is
    // drawn at 30% alpha and its listener is removed.
    if (firstButton?.btnData == null || firstButton.btnData.action == null) {
      binding.imageStart.alpha = 0.3f
      binding.imageStart.setOnClickListener(null)
      binding.imageStart.isClickable = false
    }
    else {
      binding.imageStart.alpha = 1f
      // setOnClickListener also makes the view clickable again, undoing an earlier disabled state.
      binding.imageStart.setOnClickListener {
        onItemSelectedListener.onItemSelected(firstButton.btnData)
      }
    }

    if (lastButton?.btnData == null || lastButton.btnData.action == null) {
      binding.imageEnd.alpha = 0.3f
      binding.imageEnd.setOnClickListener(null)
      binding.imageEnd.isClickable = false
    }
    else {
      binding.imageEnd.alpha = 1f
      binding.imageEnd.setOnClickListener {
        onItemSelectedListener.onItemSelected(lastButton.btnData)
      }
    }

    binding.title.text = middleButton?.buttonText

    // Reading the lazy property applies theming on the first call only.
    applyTheme
  }
}
