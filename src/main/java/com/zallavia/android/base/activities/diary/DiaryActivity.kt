/*
 * Hosts the notes diary screen: it builds a NoteListViewModel for the current user, reloads the
 * notes on every start, and picks the fragment for the container from the result. An empty
 * successful result shows an EmptyStateFragment, a non-empty one shows NoteListFragment, which
 * observes the same LiveData to fill its rows. The add button logs whether the list or the empty
 * state was showing, then opens AddNoteActivity.
 */
package com.zallavia.android.base.activities.diary

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.AddNoteActivity
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateFragment
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.FragmentNavigator
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.usecase.Result
import com.zallavia.common.ui.Screen
import com.zallavia.onboarding.R

class DiaryActivity : DefaultAppCompatActivity(){

    /**
     * Built in onCreate through NoteListViewModelFactory. NoteListFragment later fetches this same
     * instance from the activity's provider, so it must exist before that fragment is created.
     */
    lateinit var viewModel: NoteListViewModel
    private val navigator = FragmentNavigator(R.id.fragment_container, supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = currentUser!!
        val factory = NoteListViewModelFactory(user)
        viewModel = ViewModelProvider(this, factory).get(NoteListViewModel::class.java)

        StyleHelper.applyAppTheme(this)
        setContentView(com.zallavia.android.maestrolink.R.layout.diary_screen)
        setMaterialTransitions()
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setTitle(com.zallavia.android.maestrolink.R.string.notes_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Only Result.Success values change the screen; any other result leaves the current
        // fragment in place.
        viewModel.noteListResult.observe(this, Observer { result ->
            if (result is Result.Success) {
                val notes = result.data
                // Swap the container content only when the required fragment isn't already shown
                if (notes.isEmpty()) {
                    val user = currentUser!!
                    // Users with an internal relation get the NotesInternal empty state, all
                    // others get Notes.
                    val config = if (user.isInternalRelation) EmptyStateConfig.NotesInternal else EmptyStateConfig.Notes
                    val fm = navigator.fragmentManager

                    val f = fm.findFragmentById(navigator.containerId)
                    // onStart refreshes the list each time, so this class check stops the same
                    // fragment from being rebuilt on every refresh. The container's back stack is
                    // cleared before the swap.
                    if (f?.javaClass != EmptyStateFragment::class.java) {
                        val fragment = EmptyStateFragment.newInstance(config)
                        // commitAllowingStateLoss lets the swap go through even if the result
                        // arrives after the activity state is saved, where a plain commit would
                        // throw.
                        navigator.clearStack(fm).beginTransaction().replace(navigator.containerId, fragment).commitAllowingStateLoss()
                    }
                } else {
                    val fm = navigator.fragmentManager

                    val f = fm.findFragmentById(navigator.containerId)
                    if (f?.javaClass != NoteListFragment::class.java) {
                        navigator.clearStack(fm).beginTransaction().replace(navigator.containerId, NoteListFragment::class.java.newInstance()).commitAllowingStateLoss()
                    }
                }
            }
        })

        findViewById<ActionButton>(com.zallavia.android.maestrolink.R.id.add_note_button).setOnClickListener {
            val attributes = ArrayList<Pair<String, String>>()
            // Records the state the user tapped from: regular when the note list is showing, empty
            // otherwise.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) is NoteListFragment) {
                attributes.add(EventsConstants.EmptyState.PAIR_STATE_REGULAR)
            } else {
                attributes.add(EventsConstants.EmptyState.PAIR_STATE_EMPTY)
            }

            EventsHelper.sendEventWithAttrs("Add Note Button Tapped", attributes)
            val intent = Intent(this, AddNoteActivity::class.java)
            startActivityForResult(intent, ADD_NOTE)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * These are request codes: ADD_NOTE for AddNoteActivity, and NOTE for NoteActivity started
     * from NoteListFragment.
     */
    companion object {
        const val ADD_NOTE = 1
        const val NOTE = 2
    }

    override fun onStart() {
        super.onStart()
        // Runs on first show and on every return from AddNoteActivity or NoteActivity, so notes
        // added or changed there are loaded again.
        viewModel.updateNoteList()
    }

    override fun getScreenName(): Screen {
        return Screen.DIARY_LIST
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }
}
