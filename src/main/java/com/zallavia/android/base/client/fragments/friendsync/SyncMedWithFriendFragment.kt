/*
 * Shows a non-cancellable dialog listing med friends, each with a switch whose changes go to
 * SyncMedViewModel.toggleFriendSync. onAttach injects userDao, builds the view model and observes
 * its list; onCreate requests a fetch if nothing is held; onCreateDialog stores the row container
 * the observer fills. Shown and OK events go to both analytics wrappers.
 */
package com.zallavia.android.base.client.fragments.friendsync

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.AloomaWrapper
import com.zallavia.db.base.dao.UserDao

import javax.inject.Inject

class SyncMedWithFriendFragment : DialogFragment() {
    private val TAG = "SyncMedWithFriendFragment"
    private lateinit var friendItemContainer: LinearLayout
    lateinit var viewModel: SyncMedViewModel

    @Inject
    lateinit var userDao: UserDao

    companion object {
        const val EV_UPGRADE_DIALOG_SHOWN: String = "Upgrade Medfriend Dialog Shown"
        const val EV_UPGRADE_DIALOG_DONE_TAPPED: String = "Upgrade Medfriend Dialog Done Tapped"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come before the view model is made from userDao.
        MyApplication.sInstance.appComponent.inject(this)
        // Scoped to this fragment, so the view model and its held result survive recreation, and
        // the new instance's observer rebuilds the rows in its new container.
        viewModel = ViewModelProvider(this, SyncMedViewModelFactory(userDao
                , context.applicationContext as Application))
                .get(SyncMedViewModel::class.java)

        // Results arrive only once this owner is started, after onCreateDialog has set
        // friendItemContainer. Only Success adds rows; other results are ignored. Each new row
        // reports false on creation, so every delivered list also sends toggleFriendSync(friend,
        // false) for each friend.
        viewModel.friendListLiveData.observe(this) { result ->
            when (result) {
                is Result.Success -> result.data.forEach { friend ->
                    val viewItem = MedFriendItemView(requireContext(), friend, { _, toggle ->
                        viewModel.toggleFriendSync(friend, toggle)
                    })
                    friendItemContainer.addView(viewItem)
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetches only when the view model holds no result yet; a held result is redelivered.
        if (viewModel.friendListLiveData.value == null) {
            viewModel.fetchFriends()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(context!!)
        // Get the layout inflater
        val inflater = LayoutInflater.from(activity)
        val container = inflater.inflate(R.layout.fragment_sync_med_with_friend, null) as ViewGroup

        // Kept for the observer, which adds one MedFriendItemView per friend into it.
        friendItemContainer = container.findViewById(R.id.ll_friend_container)

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout

        builder.setView(container)
                // Add action buttons
                .setTitle(R.string.fragment_sync_med_with_friend_title)
                .setMessage(R.string.fragment_sync_med_with_friend_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->

                    AloomaWrapper.Builder(EV_UPGRADE_DIALOG_DONE_TAPPED).setTypeUser().send()
                    LocalyticsWrapper.Builder(EV_UPGRADE_DIALOG_DONE_TAPPED).send()
                }
        // With isCancelable false and outside-touch cancel off, back presses and outside taps
        // leave the dialog up; OK is the one button it offers.
        isCancelable = false
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // Sent each time onCreateDialog runs, so a recreated dialog logs the shown event again.
        AloomaWrapper.Builder(EV_UPGRADE_DIALOG_SHOWN).setTypeUser().send()
        LocalyticsWrapper.Builder(EV_UPGRADE_DIALOG_SHOWN).send()
        return dialog
    }
}
