/*
 * Builds one row of the friend sync list in code, showing a User's avatar and name beside a switch
 * that starts off. The row reports itself and a Boolean to checkListener: once with false as it is
 * built, then on every switch change.
 */
package com.zallavia.android.base.client.fragments.friendsync

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.User

/**
 * Needed because the constructor takes a User and a listener, so the view is made in code, not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class MedFriendItemView @JvmOverloads constructor(context: Context,
                        val friend: User,
                        checkListener: (MedFriendItemView, Boolean) -> Unit,
                        attrs: AttributeSet? = null,
                        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.item_view_med_friend, this, true)
        val icon = findViewById<ImageView>(R.id.iv_friend_image)
        val title = findViewById<TextView>(R.id.tv_friend_name)
        val sync = findViewById<Switch>(R.id.switch_sync_friend)
        // The switch is cleared before its change listener is attached, so this reset fires
        // nothing; the explicit call below reports the starting false instead.
        sync.isChecked = false
        icon.setImageDrawable(UIHelper.getAvatar(friend, context))
        title.text = friend.name
        checkListener(this, false)
        sync.setOnCheckedChangeListener { _, isChecked ->
            checkListener(this, isChecked)
        }
    }

}
