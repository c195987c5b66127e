/*
 * Turns a link passed in the intent into the system "insert contact" screen, with no screen of its
 * own. onCreate injects the factory, picks and loads a theme, starts the view model with the link,
 * and then observes its loading state, contact, result and error events. A contact marked modal
 * first needs READ_CONTACTS, and a denial ends the flow. When the contacts screen returns, the
 * view model is told, and its result is published through CommonLiveEvents before the activity
 * finishes. Errors show a retry sheet: retrying restarts the link and dismissing ends with a
 * failure.
 */
package com.zallavia.android.base.activities.add_contact

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screens.views.WarningBottomSheetDialog
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.getNightThemeSuffix
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import kotlinx.coroutines.launch
import javax.inject.Inject

class AddContactSilentActivity : DefaultAppCompatActivity(), OnPositiveInteractionListener, OnDismissDialogListener {

    companion object {
        const val EXTRA_LINK = "EXTRA_LINK"
        /**
         * Both request codes are 1, but they are matched in separate callbacks (activity result
         * and permission result), so they never collide.
         */
        private const val REQUEST_CODE_ADD_CONTACT = 1
        private const val PERMISSION_REQUEST_CODE_READ_CONTACT = 1
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: AddContactViewModel
    lateinit var dynamicTheme: DynamicTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).appComponent.inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(AddContactViewModel::class.java)

        // The extra defaults to false, so the Template theme is used unless the caller asks for
        // Room.
        dynamicTheme = if (intent.getBooleanExtra("EXTRA_IS_FROM_ROOM", false))
            DynamicTheme.Room else DynamicTheme.Template

        // initialize runs in the same coroutine after the theme load finishes, and is skipped when
        // restoring from saved state so the link is not started twice.
        lifecycleScope.launch {
            if (!dynamicTheme.loaded) {
                dynamicTheme.load("default${resources.getNightThemeSuffix()}")
            }
            if (savedInstanceState == null) {
                initialize()
            }
        }

        // distinctUntilChanged drops repeated equal values, so the progress fragment is not shown
        // or hidden twice in a row; if the theme yields no usable primary color, no progress is
        // shown.
        Transformations.distinctUntilChanged(viewModel.isLoading)
            .observe(this) {
                if (it == true) {
                    val color = (dynamicTheme.getValue(ThemeValueRequest("primary_color")) as? ThemeValue.ColorValue)
                        ?.tryGetIntValue(window.decorView.rootView)

                    if (color != null) {
                        showProgressFragment(false, color)
                    }
                } else {
                    hideProgressFragment()
                }
            }

        viewModel.contactLiveEvent.observe(this) {
            startAddContactFlow(it)
        }

        viewModel.addContactResult.observe(this) {
            onResult(it)
        }

        viewModel.errorLiveEvent.observe(this) {
            onError(it)
        }
    }

    /**
     * Every way out of the flow ends here, publishing the result and closing the activity.
     */
    private fun onResult(result: DeepLinkResult<*>) {
        CommonLiveEvents.deepLinkResultEvent.onNext(result)
        finish()
    }

    private fun initialize() {
        val extraLink = intent.getStringExtra(EXTRA_LINK)
        // With no link the activity closes without publishing any result.
        if (extraLink == null) {
            finish()
        } else {
            viewModel.start(extraLink)
        }
    }

    private fun startAddContactFlow(contact: AddContactViewModel.ContactAction) {
        if (contact.isModal) {
            requestReadContactsPermission(contact)
        } else {
            openAddContact(contact)
        }
    }

    private fun openAddContact(contact: AddContactViewModel.ContactAction) {
        // Only non-null contact fields become extras; for example, a contact with just a phone
        // opens the form with only the phone filled in.
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE

            contact.company?.let { putExtra(ContactsContract.Intents.Insert.COMPANY, it) }
            contact.name?.let { putExtra(ContactsContract.Intents.Insert.NAME, it) }
            contact.phone?.let { putExtra(ContactsContract.Intents.Insert.PHONE, it) }
            contact.email?.let { putExtra(ContactsContract.Intents.Insert.EMAIL, it) }

            // The photo cannot go in a plain extra, so it is sent as one data row holding the
            // photo MIME type and the bytes.
            if (contact.imageByteArray != null) {
                val contentValues = ContentValues().also {
                    it.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    it.put(ContactsContract.CommonDataKinds.Photo.PHOTO, contact.imageByteArray)
                }
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, arrayListOf(contentValues))
            }
        }
        // Whatever the contacts screen returns, onActivityResult only reports completion to the
        // view model.
        startActivityForResult(intent, REQUEST_CODE_ADD_CONTACT)
    }

    private fun requestReadContactsPermission(contact: AddContactViewModel.ContactAction) {
        val permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            openAddContact(contact)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS), PERMISSION_REQUEST_CODE_READ_CONTACT
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE_READ_CONTACT -> {
                // An empty grant array, as when the request is interrupted, counts as a denial.
                val permission = grantResults.getOrNull(0)
                if (permission == null || permission != PackageManager.PERMISSION_GRANTED) {
                    onResult(DeepLinkResult.Fail("Read contacts permission denied"))
                } else {
                    // The contact is not kept in a field, so the latest value of the live event is
                    // read again; if it is null nothing opens.
                    viewModel.contactLiveEvent.value?.let { openAddContact(it) }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored, so a cancelled insert is reported the same as a
        // saved one.
        when (requestCode) {
            REQUEST_CODE_ADD_CONTACT -> {
                viewModel.onAddContactResult()
            }
        }
    }

    override fun isEventShouldSend(): Boolean = false

    override fun getScreenName() = Screen.NONE

    private fun onError(it: Throwable) {
        if (it is NoNetworkException) {
            // The simple class name of the current theme object is passed to the dialog.
            WarningBottomSheetDialog.showTryAgainNoInternet(this, dynamicTheme::class.simpleName)
        } else {
            WarningBottomSheetDialog.showTryAgain(this, dynamicTheme::class.simpleName)
        }
    }

    override fun onActionButtonClick(tag: String) {
        // Retry from the warning sheet reads the same intent link again and restarts the view
        // model.
        initialize()
    }

    override fun onDialogDismissed(tag: String) {
        // Closing the warning sheet without retrying ends the flow as a failure.
        onResult(DeepLinkResult.Fail("Waring dialog dismissed"))
    }
}
