/*
 * A list card that shows either an expanded section (mainContainer, with thumbnail, play icon and
 * inline player) or a collapsed row (secondContainer), and switches between them with fades and a
 * height animation. setData applies theme colors, binds text and images from the model, makes the
 * play icon start a player, and sets the first state without animation or listener callbacks. A
 * tap on the close control or on the collapsed row goes through expand, which either applies the
 * state at once via onCardStateChanged or runs animateCard. When the state change finishes, the
 * card reports it to ExpandStateListener. The player is released when playback ends, on error, or
 * on detach. It is also paused when ExoPlayerHelper.playbackStartedSubject emits a different
 * player.
 */
package com.zallavia.room.ui.custom_views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.zallavia.common.Mlog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomCollapsableVideoCardBinding
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.ExoPlayerHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.CollapsibleVideoCardModel

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmOverloads
import kotlin.math.max

class CollapsibleVideoCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), VideoPlayEventSender.VideoPlayNotifier {

    /**
     * Each theme value is lazy, so it reads screenKey, templateKey and componentKey on first
     * access in setData, not at construction. Set screenKey and templateKey before calling
     * setData.
     */
    private val innerBackgroundValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("inner_background_color", screenKey, templateKey, componentKey))
    }
    private val componentKey = "card_top_content"
    private val secondaryColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_color", screenKey, templateKey, componentKey))
    }
    private val primaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey))
    }
    private val hintTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_text_color", screenKey, templateKey, componentKey))
    }

    /**
     * -1 means the heights have not been measured yet. animateCard measures them once, on the
     * first animated toggle, and never measures them again.
     */
    private var primaryHeight = -1
    private var secondaryHeight = 0
    private var cardHeight = 0
    /**
     * The card starts expanded. Together with animationRunning, this flag makes expand ignore an
     * animated request for the state the card is already in.
     */
    private var isExpanded = true

    interface ExpandStateListener {
        fun onExpand(cardKey: String, collapsed: Boolean)
        fun shown(cardKey: String)
    }

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding: RoomCollapsableVideoCardBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_collapsable_video_card, this, true)
    /**
     * Subscription that pauses this card's player when another player starts. releasePlayer
     * disposes of it.
     */
    private var playbackStartedDisposable: Disposable? = null

    private var cardKey: String? = null
    private var expandStateListener: ExpandStateListener? = null

    /**
     * The animation currently running, kept so the next call to animateCard can cancel it before
     * starting a new one.
     */
    private var mExpandAnimatorSet: AnimatorSet? = null

    private val highlightSecondaryColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
    }
    /**
     * Set when animateCard begins and cleared in the animator set's end listener. While it is
     * true, animated expand calls are dropped.
     */
    private var animationRunning = false
    var screenKey: String? = null
    var templateKey: String? = null

    /**
     * Called after the player is set up from a play-icon tap.
     */
    private var onVideoPlayCallBack: (() -> Unit)? = null

    init {

        // RecyclerView.LayoutParams with a full-width, wrap-content size. onCardStateChanged later
        // mutates these params rather than replacing them.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Close collapses the card and the collapsed row expands it. Both calls use animation and
        // notify the listener.
        binding.closeContainer.setOnClickListener { expand(false) }
        binding.secondContainer.setOnClickListener { expand(true) }
        binding.videoThumbnail.clipOutlineAllCornersWithRadius(R.dimen.card_corner_radius)
    }

    fun setData(model: CollapsibleVideoCardModel, expandStateListener: ExpandStateListener?) {
        // Theme colors are applied only if the Room theme has loaded. Otherwise the views keep
        // their layout defaults.
        if (DynamicTheme.Room.loaded) {
            innerBackgroundValue.setToView(binding.rootLayout)
            secondaryColorValue.setToView(binding.videoIcon)

            primaryTextColorValue.setToView(binding.collapseCardTv)

            primaryTextColorValue.setToView(binding.collapsedTvTitle)

            hintTextColorValue.setToView(binding.closeTv)
            hintTextColorValue.setToView(binding.closeIcon)
            hintTextColorValue.setToView(binding.openIcon)

            // The buffering spinner is looked up inside the player's own layout and is skipped if
            // that layout has no such view.
            binding.exoPlayer.findViewById<ProgressBar>(R.id.exo_buffering)?.let {
                highlightSecondaryColorValue.setToView(it)
            }

            // Only the layer with id icon is tinted. The tint applies only if the play icon is a
            // LayerDrawable, that layer is a VectorDrawable, and the secondary color is a
            // ColorValue.
            val vectorDrawable = (binding.playIcon.drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.icon) as? VectorDrawable
            vectorDrawable?.let { (secondaryColorValue as? ThemeValue.ColorValue)?.setToDrawable(binding.playIcon, it) }
        }
        this.expandStateListener = expandStateListener
        this.cardKey = model.cardkey
        // shown fires on every bind that has a cardKey, even if the same card is bound again.
        cardKey?.let { expandStateListener?.shown(it) }
        model.title?.let { BindingHelper.setHtml(binding.collapseCardTv, it) }
        model.collapsedTitle?.let { BindingHelper.setHtml(binding.collapsedTvTitle, it) }
        model.collapsedIcon?.let { setImage(binding.videoIcon, it) }
        model.image?.let { setImage(binding.videoThumbnail, it) }
        // The click requires model.video to be non-null. The player view is made visible before
        // setup so it appears as playback starts.
        binding.playIcon.setOnClickListener {
            binding.exoPlayer.visibility = View.VISIBLE
            binding.exoPlayer.setupPlayer(model.video!!)
            onVideoPlayCallBack?.invoke()
        }

        // withAnimation is false, so the guard in expand is bypassed and the state is applied even
        // if it matches the current one. isNotifyListener is false, so binding does not call
        // onExpand.
        if(model.isStartsCollapsed){
            expand(false,false,false)
        } else {
            expand(true,false,false)
        }

        // The close label is replaced only if the compiled template has no leftover {{ marker. An
        // unresolved key therefore leaves the layout's default text.
        val result = JsonParser.compileTemplateString("{{localization.room_collapsible_close_btn}}", model.mustacheContext)

        result?.let { compiledString ->
            if (!compiledString.contains("{{")) {
                binding.closeTv.text = compiledString
            }
        }
    }

    fun setImage(iv: ImageView, res: String) =
        BindingHelper.setImageByName(DynamicTheme.Room, iv, res, highlightSecondaryColorValue)

    /**
     * Losing window focus pauses this player only while ExoPlayerHelper.player holds no value.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        binding.exoPlayer.player?.let { player ->
            if (!hasWindowFocus && ExoPlayerHelper.player.get() == null) {
                player.playWhenReady = false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching releases the player, so a recycled card starts with no player and a hidden
        // player view.
        releasePlayer()
    }

    /**
     * Disposing of the subscription keeps the playback-started stream from touching a released
     * player. Clearing player lets later null checks skip work.
     */
    private fun releasePlayer() {
        binding.exoPlayer.player?.release()
        binding.exoPlayer.player = null
        binding.exoPlayer.visibility = View.GONE
        playbackStartedDisposable?.dispose()
        playbackStartedDisposable = null
    }

    /**
     * Delegates creation to ExoPlayerHelper, then adds a listener that releases everything when
     * playback reaches STATE_ENDED or fails.
     */
    private fun PlayerView.setupPlayer(videoUrl: String) {
        ExoPlayerHelper.setupPlayer(this, videoUrl, highlightSecondaryColorValue)
        player?.addListener(object : Player.Listener {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    releasePlayer()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Mlog.e(this::class.java.simpleName, "onPlayerError", error)
                releasePlayer()
            }
        })

        // Pause this player when another player starts playing
        playbackStartedDisposable =
            ExoPlayerHelper.playbackStartedSubject.filter { it != this.player }.doOnNext { this.player?.playWhenReady = false }
                .subscribe()
    }

    override fun setOnVideoPlayCallBack(callback: () -> Unit) {
        onVideoPlayCallBack = callback
    }

    /**
     * A GONE container has no size. It is made INVISIBLE and measured with the card's exact width
     * and at most the parent's height, then set back to GONE. For example, a card that starts
     * collapsed has a GONE mainContainer, and primaryHeight comes from that measure.
     */
    private fun setupHeights() {
        if (binding.mainContainer.visibility == GONE) {
            binding.mainContainer.visibility = View.INVISIBLE
            binding.mainContainer.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((parent as View).height, MeasureSpec.AT_MOST)
            )
            primaryHeight = binding.mainContainer.measuredHeight
            binding.mainContainer.visibility = GONE
        } else {
            // A visible container has already been laid out, so its current height is used.
            primaryHeight = binding.mainContainer.height
        }
        // A card that starts expanded has a GONE collapsed row, which is measured the same way.
        if (binding.secondContainer.visibility == GONE) {
            binding.secondContainer.visibility = View.INVISIBLE
            binding.secondContainer.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((parent as View).height, MeasureSpec.AT_MOST)
            )
            secondaryHeight = binding.secondContainer.measuredHeight
            binding.secondContainer.visibility = GONE
        } else {
            secondaryHeight = binding.secondContainer.height
        }
        cardHeight = height + secondaryHeight
    }

    /**
     * With animation, the request is dropped if an animation is running or the state would not
     * change, so a second tap on close does nothing. Collapsing pauses playback first. isExpanded
     * is updated right away, before any animation ends.
     */
    private fun expand(expand: Boolean, withAnimation: Boolean = true, isNotifyListener: Boolean = true) {
        if (withAnimation && (animationRunning || (expand && isExpanded || !expand && !isExpanded))) return
        if (!expand) {
            binding.exoPlayer.player?.playWhenReady = false
        }
        isExpanded = expand
        if (!withAnimation) {
            onCardStateChanged(expand)
            if (isNotifyListener) {
                notifyListener(!expand)
            }
        } else {
            binding.mainContainer.clearAnimation();
            // clearAnimation stops any view animation on mainContainer so it does not overlap the
            // property animators.
            animateCard(isExpanded, isNotifyListener)
        }
    }

    private fun notifyListener(isCollapsed: Boolean) {
        cardKey?.let { expandStateListener?.onExpand(it, isCollapsed) }
    }

    /**
     * Expanding plays, in order, a 200 ms fade-out of the collapsed row, a 400 ms height change,
     * and a 200 ms fade-in of the main section. Collapsing runs the reverse, with a 350 ms height
     * change.
     */
    private fun animateCard(expand: Boolean, isNotifyListener: Boolean) {
        animationRunning = true
        if (primaryHeight < 0) {
            setupHeights()
        }

        // mainContainer's alpha is set to its starting value at once, so it does not flash before
        // its fade begins.
        binding.mainContainer.alpha = if (expand) 0f else 1f
        val mainAlphaAnimator =
            ObjectAnimator.ofFloat(binding.mainContainer, "alpha", if (expand) 1f else 0f)
                .apply { this.duration = 200 }
        val secondaryAlphaAnimator =
            ObjectAnimator.ofFloat(binding.secondContainer, "alpha", if (!expand) 1f else 0f)
                .apply { this.duration = 200 }
        mainAlphaAnimator.interpolator = AccelerateDecelerateInterpolator()
        secondaryAlphaAnimator.interpolator = AccelerateDecelerateInterpolator()

        // mainContainer's height runs between the collapsed and expanded heights. Starting from
        // secondaryHeight when expanding makes the card grow from the row's size.
        val heightAnimator = ValueAnimator
            .ofInt(
                if (expand) secondaryHeight else primaryHeight,
                if (expand) primaryHeight else secondaryHeight
            )
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = if (expand) 400L else 350L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        // Both containers are visible during the height change, so the outgoing
                        // and incoming parts are laid out together.
                        binding.mainContainer.visibility = View.VISIBLE
                        binding.secondContainer.visibility = View.VISIBLE
                    }
                })
                addUpdateListener {
                    // The collapsed row's height is scaled by the same eased fraction. With
                    // secondaryHeight 120 and a fraction of 0.25, secValue is 30, so the row is 90
                    // tall when expanding and 30 when collapsing.
                    val progress = it.animatedFraction
                    val value = it.animatedValue as Int

                    val secValue = (secondaryHeight * progress).toInt()
                    val secondaryValue = if (expand) secondaryHeight - secValue else secValue

                    binding.mainContainer.layoutParams.height = value
                    binding.secondContainer.layoutParams.height = secondaryValue

                    // The card takes the larger of the two heights so neither child is clipped
                    // mid-animation. requestLayout applies the mutated params.
                    this@CollapsibleVideoCardView.layoutParams.height =
                        max(binding.mainContainer.layoutParams.height, binding.secondContainer.layoutParams.height)
                    requestLayout()
                }
            }

        mExpandAnimatorSet?.cancel()
        val heightAnimatorSet = AnimatorSet().apply { play(heightAnimator) }

        mExpandAnimatorSet = AnimatorSet()
        if (expand) {
            mExpandAnimatorSet?.playSequentially(secondaryAlphaAnimator, heightAnimatorSet, mainAlphaAnimator)
        } else {
            mExpandAnimatorSet?.playSequentially(mainAlphaAnimator, heightAnimatorSet, secondaryAlphaAnimator)
        }
        // At the end, the fixed heights go back to WRAP_CONTENT, the final visibilities are set,
        // and the running flag is cleared. Only then is the listener told collapsed = !expand.
        mExpandAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                onCardStateChanged(expand)
                animationRunning = false
                if (isNotifyListener) {
                    notifyListener(!expand)
                }
            }
        })
        mExpandAnimatorSet?.start()

    }

    /**
     * Each params object is reassigned after editing, so the view picks up the WRAP_CONTENT height
     * the animation replaced.
     */
    private fun onCardStateChanged(expand: Boolean) {
        layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { this.layoutParams = it }

        binding.mainContainer.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { binding.mainContainer.layoutParams = it }

        binding.secondContainer.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }.also { binding.secondContainer.layoutParams = it }

        // Exactly one container is left visible. The other is GONE, which is the state
        // setupHeights checks when measuring.
        binding.mainContainer.visibility = if (expand) View.VISIBLE else View.GONE
        binding.secondContainer.visibility = if (expand) View.GONE else View.VISIBLE
    }
}
