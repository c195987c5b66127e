/*
 * Launches the system document picker and returns the chosen file URIs. Callers set isImagePicker
 * and isMultipleFile before launching: createIntent reads them to limit MIME types and allow
 * multi-select, and parseResult reads isMultipleFile again to choose how URIs are pulled out, so a
 * change between launch and result changes the parsing.
 */
package com.zallavia.android.base.addmed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract

import com.zallavia.common.Mlog

class DocPickerActivityResultContract : ActivityResultContract<Void?, List<Uri>>() {
    var isMultipleFile = false
    var isImagePicker = false

    override fun createIntent(context: Context, input: Void?): Intent {
        Mlog.i("DocPickerActivityResultContract", "createIntent: $isImagePicker")
        val selectTypes = if (isImagePicker) {
            arrayOf("image/png", "image/jpg", "image/jpeg")
        } else {
            arrayOf("image/png",
                "image/jpg",
                "image/jpeg",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf"
            )
        }

        // The type is a wildcard, so EXTRA_MIME_TYPES alone narrows the choice to images only, or
        // to images plus Word and PDF files.
        return Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultipleFile)
            .putExtra(Intent.EXTRA_MIME_TYPES, selectTypes)
    }

    /**
     * A non-OK result or a missing intent gives an empty list; single mode returns the data URI,
     * or an empty list if it is absent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = if ((intent != null) && (resultCode == Activity.RESULT_OK)) {
        if (!isMultipleFile) {
            intent.data?.let {
                listOf(it)
            } ?: listOf()
        } else {
            getClipDataUris(intent)
        }
    } else {
        listOf()
    }

    private fun getClipDataUris(resultIntent: Intent): List<Uri> {
        // A LinkedHashSet keeps selection order and drops a URI that appears both as data and in
        // the clip data.
        val resultSet = LinkedHashSet<Uri>()
        resultIntent.data?.let {
            resultSet.add(it)
        }
        val clipData = resultIntent.clipData

        return if (clipData != null || resultSet.isNotEmpty()) {
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    resultSet.add(uri)
                }
            }
            resultSet.filterNotNull()
        } else {
            listOf()
        }
    }
}
