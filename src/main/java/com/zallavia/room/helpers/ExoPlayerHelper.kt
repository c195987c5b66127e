/*
 * Creates an ExoPlayer for an inline PlayerView that streams a progressive URL and starts playing
 * once ready. It reports readiness through a shared subject and can hand that same player to a
 * fullscreen activity. Opening fullscreen fills the shared weak player reference and the release
 * listener. Calling the listener's onPlayerReleased later reattaches the player to the inline view
 * and clears both.
 */
package com.zallavia.room.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.room.R
import com.zallavia.room.ui.activities.PlayerActivity
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

object ExoPlayerHelper {
    /**
     * Set only when fullscreen opens; it nulls itself after its first invocation.
     */
    var listener: OnPlayerReleasedListener? = null
    /**
     * The weak reference keeps this singleton from holding the player alive. It stays empty until
     * fullscreen opens.
     */
    var player: WeakReference<ExoPlayer?> = WeakReference<ExoPlayer?>(null)
    /**
     * One subject shared by every player set up here. It can emit repeatedly, each time a player
     * returns to READY while playing.
     */
    var playbackStartedSubject: PublishSubject<Player> = PublishSubject.create()

    fun setupPlayer(
        mainPlayerView: PlayerView,
        videoUrl: String,
        highlightColorValue: ThemeValue?
    ) {
        val context: Context = mainPlayerView.context

        val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
        // Playback begins as soon as preparation reaches the ready state, with no separate play
        // call.
        player.playWhenReady = true
        mainPlayerView.player = player

        mainPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)

        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.getApplicationContext().getApplicationInfo().packageName)
        )
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.Builder().setUri(Uri.parse(videoUrl)).build())
        player.setMediaSource(mediaSource)
        player.prepare()
        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                // A paused player that reaches READY has playWhenReady false, so it does not emit.
                if (playWhenReady && state == Player.STATE_READY) {
                    playbackStartedSubject.onNext(player)
                }
            }
        })


        // The lookup is nullable, so a layout without fullscreenEnter simply has no fullscreen
        // button.
        val fullScreenIconView = mainPlayerView.findViewById<View?>(R.id.fullscreenEnter)
        fullScreenIconView?.setOnClickListener(View.OnClickListener {
            openPlayerFullscreen(
                mainPlayerView,
                player,
                highlightColorValue
            )
        })
    }

    private fun openPlayerFullscreen(
        mainPlayerView: PlayerView,
        player: SimpleExoPlayer,
        highlightColorValue: ThemeValue?
    ) {
        val context: Context = mainPlayerView.context

        // The same inline instance is published, not a new player, so playback position carries
        // over.
        this.player = WeakReference<ExoPlayer?>(player)

        val activity = Intent(context, PlayerActivity::class.java)
        // The color extra is added only when present; putExtra requires ThemeValue to be
        // Serializable or Parcelable.
        if (highlightColorValue != null) {
            activity.putExtra(
                "EXTRA_HIGHLIGHT_COLOR_VALUE",
                highlightColorValue
            )
        }
        context.startActivity(activity)

        listener = object : OnPlayerReleasedListener {
            override fun onPlayerReleased() {
                // PlayerView ignores setPlayer with its current player, so clearing first forces
                // the view to rebind its surface.
                mainPlayerView.setPlayer(null)
                mainPlayerView.setPlayer(player)
                this@ExoPlayerHelper.player.clear()
                // Clearing the listener means a second release call through
                // ExoPlayerHelper.listener does nothing.
                listener = null
            }
        }
    }

    interface OnPlayerReleasedListener {
        fun onPlayerReleased()
    }
}
