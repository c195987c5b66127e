/*
 * Checks whether a phone number matches any device contact by querying the PhoneLookup filter URI
 * on the IO dispatcher.
 */
package com.zallavia.room.domain

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface ContactBookVerifier {

    suspend fun isPhoneAdded(number: String): Boolean

    class Impl(private val context: Context) : ContactBookVerifier {

        override suspend fun isPhoneAdded(number: String): Boolean {
            // The number is URI-encoded, so characters such as + or spaces stay within one path
            // segment.
            val lookupUri: Uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            val mPhoneNumberProjection = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )
            // ContentResolver queries block, so this work moves off the caller's dispatcher.
            return withContext(Dispatchers.IO) {
                var result = false
                // A null cursor leaves result false, and use closes the cursor; moveToFirst is
                // true when at least one row matched.
                context.contentResolver?.query(lookupUri, mPhoneNumberProjection, null, null, null)?.use {
                    result = it.moveToFirst()
                }
                result
            }
        }

    }
}
