/*
 * RoomFeedCardView is a CardView that inflates room_feed_card and binds a ContentCardModel into
 * it: an image or tap-to-play video, date, title, icon, HTML body, buttons, footer and a
 * like/share row. setContentCard first hides the content views, resets margins and restores
 * default top spacing, so a reused card keeps nothing from its previous model; it then reveals
 * each section only when the model carries data for it. Colors come from DynamicTheme.Room through
 * lazily cached ThemeValues keyed by screenKey, templateKey and componentKey, and are applied only
 * when the theme is loaded. Video playback is created on tap, paused when another player announces
 * playback through ExoPlayerHelper, and released on error, end or detach. Like and share taps are
 * passed to listeners, while the card itself only animates the like icon swap.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.converter.ViewStyle
import com.zallavia.room.databinding.RoomFeedCardBinding
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.ExoPlayerHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener
import com.zallavia.room.ui.factory.ButtonFactory
import io.reactivex.disposables.Disposable

class RoomFeedCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), VideoPlayEventSender.VideoPlayNotifier {

    /**
     * Set from model.withMargin at the start of setContentCard and read by setMargins, so it must
     * be assigned before setMargins runs.
     */
    var showWithPadding: Boolean = true
        private set
    var onItemSelectedListener: OnItemSelectedListener? = null
    var onCardLikedListener: OnCardLikedListener? = null
    var onSharedListener: OnSharedListener? = null
    private var playbackStartedDisposable: Disposable? = null

    /**
     * Invoked after the player has been set up, each time the play icon is tapped.
     */
    private var onVideoTapCallback: (() -> Unit)? = null // Called when the user taps the video

    /**
     * screenKey, templateKey and componentKey feed every ThemeValueRequest below. Those values are
     * lazy, so the keys must be set before the first setContentCard call, and changes after that
     * first lookup are not picked up.
     */
    var screenKey: String? = null
    var templateKey: String? = null
    var componentKey: String? = "card_main"

    /**
     * The getter checks componentKey on every access: it uses the internal title color for the
     * complex content card style and the primary text color for any other key. Both underlying
     * values are cached after their first read.
     */
    private val titleColorValue: ThemeValue
        get() = if (componentKey == ViewStyle.CARD_CONTENT_COMPLEX.stringValue) {
            internalTitleColorValue
        } else {
            primaryTextColorValue
        }


    /**
     * The layout is inflated with attachToParent true, so it becomes this card's child. It must be
     * declared before the default fields below, because they read from it during construction.
     */
    private val binding =
        DataBindingUtil.inflate<RoomFeedCardBinding>(
            LayoutInflater.from(context),
            R.layout.room_feed_card,
            this,
            true
        )

    /**
     * Captured right after inflation, before hideTopSpace can change anything, so restoreTopSpace
     * can return to the layout's own values.
     */
    private val defaultTopSpaceVisibility = binding.topSpace.visibility
    private val defaultTitleTopMargin =
        (binding.title.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    private val defaultDescriptionTopMargin =
        (binding.description.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    init {
        // FrameLayout.LayoutParams extends MarginLayoutParams, which is what lets setMargins cast
        // layoutParams without failing.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setCardBackgroundColor(context.resources.getColor(R.color.room_white))
    }

    override fun setOnVideoPlayCallBack(callback: () -> Unit) {
        onVideoTapCallback = callback
    }

    /**
     * Losing focus pauses playback only when ExoPlayerHelper.player.get() returns null. The player
     * is not released, so playback can resume later.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        binding.exoPlayer.player?.let { player ->
            if (!hasWindowFocus && ExoPlayerHelper.player.get() == null) {
                player.playWhenReady = false
            }
        }
    }

    /**
     * Frees the player whenever the card leaves the window, for example when a list recycles or
     * scrolls it away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releasePlayer()
    }

    /**
     * Called on detach, on player error and on playback end. With no player and no subscription, a
     * call only hides the player view, because both references are null-checked.
     */
    private fun releasePlayer() {
        binding.exoPlayer.player?.release()
        binding.exoPlayer.player = null
        binding.exoPlayer.visibility = View.GONE
        playbackStartedDisposable?.dispose()
        playbackStartedDisposable = null
    }

    // Cache ThemeValues which we are going to use very often as lazy vals
    private val secondaryColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "secondary_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }

    private val isiLinkColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "isi_link_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }


    private val primaryTextColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "primary_text_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }

    private val internalTitleColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "internal_content_title_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }

    private val secondaryTextColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "secondary_text_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }

    private val highlightSecondaryColorValue: ThemeValue by lazy {
        val request = ThemeValueRequest(
            "highlight_secondary_color",
            screenKey, templateKey, componentKey
        )
        DynamicTheme.Room.getValue(request)
    }

    /**
     * The value is null when the theme entry is not a ColorValue, and setContentCard then leaves
     * the card background at the white set in init.
     */
    private val innerBackgroundValue: ThemeValue.ColorValue? by lazy {
        val request =
            ThemeValueRequest(
                "inner_background_color",
                screenKey,
                templateKey,
                componentKey
            )
        DynamicTheme.Room.getValue(request) as? ThemeValue.ColorValue
    }

    /**
     * Steps run in a fixed order. showWithPadding is set before setMargins. hideViews runs before
     * any section shows its view. restoreTopSpace undoes the previous model's margins before
     * hideTopSpace applies the new ones. Each later block fills a section only when its model
     * field is non-null.
     */
    fun setContentCard(model: ContentCardModel) {

        showWithPadding = model.withMargin

        innerBackgroundValue?.setToCardBackground(this)

        hideViews()
        setMargins()

        restoreTopSpace()
        if (model.isHideTopSpace) hideTopSpace(model)

        adaptToScreen(model)

        // Media
        binding.image.setImageDrawable(null)
        model.mediaDto?.image?.let { imageName ->
            BindingHelper.setImageByName(
                DynamicTheme.Room,
                binding.image,
                imageName,
                highlightSecondaryColorValue
            )
        }

        // The play icon is only prepared when the media type is exactly "video". A null video URL
        // leaves the icon hidden.
        if (model.mediaDto?.type == "video") {
            setupVideo(model.mediaDto?.video)
        }

        // Date and title
        model.visibleTimestamp?.let { timestamp ->
            val seconds = timestamp.toLong()
            if (DynamicTheme.Room.loaded) {
                secondaryTextColorValue.setToView(binding.dateText)
            }
            BindingHelper.setDateSeconds(binding.dateText, seconds)
        }

        model.title?.let { title ->
            if (DynamicTheme.Room.loaded) {
                titleColorValue.setToView(binding.title)
            }
            // The non-null assertion means a null compiled title throws, unlike the body and
            // footer, whose results are passed on as returned.
            val compiledTitle =
                JsonParser.compileTemplateString(title, model.mustacheContext)!!
            BindingHelper.setHtml(binding.title, compiledTitle)
        }

        // Icon
        setupIcon(model.icon)

        // Body
        model.body?.let { body ->
            if (DynamicTheme.Room.loaded) {
                primaryTextColorValue.setToView(binding.description)
                (isiLinkColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(binding.description)
            }
            binding.description.visibility = View.VISIBLE
            val compiledBody =
                JsonParser.compileTemplateString(body, model.mustacheContext)
            // The wrapper listener is passed rather than onItemSelectedListener itself, so link
            // taps reach whatever listener is set at tap time, even one assigned after binding.
            BindingAdapters.setClickableHtml(
                binding.description,
                compiledBody,
                nonNullOnItemSelectedListener
            )
        }

        // Buttons
        model.buttonContainer?.let { setupButtons(it) }

        // Footer
        model.footerBody?.let { footer ->
            if (DynamicTheme.Room.loaded) {
                secondaryTextColorValue.setToView(binding.footerText)
                (secondaryTextColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(binding.footerText)
            }
            binding.footerText.visibility = View.VISIBLE
            val compiledFooter =
                JsonParser.compileTemplateString(footer, model.mustacheContext)
            BindingAdapters.setClickableHtml(
                binding.footerText,
                compiledFooter,
                nonNullOnItemSelectedListener
            )
        }

        // Like & Share layout
        setupLikeShareLayout(model)

    }

    /**
     * Runs only after restoreTopSpace. Without media, exactly one margin is zeroed: the title's
     * when a title exists, otherwise the description's. For example, a model with no media and no
     * title but a body gets a description top margin of 0. With media present, only topSpace is
     * hidden.
     */
    private fun hideTopSpace(model: ContentCardModel) {
        // Without media, the first text view also loses its top margin
        binding.topSpace.visibility = View.GONE
        if (model.mediaDto == null) {
            if (model.title == null) {
                val params = binding.description.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                binding.description.layoutParams = params
            } else {
                val params = binding.title.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                binding.title.layoutParams = params
            }
        }
    }

    /**
     * Resets topSpace visibility and both top margins to the values captured at construction.
     */
    private fun restoreTopSpace() {
        binding.topSpace.visibility = defaultTopSpaceVisibility
        val titleParams = binding.title.layoutParams as ViewGroup.MarginLayoutParams
        titleParams.topMargin = defaultTitleTopMargin
        binding.title.layoutParams = titleParams
        val descriptionParams = binding.description.layoutParams as ViewGroup.MarginLayoutParams
        descriptionParams.topMargin = defaultDescriptionTopMargin
        binding.description.layoutParams = descriptionParams
    }

    /**
     * Forwards to the listener currently set. While onItemSelectedListener is null, taps are
     * dropped.
     */
    private val nonNullOnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(dto: ActionButtonDto?) {
            onItemSelectedListener?.onItemSelected(dto)
        }
    }

    /**
     * Side margins are twice the vertical ones. For example, if dpToPx(8) returns 24, the sides
     * get 48 and the top and bottom get 24, plus the elevation and corner radius from dimens.
     * Without padding, margins, elevation and radius are all 0.
     */
    private fun setMargins() {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val margin = resources.dpToPx(8)
        val sideMargins = 2 * margin
        if (showWithPadding) {
            params.setMargins(sideMargins, margin, sideMargins, margin)
            cardElevation = context.resources.getDimension(R.dimen.card_elevation)
            radius = context.resources.getDimension(R.dimen.card_corner_radius)
        } else {
            params.setMargins(0, 0, 0, 0)
            cardElevation = 0f
            radius = 0f
        }
        // Assigning layoutParams back makes the view request a new layout, so the changed margins
        // take effect.
        layoutParams = params
    }

    /**
     * Applies only to popup page models. A body containing "<ul" gets 16sp of extra line spacing,
     * link text takes the description's own colors, and the text size becomes 20sp. Nothing here
     * resets these for other models.
     */
    private fun adaptToScreen(model: ContentCardModel) {
        // Display screen (aka popup page)
        if (model.isPopupPageScreen) {
            if (model.body?.contains("<ul") == true) {
                binding.description.setLineSpacing(BindingHelper.spToPx(16, resources), 1f)
            }
            binding.description.setLinkTextColor(binding.description.textColors)
            binding.description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
    }

    /**
     * The theme tint reaches the buffering bar only if the player view contains
     * R.id.exo_buffering. It reaches the play icon only if that icon's drawable is a LayerDrawable
     * whose R.id.icon layer is a VectorDrawable. The player itself is not created until the icon
     * is tapped.
     */
    private fun setupVideo(videoUrl: String?) {
        videoUrl?.let {

            if (DynamicTheme.Room.loaded) {
                val exoBufferingProgressBar = binding.exoPlayer.findViewById<ProgressBar>(R.id.exo_buffering)
                if (exoBufferingProgressBar!=null) {
                    highlightSecondaryColorValue.setToView(exoBufferingProgressBar)
                }
                (binding.playIcon.drawable as? LayerDrawable)
                    ?.findDrawableByLayerId(R.id.icon)?.let {  playIcon ->
                        (playIcon as? VectorDrawable)?.let { vectorDrawable ->
                            (secondaryColorValue as? ThemeValue.ColorValue)?.setToDrawable(binding.playIcon,
                                vectorDrawable
                            )
                        }
                    }

            }

            binding.playIcon.visibility = View.VISIBLE
            // On each tap the player view is shown, a player is set up for this URL, and then the
            // tap callback runs.
            binding.playIcon.setOnClickListener {
                binding.exoPlayer.visibility = View.VISIBLE
                setupPlayer(videoUrl)
                onVideoTapCallback?.invoke()
            }

        }

    }

    /**
     * The accent color is passed only when the theme is loaded; otherwise ExoPlayerHelper receives
     * null.
     */
    private fun setupPlayer(videoUrl: String) {
        val accentValue = if (DynamicTheme.Room.loaded) highlightSecondaryColorValue else null
        ExoPlayerHelper.setupPlayer(binding.exoPlayer, videoUrl, accentValue)
        binding.exoPlayer.player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Log.e(TAG, "onPlayerError", error)
                releasePlayer()
            }

            // Reaching STATE_ENDED releases the player, which also hides the player view.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    releasePlayer()
                }
            }
        })

        // Every player announced on the subject other than this card's current player pauses this
        // card's player. The comparison reads binding.exoPlayer.player at emission time, so it no
        // longer matches anything once the player is released.
        playbackStartedDisposable = ExoPlayerHelper.playbackStartedSubject
            .filter { it != binding.exoPlayer.player }
            .doOnNext {
                binding.exoPlayer.player?.playWhenReady = false
            }.subscribe()
    }

    /**
     * A null icon leaves the icon view hidden, as set by hideViews.
     */
    private fun setupIcon(icon: String?) {
        icon?.let {
            BindingHelper.setImageByName(
                DynamicTheme.Room, binding.icon, it, highlightSecondaryColorValue
            )
        }
    }

    /**
     * Existing children are removed first so repeated binding does not stack buttons from earlier
     * models.
     */
    private fun setupButtons(buttons: ButtonContainerModel) {
        binding.buttonContainer.visibility = View.VISIBLE
        binding.buttonContainer.removeAllViews()
        ButtonFactory.initButtonContainer(
            buttons,
            binding.buttonContainer,
            nonNullOnItemSelectedListener,
            screenKey,
            templateKey
        )
    }

    /**
     * Every like/share view is hidden first and then shown again case by case. Liking counts as
     * active when either isLiked or likeCount is non-null, and the separator and spacers appear
     * when sharing or liking is active.
     */
    private fun setupLikeShareLayout(model: ContentCardModel) {
        listOf<View>(
            binding.likeShare.likeShareSeparator,
            binding.likeShare.likeShareSpace,
            binding.likeShare.likeShareTopSpaceFromButtons,
            binding.likeShare.shareImage,
            binding.likeShare.likeImageWrap,
            binding.likeShare.likeImage,
            binding.likeShare.likeCountText
        ).forEach {
            it.visibility = View.GONE
        }

        val isLikedActive = model.isLiked != null || model.likeCount != null
        if (model.shareLink != null || isLikedActive) {
            binding.likeShare.likeShareSeparator.visibility = View.VISIBLE
            binding.likeShare.likeShareSpace.visibility = View.VISIBLE
            binding.likeShare.likeShareTopSpaceFromButtons.visibility = View.VISIBLE
            if (DynamicTheme.Room.loaded) {
                secondaryTextColorValue.setToView(binding.likeShare.likeCountText)
                secondaryTextColorValue.setToView(binding.likeShare.shareImage)
            }
        }

        // Share
        model.shareLink?.let { url ->
            binding.likeShare.shareImage.visibility = View.VISIBLE
            // For example, the title "News" and the link "u" share the text "News u".
            binding.likeShare.shareImage.setOnClickListener {
                // If the title is null the shared text is the link alone.
                onSharedListener?.onShared((model.title?.let { "$it " } ?: "") + url, model = model)
            }
        }

        // Like
        if (isLikedActive) {
            binding.likeShare.likeImageWrap.visibility = View.VISIBLE
            binding.likeShare.likeImage.visibility = View.VISIBLE
            binding.likeShare.likeImage.setImageDrawable(
                if (model.isLiked == true) getLikeActiveDrawable()
                else getLikeInactiveDrawable()
            )
            // Sets the count text and the click handler, both taken from the current model.
            updateLikeSate(model)
        }
    }

    private fun getLikeActiveDrawable(): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.room_card_like_active)

    /**
     * The inactive icon is tinted with the secondary text color only when the theme is loaded and
     * that value resolves to an int color for the root view.
     */
    private fun getLikeInactiveDrawable(): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.room_card_like_inactive)?.also { drawable ->
            if (DynamicTheme.Room.loaded) {
                (secondaryTextColorValue as? ThemeValue.ColorValue)
                    ?.tryGetIntValue(binding.root)?.let { iconTintColor -> drawable.setTint(iconTintColor) }
            }
        }

    /**
     * Public so callers can refresh the count after a like change. A null likeCount falls back to
     * 1 when liked and 0 otherwise: likeCount null with isLiked true shows "1", and likeCount 0
     * hides the text. The click handler reads model.isLiked at tap time, so which way it toggles
     * depends on that field when the tap happens.
     */
    fun updateLikeSate(model: ContentCardModel) {
        val likeCount = model.likeCount ?: if (model.isLiked == true) 1 else 0
        if (likeCount > 0) {
            binding.likeShare.likeCountText.text = likeCount.toString()
            binding.likeShare.likeCountText.visibility = View.VISIBLE
        } else {
            binding.likeShare.likeCountText.visibility = View.GONE
        }

        binding.likeShare.likeImageWrap.setOnClickListener {
            if (model.isLiked == true) {
                onDislikeClick(model)
                // The icon shrinks to zero over 100 ms. The drawable is swapped in the end action
                // and then grown back to full size over 200 ms, so the swap happens while the icon
                // is invisible.
                scaleDown(binding.likeShare.likeImage).withEndAction {
                    binding.likeShare.likeImage.setImageDrawable(getLikeInactiveDrawable())
                    scaleIn(binding.likeShare.likeImage)
                }
            } else {
                onLikeClick(model)
                scaleDown(binding.likeShare.likeImage).withEndAction {
                    binding.likeShare.likeImage.setImageDrawable(getLikeActiveDrawable())
                    scaleIn(binding.likeShare.likeImage)
                }
            }
        }
    }

    private fun onLikeClick(model: ContentCardModel) {
        onCardLikedListener?.onCardLiked(this, model)
    }

    private fun onDislikeClick(model: ContentCardModel) {
        onCardLikedListener?.onCardUnliked(this, model)
    }

    private fun scaleDown(scaleDown: ImageView): ViewPropertyAnimator {
        return scaleDown.animate()
            .setDuration(100L)
            .scaleX(0f)
            .scaleY(0f)
    }

    private fun scaleIn(scaleIn: ImageView): ViewPropertyAnimator {
        return scaleIn.animate()
            .setDuration(200L)
            .scaleX(1f)
            .scaleY(1f)
    }

    /**
     * Covers every content section that setContentCard reveals conditionally, but not the player
     * view or the like/share row, which have their own handling.
     */
    private fun hideViews() {
        listOf<View>(
            binding.image,
            binding.playIcon,
            binding.dateText,
            binding.title,
            binding.icon,
            binding.description,
            binding.buttonContainer,
            binding.footerText
        ).forEach {
            it.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Used as the log tag for player errors.
         */
        val TAG: String = RoomFeedCardView::class.java.simpleName
    }

}
