/*
 * A vertical RecyclerView base that reports each card once for analytics. On every scroll it takes
 * the visible position range and posts a RoomCardShown event for each CardModel in the "cards"
 * section whose key has not been reported yet. Subclasses supply the items through getItems, which
 * is indexed by those visible positions.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.Mlog
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.Model
import java.util.HashSet

abstract class RoomBaseRecyclerView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):RecyclerView(context, attrs, defStyle) {
  private val TAG = "RoomBaseRecyclerView"
  /**
   * Keys already reported. This set is never cleared here, so models sharing a key are reported
   * only once per view.
   */
  val cardEventSentKeys: MutableSet<String?> = HashSet()
  var analyticService: AnalyticService? = null

  init {
    // The scroll listener casts to LinearLayoutManager, so replacing this manager with another
    // kind breaks that cast.
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    addOnScrollListener(object : OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (layoutManager as LinearLayoutManager).run {
          sendCardShownEvent(findFirstVisibleItemPosition(), findLastVisibleItemPosition())
        }
      }
    })

  }

  abstract fun getItems(): List<Model>

  fun sendCardShownEvent(firstPosition: Int, lastPosition: Int) {
    // If only one end is NO_POSITION (-1), the range collapses to the other end; for example (-1,
    // 4) gives 4..4. If both ends are -1, nothing is sent.
    val startIndex = if (firstPosition >= 0) firstPosition else lastPosition
    val endIndex = if (lastPosition >= 0) lastPosition else firstPosition

    if (startIndex < 0) {
      Mlog.w(TAG, "no valid indexes")
      return
    }

    for (i in startIndex..endIndex) {
      getItems()[i].let { model ->
        if (model is CardModel && model.section == "cards" && model.modelKey !in cardEventSentKeys) {
          Mlog.i(TAG, "event sending for key: ${model.modelKey}, pos: $i")
          // The key is marked as sent even when analyticService is null, so that card will not be
          // reported later.
          cardEventSentKeys.add(model.modelKey)
          analyticService?.postEvent(
            RoomEvent.RoomCardShown(model.modelKey, model.category, model.title)
          )
        }
      }
    }
  }

}
