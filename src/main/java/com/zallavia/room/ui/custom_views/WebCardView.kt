/*
 * Shows a card with a title, an HTML body and either a web page, inline HTML or a banner ad, sized
 * to the card's width using the model's content aspect ratio. setContent applies the theme
 * colours, hides the content views and calls setWeb, which picks a path from webContentType. Both
 * paths wait for a pre-draw so that cardView.width is known, show a loading placeholder at the
 * computed height, and then start loading. On success, onCardLoaded fades the content in and the
 * placeholder out; on failure, the error image is shown and an analytics event is posted.
 * Navigations and ad clicks reach the listener as an ActionButtonDto keyed by modelKey.
 */
package com.zallavia.room.ui.custom_views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw

import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.webview.client.CompatWebViewClient
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.room.R
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.WebCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class WebCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val tag = WebCardView::class.java.simpleName

    /**
     * These keys are read only when a lazy theme value below is first used, so they must be set
     * before the first setContent that runs while the theme is loaded. Changes made after that
     * point have no effect on the cached values.
     */
    var screenKey: String? = null
    var templateKey: String? = null
    var componentKey: String? = "card_web"

    /**
     * Resolved once per view instance and then cached for every later bind.
     */
    private val primaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey))
    }
    private val secondaryTextColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("secondary_text_color", screenKey, templateKey, componentKey))
    }
    private val innerBackgroundColorValue: ThemeValue by lazy {
        DynamicTheme.Room.getValue(ThemeValueRequest("inner_background_color", screenKey, templateKey, componentKey))
    }

    private val cardView: CardView
    private val titleTextView: TextView
    private val contentTextView: TextView
    private val webView: WebView
    private val tiHealtheView: BannerAdView
    private val imageView: ImageView

    private var analyticService: AnalyticService? = null
    private var listener: OnItemSelectedListener? = null

    /**
     * Height from the most recent pre-draw sizing. Placeholders shown later without a height, such
     * as error images, reuse it; if none exists yet, the card width is used instead, giving a
     * square.
     */
    private var lastHeight: Int? = null

    // The model bound last. A reveal that was started for any other model is dropped.
    private var boundModel: WebCardModel? = null

    init {
        // The layout is attached directly to this frame.
        val view = LayoutInflater.from(context).inflate(R.layout.room_web_card, this, true)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        cardView = view.findViewById(R.id.webCard)
        titleTextView = view.findViewById(R.id.title)
        contentTextView = view.findViewById(R.id.description)
        webView = view.findViewById(R.id.web_view)
        tiHealtheView = view.findViewById(R.id.feed_tihealth_banner)
        imageView = view.findViewById(R.id.imageview)

        // JavaScript must be on for the injectStyle script in setWeb to run. Caching is disabled,
        // and HTTP subresources on an HTTPS page are blocked.
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.useWideViewPort = false
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        // Transparent, so the card's background colour shows through the page.
        webView.setBackgroundColor(0x00000000)
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
    }

    /**
     * Binds a model, possibly into a recycled view. boundModel is updated first so that a reveal
     * already queued for the previous model is dropped. If the theme is not loaded, the text views
     * keep their existing colours.
     */
    fun setContent(model: WebCardModel, listener: OnItemSelectedListener, analyticService: AnalyticService?) {
        this.analyticService = analyticService
        this.listener = listener
        this.boundModel = model

        if (DynamicTheme.Room.loaded) {
            primaryTextColorValue.setToView(titleTextView)
            secondaryTextColorValue.setToView(contentTextView)
        }

        // Clears what a previous bind showed before the new content is set.
        hideViews()

        model.title?.let {
            BindingHelper.setText(titleTextView, it, model.mustacheContext)
        }
        model.body?.let { BindingHelper.setHtml(contentTextView, it) }
        setWeb(model)

        val backgroundColor = getBackgroundColor()
        cardView.setCardBackgroundColor(backgroundColor)
        // Without a margin, the outer frame takes the card colour too, so no other colour shows
        // around the card.
        if (!model.withMargin) {
            setBackgroundColor(backgroundColor)
        }
    }

    /**
     * "url" and "html" use the WebView and "placement_id" uses the banner. Any other value leaves
     * both hidden.
     */
    private fun setWeb(model: WebCardModel) {
        when (model.webContentType) {
            "url", "html" -> {}
            "placement_id" -> {
                setTiHealthCard(model)
                return
            }
            else -> return
        }

        // A new client is set on each bind, replacing the previous one. Its callbacks capture this
        // model.
        webView.setWebViewClient(CompatWebViewClient.getClient(object : CompatWebViewClient.OnUpdateListener {
            override fun onUpdateWebViewState(state: WebState) {
                Mlog.i(tag, "onUpdateWebViewState: $state")
                when {
                    // The style script runs right away, while the reveal waits for the delay in
                    // onCardLoaded.
                    state is WebState.StateSuccess -> {
                        onCardLoaded(webView, model)
                        model.injectStyle?.let { webView.evaluateJavascript(it, null) }
                    }
                    else -> {
                        // Any state other than success shows the error image at lastHeight.
                        // Network errors and HTTP errors each also post their own analytics event.
                        showPlaceHolder(viewPlaceHolder = model.errorImage)
                        if (state is WebState.StateNetworkError) {
                            analyticService?.postEvent(
                                RoomEvent.NoInternetShown(
                                    model.modelKey,
                                    model.category,
                                    model.title,
                                    model.webContent
                                )
                            )
                        }
                        if (state is WebState.StateHttpError) {
                            analyticService?.postEvent(
                                RoomEvent.NetworkError(
                                    model.modelKey,
                                    model.category,
                                    model.title,
                                    model.webContent,
                                    state.statusCode?.toString()
                                )
                            )
                        }
                    }
                }
            }

            // Every navigation is handed to the listener as an action carrying the new URL and the
            // model key.
            override fun onUrlChange(newUrl: String): Boolean {
                listener?.onItemSelected(ActionButtonDto().apply {
                    action = newUrl
                    key = model.modelKey
                })
                return true
            }
        }))

        // Runs once, just before the next draw, when cardView has its real width.
        webView.doOnPreDraw {
            // The scale is a percentage. For example, a card 1080 px wide and contentWidth 360
            // give 1080 / 360 * 100 = 300.
            val scale = getScale(model)
            Mlog.i(tag, "${model.title}, web scale: $scale")
            webView.setInitialScale(scale)
            // Example: contentHeight 200 and contentWidth 400 on a 1080 px card give a ratio of
            // 0.5 and a height of 540 px. The same height is applied to both the placeholder and
            // the WebView.
            val ratio = model.contentHeight.toDouble() / model.contentWidth
            val height = (ratio * cardView.width).toInt()
            showPlaceHolder(height, model.loadingImage)
            val layoutParams = webView.layoutParams
            layoutParams.height = height
            webView.layoutParams = layoutParams
            // For "html", webContent is loaded as inline markup with no base URL.
            if (model.webContentType == "url") {
                webView.loadUrl(model.webContent)
            } else {
                webView.loadDataWithBaseURL(null, model.webContent, "text/html", "UTF-8", null)
            }
        }
    }

    /**
     * Ad path. With RETURN_URL, clicks are not opened by the SDK; they arrive in
     * onAdClicked(adView, url), which forwards them to the listener. The refresh interval is set
     * to 0 and the ad is resized to fit its container.
     */
    private fun setTiHealthCard(model: WebCardModel) {
        tiHealtheView.setResizeAdToFitContainer(true)
        tiHealtheView.setAutoRefreshInterval(0)
        tiHealtheView.setClickThroughAction(ANClickThroughAction.RETURN_URL)
        tiHealtheView.setShowLoadingIndicator(true)
        tiHealtheView.setAdListener(object : AdListener {
            // Only the banner callback reveals the card; the native callback just hooks up touch
            // handling.
            override fun onAdLoaded(adView: AdView) {
                subscribeTouchEvent()
                onCardLoaded(tiHealtheView, model)
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                subscribeTouchEvent()
            }

            // Keeps touch events inside the ad's web view so the parent does not intercept them
            private fun subscribeTouchEvent() {
                // Only a WebView sitting as the first child gets the touch handler.
                val child = tiHealtheView.getChildAt(0)
                if (child is WebView) {
                    child.setOnTouchListener { _, event ->
                        child.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener child.onTouchEvent(event)
                    }
                }
            }

            // NETWORK_ERROR posts NoInternetShown; every other result code posts NetworkError with
            // the SDK's message.
            override fun onAdRequestFailed(adView: AdView, resultCode: ResultCode) {
                showPlaceHolder(viewPlaceHolder = model.errorImage)
                if (resultCode.code == ResultCode.NETWORK_ERROR) {
                    analyticService?.postEvent(
                        RoomEvent.NoInternetShown(
                            model.modelKey,
                            model.category,
                            model.title,
                            model.webContent
                        )
                    )
                } else {
                    analyticService?.postEvent(
                        RoomEvent.NetworkError(
                            model.modelKey,
                            model.category,
                            model.title,
                            model.webContent,
                            resultCode.message
                        )
                    )
                }
            }

            override fun onAdClicked(adView: AdView, url: String) {
                Mlog.i(tag, "onAdClicked2")
                listener?.onItemSelected(ActionButtonDto().apply {
                    action = url
                    key = model.modelKey
                })
            }

            // The remaining callbacks do nothing beyond logging.
            override fun onAdClicked(adView: AdView) {}
            override fun onLazyAdLoaded(adView: AdView) {
                Mlog.i(tag, "onLazyAdLoaded")
            }
            override fun onAdExpanded(adView: AdView) {}
            override fun onAdCollapsed(adView: AdView) {}
        })


        // Uses the same ratio-based height as the web path, but also forces the width to the
        // card's width. The ad becomes visible before loading, so the fade in onCardLoaded starts
        // from alpha 0 once it loads.
        tiHealtheView.doOnPreDraw {
            val ratio = model.contentHeight.toDouble() / model.contentWidth
            val height = (ratio * cardView.width).toInt()
            showPlaceHolder(height, model.loadingImage)
            tiHealtheView.visibility = View.VISIBLE
            val layoutParams = tiHealtheView.layoutParams
            layoutParams.width = cardView.width
            layoutParams.height = height
            tiHealtheView.layoutParams = layoutParams

            // webContent serves as the placement id here, and the content dimensions are passed as
            // the ad size.
            tiHealtheView.loadAd(model.webContent, model.contentWidth, model.contentHeight)
        }
    }

    /**
     * A null height keeps lastHeight unchanged, and a null image hides the placeholder. Alpha is
     * reset to 1 because an earlier reveal faded the image to 0.
     */
    private fun showPlaceHolder(height: Int? = null, viewPlaceHolder: String? = null) {
        if (height != null) lastHeight = height

        if (viewPlaceHolder == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.alpha = 1f
            val layoutParams = imageView.layoutParams
            layoutParams.height = lastHeight ?: cardView.width
            imageView.layoutParams = layoutParams

            BindingHelper.setImageByName(DynamicTheme.Room, imageView, viewPlaceHolder)
        }
    }

    /**
     * Waits 300 ms, then cross-fades over 350 ms. The identity check skips the reveal if another
     * model was bound in the meantime, so a slow load cannot show over newer content.
     */
    private fun onCardLoaded(webView: View, model: WebCardModel) {
        postDelayed({
            if (model !== boundModel) return@postDelayed
            webView.alpha = 0f
            webView.visibility = View.VISIBLE
            // setListener(null) clears any listener left on this view's animator by an earlier
            // animation.
            webView.animate().alpha(1f).setDuration(350).setListener(null)
            imageView.animate().alpha(0f).setDuration(350).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // GONE only after the fade completes, so the image disappears smoothly and
                    // stops taking up space.
                    imageView.visibility = View.GONE
                }
            })
        }, 300)

    }

    private fun getScale(model: WebCardModel): Int = (cardView.width.toDouble() / model.contentWidth * 100).toInt()

    /**
     * Uses the theme's inner background only if the theme is loaded and the value is a ColorValue
     * that yields an int; otherwise room_white is used.
     */
    private fun getBackgroundColor(): Int =
        (if (DynamicTheme.Room.loaded) (innerBackgroundColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(this) else null)
                ?: ContextCompat.getColor(context, R.color.room_white)

    /**
     * Title and body are removed from the layout. The web and ad views become INVISIBLE instead,
     * so they keep their place in the layout for the pre-draw sizing and the later fade-in.
     */
    private fun hideViews() {
        titleTextView.visibility = View.GONE
        contentTextView.visibility = View.GONE
        webView.visibility = View.INVISIBLE
        tiHealtheView.visibility = View.INVISIBLE
    }
}
