/*
 * Shows a full-screen, non-cancellable progress dialog that asks the server to terminate the
 * current user's project as soon as its view is created. The request result is zipped with a
 * minimum-wait timer and then handled on the main thread. A successful response lets the
 * co-branding manager carry out the local termination. Any failure is logged, closes the dialog
 * and is passed to the parent fragment if that fragment implements ProjectTerminationListener.
 * Pending work is disposed when the view is destroyed.
 */
package com.zallavia.android.base.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.addTo
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ProjectTerminationDto
import com.zallavia.room.ui.dialogs.ProjectTerminationListener

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RoomTerminationProgressDialog : DialogFragment() {

    private var listener: ProjectTerminationListener? = null

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is looked up only on the parent fragment. A dialog hosted by an activity or
        // by a fragment that is not a listener gets null, so its errors are logged but nobody is
        // notified.
        listener = parentFragment as? ProjectTerminationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.room_termination_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textViewBody)
            .setText(R.string.room_disconnect_project_progress_title)

        // Back presses and outside taps cannot close the dialog, so within this class only onError
        // dismisses it.
        isCancelable = false

        terminateProject()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing cancels the request and the timer, so no result callback reaches a dialog whose
        // view is gone.
        disposables.clear()
    }

    override fun getTheme() = R.style.DialogFullscreen

    private fun terminateProject() {
        val userId = MyApplication.sInstance.currentUser.serverId

        // The result is held back until at least this delay has passed
        val splashMinTimer = Single.timer(2300L, TimeUnit.MILLISECONDS)

        // Zip waits for both sources: a reply that arrives after 500 ms is held until 2300 ms,
        // while a reply that arrives after 3000 ms passes through at 3000 ms.
        ZallaviaResources.getInstance().projectResource().terminateProject(
            userId.toLong(),
            ProjectTerminationDto().also { it.projectCode = ProjectCoBrandingManager.getInstance().projectCode }
        )
            .executeRx()
            .zipWith(splashMinTimer, { data, _ -> data })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The connectivity check runs when subscribe is called; throwing here reaches
                // onError as a NoNetworkException and cancels the request.
                if(!NetworkHelper.hasNetworkConnection()) {
                    throw NoNetworkException("No internet")
                }
            }
            .subscribe({ response ->
                if (response.isSuccessful) {

                    ProjectCoBrandingManager.getInstance().performProjectTermination(MyApplication.sContext)

                } else {
                    // A reply whose isSuccessful is false, for example one with code 500, is
                    // reported as NetworkCallException("Error. Code 500") through the same error
                    // path.
                    onError(NetworkCallException("Error. Code ${response.code()}"))
                }

            }, this::onError)
            .addTo(disposables)
    }

    private fun onError(throwable: Throwable) {
        Mlog.e(RoomTerminationProgressDialog::class.java.simpleName, "Termination error", throwable)

        // The dialog is dismissed before the listener is told, so the listener can show its own
        // error UI. The error may arrive after the host has saved its state (the app went to the
        // background during the wait), so the dismissal allows state loss.
        dismissAllowingStateLoss()
        listener?.onProjectTerminationError(throwable)
    }
}
