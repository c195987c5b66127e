/*
 * Lets the user open an image, adjust or detect the document crop, pick a processing profile and
 * save the result, then returns the saved file path to the caller. All state lives in the
 * MainIdentity view model. The activity observes its update, error and save-complete events and
 * redraws itself from the view model's values in updateUI. Two layouts take turns through
 * switchMode: crop mode shows the rotate and filter bar, and save mode shows the save controls.
 * The filter button reuses the options-menu handlers through a popup menu.
 */
package com.alvizo.easyscan;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.docex.R;
import com.alvizo.easyscan.util.RuntimePermissions;
import com.alvizo.imagesdk.MetaImage;

import java.util.List;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The view model outlives configuration changes, so loading settings and opening the image
     * happen only when savedInstanceState is null.
     */
    MainIdentity mIdentity;

    CropImageView mImageView;
    ProgressBar mProgressWait;
    private View saveModeLayout;
    private View cropModeLayout;

    ViewGroup mCropButtonBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mIdentity = new ViewModelProvider(this).get(MainIdentity.class);
        // The boolean sent with the event is ignored, so every update redraws both the wait state
        // and the image.
        mIdentity.onUpdateUI.observe(this, (isSwitchingMode) -> updateUI());
        mIdentity.onErrorMessage.observe(this, this::showProcessingError);
        mIdentity.onSaveComplete.observe(this, this::onSaveComplete);

        // Settings load only on first creation. A recreated activity gets a view model that
        // already holds them.
        if(savedInstanceState==null)
            mIdentity.loadSettings();

        cropModeLayout = findViewById(R.id.crop_mode_layout);
        saveModeLayout = findViewById(R.id.save_mode_layout);

        View btnModeSwitcher;
        btnModeSwitcher=findViewById(R.id.btn_done);
        btnModeSwitcher.setOnClickListener(this);
        btnModeSwitcher=findViewById(R.id.btn_retake);
        btnModeSwitcher.setOnClickListener(this);
        btnModeSwitcher=findViewById(R.id.btn_edit);
        btnModeSwitcher.setOnClickListener(this);
        btnModeSwitcher=findViewById(R.id.btn_save);
        btnModeSwitcher.setOnClickListener(this);

        mCropButtonBar = (ViewGroup)findViewById(R.id.crop_button_bar);
        mCropButtonBar.findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        mCropButtonBar.findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        mCropButtonBar.findViewById(R.id.btn_filter).setOnClickListener(this);

        mImageView = findViewById(R.id.image_holder);
        // The factory must be set before updateUI below calls setCropImage on this view.
        mImageView.setSdkFactory(mIdentity.SdkFactory);

        mProgressWait = findViewById(R.id.progress_wait);

        // Draws whatever the view model already holds. After recreation this restores the previous
        // image without reopening it.
        updateUI();

        // The intent's data Uri is handed to openImage as is, after reset clears any earlier image
        // state.
        if(savedInstanceState==null) {
            final Uri openUri = getIntent().getData();

            mIdentity.reset();
            mIdentity.openImage(openUri);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The manual crop item is visible only when the view model says a manual crop is possible.
        menu.findItem(R.id.action_manual_crop).setVisible(
                mIdentity.canPerformManualCrop());
        menu.findItem(R.id.action_strong_shadows).setChecked(mIdentity.isStrongShadows());

        //Update checked item according current processing profile
        switch (mIdentity.getProcessingProfile()) {
            // Profiles 0 to 3 each map to one menu item. Any other value leaves no profile item
            // checked.
            case 0:
                menu.findItem(R.id.action_profile_nobinarization).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.action_profile_bwbinarization).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_profile_graybinarization).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.action_profile_colorbinarization).setChecked(true);
                break;
        }
        // Returning true lets the menu be shown. The popup in onClick also relies on this method
        // to set its items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_manual_crop) {
            mIdentity.manualCrop();
            return true;
        }
        if (id == R.id.action_strong_shadows) {
            // Flips the current setting, so a second selection restores the original value.
            mIdentity.setStrongShadows(!mIdentity.isStrongShadows());
            return true;
        }
        if (id == R.id.action_profile_nobinarization) {
            mIdentity.setProcessingProfile(0);
            return true;
        }
        if (id == R.id.action_profile_bwbinarization) {
            mIdentity.setProcessingProfile(1);
            return true;
        }
        if (id == R.id.action_profile_graybinarization) {
            mIdentity.setProcessingProfile(2);
            return true;
        }
        if (id == R.id.action_profile_colorbinarization) {
            mIdentity.setProcessingProfile(3);
            return true;
        }

        // Items not handled here go to AppCompatActivity's default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.btn_retake) {
            // Retake closes without a result file, so the caller sees RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        } else if(id==R.id.btn_done) {
            // With no source image there is nothing to crop, and Done only moves to save mode.
            if(mIdentity.hasSourceImage())
                onCropImage();
            else
                switchMode(false);
        } else if(id==R.id.btn_rotate_left) {
            mImageView.rotateLeft();
        } else if(id==R.id.btn_rotate_right) {
            mImageView.rotateRight();
        } else if(id==R.id.btn_edit) {
            // Edit returns to crop mode first, then asks the view model for a manual crop.
            switchMode(true);
            mIdentity.manualCrop();
        } else if(id==R.id.btn_save) {
            mIdentity.saveImage(getApplicationContext());
        } else if(id==R.id.btn_filter) {
            // The popup inflates the same menu resource as the options menu. It runs
            // onPrepareOptionsMenu for visibility and check marks, and it sends clicks to
            // onOptionsItemSelected, so both menus behave the same way.
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            Menu menu = popup.getMenu();
            inflater.inflate(R.menu.main, menu);
            onPrepareOptionsMenu(menu);
            popup.setOnMenuItemClickListener(this::onOptionsItemSelected);
            popup.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the shared RuntimePermissions instance, which handles the
        // request that asked for them.
        RuntimePermissions runtime = RuntimePermissions.instance();
        runtime.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void onCropImage() {
        // Crop with the black-and-white profile
        mIdentity.setProcessingProfileValue(1);
        // When corners are known, the view's current crop data, including any user adjustments, is
        // used for the crop. Otherwise detection runs instead. Either way the layout switches to
        // save mode as soon as the request is made.
        if(mIdentity.hasCorners())
            mIdentity.cropImage(mImageView.getCropData());
        else
            mIdentity.detectDocument();
        switchMode(false);
    }

    /**
     * The two layouts are always toggled together, so exactly one of crop mode and save mode is
     * visible.
     */
    private void switchMode(boolean isCropMode) {
        if(isCropMode) {
            saveModeLayout.setVisibility(View.GONE);
            cropModeLayout.setVisibility(View.VISIBLE);
            mCropButtonBar.setVisibility(View.VISIBLE);
        }
        else {
            saveModeLayout.setVisibility(View.VISIBLE);
            cropModeLayout.setVisibility(View.GONE);
            mCropButtonBar.setVisibility(View.GONE);
        }
    }

    void onSaveComplete(@NonNull List<SaveImageTask.ImageFile> files) {
        // An empty list means nothing was saved, and the caller gets RESULT_CANCELED. Otherwise
        // only the first file's path is returned, under the extra key "SAVED_IMAGED_PATH", and any
        // further files are ignored.
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            final Intent result = new Intent();
            result.putExtra("SAVED_IMAGED_PATH", files.get(0).filePath);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 101 both reopen the image from the returned Uri, but only on RESULT_OK.
        // Code 102 reloads settings whatever the result code. Other codes are ignored.
        switch (requestCode) {
            case 100:
            case 101:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = data.getData();
                    mIdentity.reset();
                    mIdentity.openImage(resultUri);
                }
                break;
            case 102:
                mIdentity.loadSettings();
                updateUI();
                break;
        }
    }

    void updateUI() {
        updateWaitState();
        setDisplayImage();
    }

    public void setDisplayImage() {
        // A null bitmap clears the view, with null matrix and crop data as well.
        final Bitmap displayBitmap = mIdentity.queryDisplayBitmap();
        if (displayBitmap != null)
            mImageView.setCropImage(displayBitmap, mIdentity.getImageMatrix(), mIdentity.getCropData());
        else
            mImageView.setCropImage(null, null, null);
    }

    public void updateWaitState() {
        // While waiting, the view is disabled and lightened with mid grey. LIGHTEN keeps the
        // brighter value of each channel, so a pixel (20, 200, 60) shows as (128, 200, 128), and
        // the progress bar appears.
        if (mIdentity.isWaitState()) {
            mImageView.setEnabled(false);
            mImageView.setColorFilter(Color.rgb(128, 128, 128), android.graphics.PorterDuff.Mode.LIGHTEN);
            mProgressWait.setVisibility(View.VISIBLE);
        } else {
            mImageView.setEnabled(true);
            // DST mode keeps the destination pixels, so this filter leaves the image unchanged.
            mImageView.setColorFilter(0, android.graphics.PorterDuff.Mode.DST);
            mProgressWait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the real file path when it can be resolved, falls back to the Uri string, and
     * returns an empty string if either argument is null.
     */
    private static String displayUriPath(ContentResolver cr, Uri uri) {
        if (cr != null && uri != null) {
            final String path = MetaImage.getRealPathFromURI(cr, uri);
            return path != null ? path : uri.toString();
        }
        return "";
    }

    public void showProcessingError(@NonNull TaskResult taskResult) {
        // The UI is redrawn first so the wait state is cleared before the message appears.
        updateUI();


        // Code 0 reports success. Code 2 casts the result to LoadImageResult to read its
        // sourceUri, so that code must only arrive with that result type.
        switch (taskResult.error) {
            case 0:
                Toast.makeText(getApplicationContext(), R.string.msg_processing_complete, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), R.string.msg_out_of_memory, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(CropActivity.this,
                        String.format(getString(R.string.msg_cannot_open_file),
                                displayUriPath(getContentResolver(),
                                        ((LoadImageTask.LoadImageResult) taskResult).sourceUri)),
                        Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(getApplicationContext(), R.string.msg_processing_error, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(getApplicationContext(), R.string.msg_no_doc_corners, Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(getApplicationContext(), R.string.msg_invalid_corners, Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(CropActivity.this, R.string.msg_cannot_write_image_file, Toast.LENGTH_LONG).show();
                break;
            // Unrecognised codes show the numeric error inside the generic message.
            default:
                Toast.makeText(CropActivity.this,
                        String.format(getString(R.string.msg_unknown_error), taskResult.error),
                Toast.LENGTH_LONG).show();
                break;
        }
    }
}
