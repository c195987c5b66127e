/*
 * Bitmap utilities for cropping a bitmap to a circle, saving and loading images by name in the
 * app-private "imageDir" directory, and turning a blurred snapshot of a View into JPEG bytes.
 * storeImage and loadImageFromStorage share one naming rule, the name plus ".jpg". The directory
 * path that storeImage returns is the path that loadImageFromStorage expects.
 */
package com.zallavia.common.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.jackandphantom.blurimage.BlurImage;
import com.zallavia.common.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    private static final String TAG = "ImageHelper";

    /**
     * Returns a new ARGB bitmap the size of the input, where only a filled circle keeps the
     * input's pixels and the rest stays transparent. The centre comes from halving width and
     * height, but the radius follows the width alone: a 100-wide image gets radius 50, and a
     * shorter image has the circle cut at top and bottom.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);

        canvas.drawCircle(
                bitmap.getWidth() - bitmap.getWidth() / 2,
                bitmap.getHeight() - bitmap.getHeight() / 2,
                bitmap.getWidth() - bitmap.getWidth() / 2,
                paint);
        // SRC_IN keeps each source pixel only where the circle was already drawn, which makes the
        // circle act as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Writes into the private app directory obtained from Common.getContext() and overwrites any
     * file of the same name. Write errors are only printed, and the directory path is returned
     * either way.
     */
    public static String storeImage(Bitmap image, String imageName) {
        ContextWrapper cw = new ContextWrapper(Common.getContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File imagePath = new File(directory, imageName + ".jpg");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imagePath);
            image.compress(Bitmap.CompressFormat.PNG, 70, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }


    /**
     * Returns null when the file does not exist; BitmapFactory also yields null for data it cannot
     * decode.
     */
    public static Bitmap loadImageFromStorage(String path, String imageName) {
        try {
            File file = new File(path, imageName + ".jpg");
            try (FileInputStream fis = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(fis);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static byte[] blurImageToByteArray(final View v) {
        if ((v.getHeight() <= 0) || (v.getWidth() <= 0)) {
            return null;
        }

        Bitmap bmpImage = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpImage);
        v.draw(canvas);
        bmpImage = BlurImage.with(v.getContext()).load(bmpImage).intensity(20).getImageBlur();
        if (bmpImage == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmpImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }
}
