/*
 * Shows the notes as a list inside DiaryActivity's container. It shares the activity's
 * NoteListViewModel, refills its NotesAdapter whenever a successful result arrives, and opens
 * NoteActivity for a tapped note. NotesAdapter inflates one row per note and keeps that row's
 * views in a ViewHolder stored in the row's tag.
 */
package com.zallavia.android.base.activities.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ListFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.NoteActivity
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.base.utils.NoteUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.model.dataobject.Note
import java.util.Calendar

class NoteListFragment : ListFragment() {

    private lateinit var viewModel: NoteListViewModel
    private lateinit var adapter: NotesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // No factory is passed here. This relies on DiaryActivity having already created the view
        // model with NoteListViewModelFactory, so the activity-scoped provider returns that
        // instance.
        viewModel = ViewModelProvider(context as FragmentActivity).get(NoteListViewModel::class.java)
        super.onCreate(savedInstanceState)
        adapter = NotesAdapter(activity!!)
        listAdapter = adapter
        // LiveData gives its latest value to a new observer, so a fragment added after the fetch
        // still receives the current notes.
        viewModel.noteListResult.observe(this, Observer { result ->
            if (result is Result.Success) {
                val notes = result.data
                adapter.setData(notes)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.divider = null
        // Shows the list at once instead of ListFragment's loading indicator.
        setListShown(true)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val note = adapter.getItem(position)
        val intent = Intent(activity, NoteActivity::class.java)
        intent.putExtra("noteId", note!!.noteId)
        // Started from the activity rather than the fragment, so the result goes back to
        // DiaryActivity under the NOTE request code.
        activity!!.startActivityForResult(intent, DiaryActivity.NOTE)
    }

    class NotesAdapter(val activity: Activity) : ArrayAdapter<Note>(activity, R.layout.note_list_line) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var cv = convertView
            val holder: ViewHolder
            // A recycled row already carries its ViewHolder in its tag; only a new row is inflated
            // and has its views looked up.
            if (cv == null) {
                cv = LayoutInflater.from(context).inflate(R.layout.note_list_line, parent, false)
                holder = ViewHolder()
                holder.noteIcon = cv!!.findViewById<View>(R.id.note_icon) as ImageView
                holder.noteTitle = cv.findViewById<View>(R.id.note_title) as TextView
                holder.noteDate = cv.findViewById<View>(R.id.note_date) as TextView
                cv.setTag(holder)
            } else {
                holder = cv.tag as ViewHolder
            }

            val note = getItem(position)!!
            holder.noteIcon.setImageDrawable(context.resources.getDrawable(NoteUtils.getNoteMeta(note.noteType).drawableResId))

            // The first line of the note text serves as its title
            holder.noteTitle.text = note.getText().split("\\n".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray().firstOrNull() ?: ""
            holder.noteDate.text = DateHelper.getRelativeDateTimeFormat(context, note.getDate())
            return cv
        }

        /**
         * Replaces all the contents; null leaves the adapter empty.
         */
        fun setData(data: List<Note>?) {
            this.clear()
            if (data != null) {
                for (note in data) {
                    add(note)
                }
            }
        }
    }

    class ViewHolder {

        lateinit var noteIcon: ImageView
        lateinit var noteTitle: TextView
        lateinit var noteDate: TextView

    }
}
