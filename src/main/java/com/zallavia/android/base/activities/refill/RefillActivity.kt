/*
 * Shows the current user's refills. The activity sets up its toolbar and gets a RefillViewModel
 * whose factory is given the user's id. It asks that model to reload on every onStart. On each
 * successful result it puts either an empty-state fragment or a RefillListFragment into the
 * fragment container, after clearing the back stack. RefillListFragment looks up the same
 * activity-scoped view model, so both observe one LiveData and the fragment fills its own list
 * from it.
 */
package com.zallavia.android.base.activities.refill

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateFragment
import com.zallavia.android.base.helpers.FragmentNavigator
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.usecase.Result
import com.zallavia.common.ui.Screen
import com.zallavia.onboarding.R

class RefillActivity : DefaultAppCompatActivity() {

    private val navigator =  FragmentNavigator(R.id.fragment_container,supportFragmentManager)

    override fun getScreenName(): Screen {
        return Screen.REFILL
    }

    override fun isEventShouldSend(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StyleHelper.applyAppTheme(this)
        setContentView(com.zallavia.android.maestrolink.R.layout.activity_refill)
        setMaterialTransitions()

        val bar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(bar)
        supportActionBar!!.setTitle(com.zallavia.android.maestrolink.R.string.label_refills)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The factory binds the current user's id into the fetch use case. The instance stays in
        // this activity's ViewModel store, where the list fragment later finds it.
        viewModel = ViewModelProvider(this, RefillListViewModelFactory(currentUser.id)).get(RefillViewModel::class.java)

        viewModel.refillLiveData.observe(this) {
            when(it) {
                is Result.Success -> {
                    val isEmpty = it.data.isEmpty()
                    if (isEmpty) {
                        // Users with an internal relation get their own empty-state configuration.
                        val config = if (currentUser!!.isInternalRelation) EmptyStateConfig.RefillInternal else EmptyStateConfig.Refill
                        // replace only when the empty state isn't already shown
                        val fm = navigator.run {
                            // Comparing the class of the fragment now in the container keeps each
                            // onStart refresh from recreating a screen that is already shown. An
                            // empty container also counts as different.
                            if (fragmentManager.findFragmentById(containerId)?.javaClass != EmptyStateFragment::class.java) {
                                fragmentManager
                            } else null
                        }

                        // A null manager means the right fragment is already shown, so nothing is
                        // committed. commitAllowingStateLoss lets the swap go through even after
                        // the activity's state has been saved.
                        fm?.let { manager->
                            val transaction = navigator.clearStack(manager).beginTransaction()
                            transaction.replace(navigator.containerId, EmptyStateFragment.newInstance(config))
                            transaction.commitAllowingStateLoss()
                        }
                    } else {
                        // replace only when the list isn't already shown
                        val fm = navigator.run {
                            if (fragmentManager.findFragmentById(containerId)?.javaClass != RefillListFragment::class.java) {
                                fragmentManager
                            } else {
                                null
                            }
                        }

                        fm?.let { manager->
                            val transaction = navigator.clearStack(manager).beginTransaction()
                            // The new fragment is created empty. It fills itself from the same
                            // LiveData once it observes it.
                            transaction.replace(navigator.containerId, RefillListFragment::class.java.newInstance())
                            transaction.commitAllowingStateLoss()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        // Reloading here refreshes the list each time the screen becomes visible, and that refresh
        // triggers the observers set up in onCreate again.
        viewModel.updateRefillList()
    }

    /**
     * Assigned in onCreate. Reading it before then throws, because it is lateinit.
     */
    lateinit var viewModel: RefillViewModel
}
