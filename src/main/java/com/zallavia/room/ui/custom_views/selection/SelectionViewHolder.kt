/*
 * Holds the inflated selection row binding so the adapter can reach its views.
 */
package com.zallavia.room.ui.custom_views.selection

import androidx.recyclerview.widget.RecyclerView
import com.zallavia.room.databinding.RoomSelectionItemBinding

class SelectionViewHolder(val binding: RoomSelectionItemBinding) : RecyclerView.ViewHolder(binding.root)
