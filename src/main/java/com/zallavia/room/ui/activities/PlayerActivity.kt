/*
 * Shows the player already held by ExoPlayerHelper in a full-screen activity, without creating a
 * player of its own. onCreate attaches the player and a listener that closes the activity on error
 * or when playback ends. onResume and onPause start and stop playback. When the activity is
 * finishing, onPause detaches the player instead and notifies ExoPlayerHelper's listener.
 */
package com.zallavia.room.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.room.R
import com.zallavia.room.helpers.ExoPlayerHelper

class PlayerActivity : Activity() {

    private lateinit var exoPlayerView: PlayerView

    private lateinit var fullscreenEnterView: View
    private lateinit var fullscreenExitView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the navigation and status bars so the video fills the screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(R.layout.room_player_layout)
        exoPlayerView = findViewById(R.id.exoPlayer)
        // The player must already be stored in ExoPlayerHelper; with none there is nothing to
        // show, so the activity closes at once.
        val player = ExoPlayerHelper.player.get() as ExoPlayer?
        if (player == null) {
            finish()
            return
        }
        exoPlayerView.player = player
        player.addListener(listener)

        // The controls carry both fullscreen buttons; here only exit is shown, and releasePlayer
        // swaps them back before the view gives up the player.
        fullscreenEnterView =
            exoPlayerView.findViewById<View>(R.id.fullscreenEnter).apply {
                visibility = View.GONE
            }
        fullscreenExitView =
            exoPlayerView.findViewById<View>(R.id.fullscreenExit).apply {
                visibility = View.VISIBLE
                setOnClickListener { finish() }
            }

        if (DynamicTheme.Room.loaded) {
            applyTheme()
        }
    }

    private fun applyTheme() {
        // The extra must hold a ThemeValue; if it is missing or of another type, the buffering
        // spinner keeps its default look.
        val color = intent.getSerializableExtra(EXTRA_HIGHLIGHT_COLOR_VALUE) as? ThemeValue
        if (color != null) {
            findViewById<ProgressBar>(R.id.exo_buffering)
                ?.let { color.setToView(it) }
        }
    }

    private fun releasePlayer() {
        fullscreenExitView.visibility = View.GONE
        fullscreenEnterView.visibility = View.VISIBLE
        exoPlayerView.player?.removeListener(listener)
        exoPlayerView.player = null
        ExoPlayerHelper.listener?.onPlayerReleased()
    }

    override fun onPause() {
        super.onPause()
        // Releasing only when finishing keeps the player attached through an ordinary pause, so
        // onResume can restart it.
        if (isFinishing)
            releasePlayer()
        else
            pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        resumePlayer()
    }

    override fun onDestroy() {
        // A destroy without finishing, such as a rotation, lets go of the shared player, so the new
        // instance can take it.
        exoPlayerView.player?.removeListener(listener)
        exoPlayerView.player = null
        super.onDestroy()
    }

    private fun pausePlayer() {
        exoPlayerView.player?.playWhenReady = false
    }

    private fun resumePlayer() {
        exoPlayerView.player?.playWhenReady = true
    }

    private val listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            finish()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_HIGHLIGHT_COLOR_VALUE = "EXTRA_HIGHLIGHT_COLOR_VALUE"
    }
}
