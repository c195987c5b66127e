/*
 * Starts the system contact picker and, when it returns, reads the chosen contact. It fills a new
 * User with phone number and display name, then looks up an email and a postal street for the same
 * contact. pickContactIntent must run first; onPickContactResult handles the Intent that comes
 * back with PICK_CONTACT_REQUEST.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;

public class PickContactsHelper {

    /**
     * Request code the calling Activity matches in onActivityResult before calling
     * onPickContactResult.
     */
    public static final int PICK_CONTACT_REQUEST = 33;
    public static void pickContactIntent(Activity act){
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Restricting the type to phone entries makes the picker return a phone data row, which is
        // why the NUMBER column can be read from the result URI.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        act.startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Assumes data, its URI and the first query result are non-null; an empty cursor fails in
     * getString. The cursors are closed once read.
     */
    public static User onPickContactResult(Intent data, Context ctx, String[] addressArr){
        User newUser = new User();
        String contactNumberPhone = null;
        String email = null;
        String name = null;
        String address = null;
        // The URI points at the single picked phone row. Only its first row is read.
        Uri uri = data.getData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor cursor = null;

        cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        contactNumberPhone = cursor.getString(column);
        newUser.setPhone(contactNumberPhone);
        column = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        name = cursor.getString(column);
        newUser.setName(name);



        // CONTACT_ID links the phone row to the contact's other data rows, and is used as the
        // selection argument in the two queries below.
        column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        String contactId = cursor.getString(column);
        // The first cursor is closed before the next queries, so at most one cursor is open at a
        // time.
        cursor.close();
        Cursor emailCursor = ctx.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);

        // Only the first email row is used. With no email rows the User keeps no email.
        if(emailCursor.moveToFirst()) {
            try {
                column = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                email = emailCursor.getString(column);
                newUser.setMedFriendEmail(email);
            } catch (CursorIndexOutOfBoundsException e) {
                Mlog.e("no email", "", e);
            }
        }


        emailCursor.close();

        Cursor addressCursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[]{contactId}, null);
        // addressArr works as an out parameter. A null array skips the address read, but the query
        // still runs and its cursor is still closed.
        if(addressCursor.moveToFirst() && addressArr != null) {
            try {
                // DATA4 is the street column of a postal row (StructuredPostal.STREET). Only the
                // street of the first address is stored in addressArr[0].
                column = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4);
                address = addressCursor.getString(column);
                addressArr[0] = address;
            } catch (CursorIndexOutOfBoundsException e) {
                Mlog.e("no email", "", e);
            }
        }

        addressCursor.close();
        return newUser;
    }
}
