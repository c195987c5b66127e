/*
 * Presents a non-cancelable dialog listing device contacts that have a phone number, filtered by
 * display name as the user types. onCreateDialog builds the list with an empty adapter and starts
 * loader 0. onCreateLoader turns mSearchString into a LIKE query on the contacts data table, and
 * onLoadFinished swaps the resulting cursor into the adapter. Every search change restarts the
 * loader, so the list re-queries live. Tapping a row builds a User from that row's name and number
 * and opens AddMedFriendActivity with it. For each row, the adapter loads the contact's photo and
 * wraps it in StreamDrawable, which paints it as an oval with darkened edges.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

import com.zallavia.android.base.activities.AddMedFriendActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;

import java.io.IOException;
import java.io.InputStream;

/**
 * A fragment which like a dialog, and allow the user to choose a contacts.
 */
public class AddMedFriendFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private static final String TAG = AddMedFriendFragment.class.getSimpleName();

    private ListView listView;
    /**
     * Starts with no cursor and receives a new one from swapCursor after each load.
     */
    private SimpleCursorAdapter mCursorAdapter;

    /**
     * Search text read by onCreateLoader each time the loader is created or restarted.
     */
    private String mSearchString;

    /**
     * The arguments bundle is empty; the fragment needs no input.
     */
    public static AddMedFriendFragment newInstance() {
        AddMedFriendFragment frag = new AddMedFriendFragment();

        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogRate);
        LayoutInflater i = LayoutInflater.from(getActivity());
        View view = i.inflate(R.layout.add_medfriend, null);

        builder.setView(view);
        // With setCanceledOnTouchOutside(false) below, neither the back key nor an outside touch
        // closes the dialog, so the cancel button is the way to close it from inside.
        setCancelable(false);

        ImageButton imageButton = (ImageButton)view.findViewById(R.id.add_med_friend_dialog_cancel_btn);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before dismiss.
                AloomaWrapper.trackEvent(new AloomaWrapper.Builder("medfriend popup").setDesc("cancel"));
                dismiss();
            }
        });

        mSearchString = "";
        // Built with a null cursor, so rows appear only after the first load finishes.
        // FROM_COLUMNS maps pairwise onto TO_IDS: name, number and thumbnail URI.
        mCursorAdapter = new MultiChoiceCursorAdapter(
                getActivity(),
                R.layout.contact_row,
                null,
                FROM_COLUMNS,
                TO_IDS,
                0);

        // Gets a handle to the contacts ListView, and sets its adapter
        listView = (ListView) view.findViewById(R.id.invite_med_friend_dialog_list);
        listView.setAdapter(mCursorAdapter);
        listView.setOnItemClickListener(this);

        // Single choice mode lets the list mark only one row as checked.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        /*
         * Initializes the loader, with a callback to the onCreateLoader()
         * method to automatically load the phone list table
         */
        getLoaderManager().initLoader(0, null, this);

        final SearchView searchView = (SearchView) view.findViewById(R.id.search_view);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit the keyboard is also hidden before the query reruns.
                mSearchString = query;
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                // restartLoader drops the running query and calls onCreateLoader again with the
                // new mSearchString.
                getLoaderManager().restartLoader(0, null, AddMedFriendFragment.this);


                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke, so typing "an" requeries at once with the pattern
                // "%an%".
                mSearchString = newText;
                getLoaderManager().restartLoader(0, null, AddMedFriendFragment.this);
                return true;
            }
        });

        AlertDialog alertDialog = builder.create();
        // Prevents cancelling the dialog when touching outside of it
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter may have left the cursor on another row while binding views, so its position
        // is moved before it is read.
        Cursor cursor = mCursorAdapter.getCursor();
        // The adapter leaves the cursor on the last bound row, so move it to the clicked one
        cursor.moveToPosition(position);

        // The User gets only the phone number and display name of the clicked row. putExtra
        // compiles only because User is Serializable or Parcelable.
        User user = new User();
        user.setPhone(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
        user.setName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
        Intent intent = new Intent(getActivity(), AddMedFriendActivity.class);
        intent.putExtra("user", user);
        // The dialog itself is not dismissed when the activity starts.
        getActivity().startActivity(intent);
    }


    /**
     * SimpleCursorAdapter that also loads each row's contact photo into the image view.
     */
    public static class MultiChoiceCursorAdapter extends SimpleCursorAdapter {

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // CursorAdapter.getView moves the cursor to position before binding, which is what
            // lets getCursor() below read this row's CONTACT_ID.
            View vi = super.getView(position, convertView, parent);

            final ImageView imageView = (ImageView) vi.findViewById(R.id.image_entry);

            // The default avatar is set first so a recycled row never shows the previous contact's
            // photo when this contact has none.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_avatar));
            InputStream photoDataStream = null;
            try {
                /*
                 * For every row of the list, displays the
                 * photo corresponding to the data in that row
                 */
                String contactId = getCursor().getString(getCursor().getColumnIndex(Phone.CONTACT_ID));
                // CONTACT_ID is read as a string and parsed to a long to build the contact URI
                // whose photo is opened.
                Uri ProfilePhotoURI = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        Long.valueOf(contactId));
                // Retrieves an input stream from the table

                photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver() , ProfilePhotoURI);


                // If the stream is valid
                if (photoDataStream != null) {
                    // Creates a bitmap from the data in the
                    // stream
                    Bitmap photo =
                            BitmapFactory.decodeStream(photoDataStream);

                    // decodeStream returns null for data it cannot decode, and the default avatar
                    // then stays.
                    if (photo != null) {
                        // A margin of 0 makes the oval fill the whole drawable bounds.
                        imageView.setImageDrawable(new StreamDrawable(photo, 0));
                    }
                }

                if (photoDataStream != null)
                    photoDataStream.close();

            } catch (IOException e) {
                // On an I/O error the stack trace is printed and the row keeps the default avatar.
                e.printStackTrace();
            }

            return vi;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Kept so getView can reach resources and the content resolver.
         */
        private Context context;

        public MultiChoiceCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to,   int flags) {
            super(context, layout, c, from, to, flags);
            this.context = context;
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The user's text goes in as a bound argument, not into the SQL string. "an" becomes
        // "%an%", matching any name that contains "an"; a typed % or _ acts as a wildcard.
        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%"+mSearchString+"%";
        Mlog.d(TAG, SELECTION);
        return new CursorLoader(
                getActivity(),
                ContactsContract.Data.CONTENT_URI,
                PROJECTION,
                SELECTION,
                selectionArgs,
                SORT_ORDER);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivers.
        mCursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mCursorAdapter.swapCursor(null);
    }

    /**
     * The columns retrieved from the contacts data table.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Data._ID,
            Phone.DISPLAY_NAME,
            Phone.CONTACT_ID,
            Phone.PHOTO_THUMBNAIL_URI,
            Phone.NUMBER,
            Phone.TYPE,
            Phone.LOOKUP_KEY,

    };

    /**
     * Selects only phone-type data rows whose number is neither null nor empty and whose name
     * matches the ? pattern. A contact with two numbers therefore appears as two rows.
     */
    private static final String SELECTION = ContactsContract.Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' AND " + Phone.NUMBER+ " is not null AND "+Phone.NUMBER+" != '' AND "+ Phone.DISPLAY_NAME +" LIKE ?";

    /**
     * Sorts by display name using the device locale's collation, ascending.
     */
    private static final String SORT_ORDER = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

    // Defines columns to retrieve for the list adapter.
    private static final String[] FROM_COLUMNS = {
            ContactsContract.Data.DISPLAY_NAME,
            Phone.NUMBER,
            Phone.PHOTO_THUMBNAIL_URI,
    };
    // An array of resource IDs for the list adapter, defined as view IDs.
    private static final int[] TO_IDS = {
            R.id.name_entry, R.id.phone_entry, R.id.image_entry
    };

    /**
     * Drawable that paints a bitmap inside an oval and overlays a vertically squashed radial
     * vignette that darkens toward the edges.
     */
    public static class StreamDrawable extends Drawable {
        /**
         * Only used as the anti-alias flag for the paint.
         */
        private static final boolean USE_VIGNETTE = true;

        private final int mMargin;

        private final BitmapShader mBitmapShader;
        private final Paint mPaint;
        private final RectF mRect = new RectF();

        public StreamDrawable(Bitmap bitmap, int margin) {
            // The bitmap is drawn at its own pixel size from the top-left corner and is not scaled
            // to the bounds; CLAMP repeats the edge pixels wherever the bounds are larger.
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint = new Paint();
            mPaint.setAntiAlias(USE_VIGNETTE);
            mPaint.setShader(mBitmapShader);
            mMargin = margin;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            // The bounds are inset by the margin on every side; 100x100 bounds with margin 0 give
            // the rect (0, 0, 100, 100).
            mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);

            RectF erase = new RectF(mRect);
            // For a 100x100 rect, the gradient center is (50, 71.43) with radius 65. It stays
            // transparent out to 70% of the radius, then fades to half-opaque black at the edge.
            // The y center is divided by 0.7 so that the 0.7 y scale below brings it back to 50.
            RadialGradient vignette = new RadialGradient(
                    erase.centerX(), erase.centerY() * 1.0f / 0.7f, erase.centerX() * 1.3f,
                    new int[]{0, 0, 0x7f000000}, new float[]{0.0f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP
            );

            // Scaling y by 0.7 turns the circle into an oval; for the 100x100 case it becomes 65
            // wide and 45.5 tall around (50, 50).
            Matrix oval = new Matrix();
            oval.setScale(1.0f, 0.7f);
            vignette.setLocalMatrix(oval);

            // ComposeShader treats the vignette as source, so SRC_OVER paints the darkening over
            // the bitmap. It is rebuilt on every bounds change because the gradient depends on the
            // rect.
            mPaint.setShader(
                    new ComposeShader(mBitmapShader, vignette, PorterDuff.Mode.SRC_OVER)
            );
        }

        @Override
        public void draw(Canvas canvas) {

            // Drawing an oval with the shader paint clips the image to that oval.
            canvas.drawOval(mRect, mPaint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the oval stay empty and the vignette is
            // partly transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter go to the shared paint, so they affect both the bitmap and
            // the vignette.
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }
    }
}
