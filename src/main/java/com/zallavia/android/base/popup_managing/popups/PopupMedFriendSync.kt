/*
 * Shows the med-friend sync dialog when stored data names a connected user who exists locally.
 * shouldShow loads that data and the matching user into two fields, and show reads both.
 * shouldShow must therefore run and return true on the same instance before show is called.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.base.popup_managing.PopupHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.model.dataobject.User

class PopupMedFriendSync : BasePriorityPopup() {

    private var mMedfriend: User? = null
    private var mMfObject: ConnectedToUserDialog.MedFriendObject? = null

    override suspend fun shouldShow(context: Context): Boolean {
        mMfObject = Config.getShowHorrayDialogForUser(context)

        // A null object or a negative server id means there is no pending dialog. The id is
        // widened to Long for the lookup.
        if (mMfObject != null && mMfObject!!.userServerId >= 0) {
            val userDao = MyApplication.sInstance.appComponent.userDao
            mMedfriend = userDao.getUserByServerId(mMfObject!!.userServerId.toLong())

            // Returns true only when a local user matches the id.
            return mMedfriend != null
        }

        return false
    }

    override fun show(activity: AppCompatActivity) {
        PopupHelper.checkInstanceOf(activity, MainActivity::class.java)
        (activity as MainActivity).showMedFriendSyncDialog(mMedfriend, mMfObject!!.isInviter)
    }

}
