/*
 * Static file utilities with no shared state: it downloads and caches a downscaled image, writes a
 * PDF report and exposes it through a FileProvider content URI, finds large files under the app
 * data directory, deletes a directory tree, and zips a folder. The size search, the delete and the
 * zip each recurse through subdirectories. zipFolder passes the top-level listing to zip, which
 * hands each regular file to writeZip, so every file lands in one flat archive.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zallavia.common.Mlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {

    private static final String TAG = "FileHelper";

    /**
     * The image is cached: if the file already exists in the chosen folder, no download happens
     * and only the path is returned.
     */
    public static String downloadMedicineImage(String fileName, String imageURL, Context context) throws Exception {

	String path = "";
	// External storage is used when it is mounted; otherwise the app's internal files directory is
	// used.
	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	    path = Environment.getExternalStorageDirectory().toString() + "/medimages/";
	} else {
	    if (context != null) {

		path = context.getFilesDir() + "/medimages/";
	    }
	}
	File images = new File(path);

	if (!images.exists()) {
	    // mkdir creates only the last directory level, so its parent must already exist.
	    images.mkdir();
	}

	File img = new File(images, fileName);
	File imgFolder = images;
	if (!img.exists()) {

	    InputStream inputStream = (InputStream) FirebasePerfUrlConnection.getContent(new URL(imageURL));
	    Drawable drawable;
	    try {
		drawable = Drawable.createFromStream(inputStream, "src");
	    } finally {
		inputStream.close();
	    }
	    if (drawable != null) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		int width = bitmap.getWidth();
		int newWidth = 120;

		// This keeps the aspect ratio at a fixed width of 120. For example, a 480x360 image gives
		// round(360 * 120 / 480) = 90, so the result is 120x90.
		int newHeight = Math.round(bitmap.getHeight() * (float) newWidth / width);

		bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		img.createNewFile();
		FileOutputStream fos = null;
		try {
		    fos = new FileOutputStream(img);
		    // For PNG, a lossless format, the quality value 100 is ignored. A false return is
		    // turned into an exception so the cleanup below runs.
		    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
			throw new IOException("could not compress medicine image");
		    }
		    fos.flush();
		    fos.close();
		} catch (Exception e) {
		    Mlog.e("downloadMedicineImage", "error saving medicine", e);
		    if (fos != null) {
			try {
			    fos.close();
			} catch (IOException ignored) {
			}
		    }
		    // The partial file is removed so that the existence check above makes the next call
		    // download it again.
		    img.delete();
		}
	    }

	}
	return imgFolder + "/" + fileName;

    }

    // For Reports
    public static Uri getPdfUri(Context ctx, byte[] data) {

	File exportDir = ExcelHelper.getReportsFile(ctx);

	// The reports directory is emptied first, so only the newly written report, under its fixed
	// name, is left there.
	ExcelHelper.deleteFilesFromDir(exportDir);
	File inputFile = new File(exportDir, "ZallaVia-status-report.pdf");
	FileOutputStream fos = null;
	try {
	    fos = new FileOutputStream(inputFile);
	    fos.write(data);
	} catch (FileNotFoundException e) {
	    Mlog.e(TAG, "error creating report file on disk", e);
	    return null;
	} catch (Exception e) {
	    Mlog.e(TAG, "error writing reponse to file", e);
	    return null;
	} finally {
	    if (fos != null) {
		try {
		    fos.close();
		} catch (IOException e) {
		    Mlog.e(TAG, "error writing to PDF file", e);
		}
	    }
	}

	// FileProvider only resolves this authority if a provider with the same authority string is
	// declared for the app.
	Uri pdfUri = FileProvider.getUriForFile(ctx, "com.zallavia.android.maestrolink.fileprovider", inputFile);
	return pdfUri;
    }

    @Nullable
    private static void findAllFilesBiggerThen(@NonNull File dir, List<File> array, long size) {

	final File[] files = dir.listFiles();
	if (files == null) {
	    return;
	}
	for (File file : files) {
	    if (file.isDirectory()) {
		findAllFilesBiggerThen(file, array, size);
	    } else {
		if (file.length() > size) {
		    array.add(file);
		}
	    }
	}
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static List<File> getAllFilesBiggerThen(Context context, long size) {

	// getDataDir needs API 24, which is why the method is annotated. It covers the app's whole
	// data directory, not just the files directory.
	final File filesDir = context.getDataDir();

	List<File> result = new ArrayList<>();

	findAllFilesBiggerThen(filesDir, result, size);
	return result;
    }

    public static void deleteWholeDir(File toDelete) {
	// Children are deleted before their parent, because File.delete fails on a non-empty
	// directory.
	if (toDelete.isDirectory()) {
	    for (String child : toDelete.list()) {
		deleteWholeDir(new File(toDelete, child));
	    }
	}
	toDelete.delete();
    }

    @Nullable
    public static File zipFolder(String inputFolderPath, File outZipFile) {

	ZipOutputStream zos = null;
	try {
	    zos = new ZipOutputStream(new FileOutputStream(outZipFile));
	    File srcFile = new File(inputFolderPath);
	    File[] files = srcFile.listFiles();
	    if (files != null) {
		zip(zos, files);
	    } else {
		// The output stream has already created outZipFile by this point. The finally block closes
		// it, but the file is left on disk.
		return null;
	    }
	} catch (Exception e) {
	    Mlog.e(TAG, e.getMessage(), e);
	    return null;
	} finally {
	    if (zos != null) {
		try {
		    zos.close();
		} catch (IOException e) {
		    Mlog.e(TAG, "error", e);
		}
	    }
	}

	return outZipFile;
    }

    private static void zip(ZipOutputStream zos, File[] files) {

	if (files == null) {
	    return;
	}
	// iterate through each file and zip it
	for (File file : files) {
	    if (file.isDirectory()) {
		zip(zos, file.listFiles());
	    } else {
		writeZip(zos, file);

	    }
	}
    }

    private static void writeZip(ZipOutputStream zos, File file) {

	Mlog.d(TAG, "Adding file: " + file.getName());
	byte[] buffer = new byte[1024];
	FileInputStream fis = null;
	try {
	    fis = new FileInputStream(file);
	    // begin writing a new ZIP entry, positions the stream to the start of the entry data
	    zos.putNextEntry(new ZipEntry(file.getName()));
	    int length;
	    // read returns -1 at end of stream, which ends the loop. Data is copied in chunks of up to
	    // 1024 bytes.
	    while ((length = fis.read(buffer)) > 0) {
		zos.write(buffer, 0, length);
	    }
	    zos.closeEntry();
	} catch (FileNotFoundException e) {
	    Mlog.e(TAG, "error", e);
	} catch (IOException e) {
	    Mlog.e(TAG, "error", e);
	} finally {
	    // close the InputStream
	    if (fis != null) {
		try {
		    fis.close();
		} catch (IOException e) {
		    Mlog.e(TAG, "error", e);
		}
	    }
	}
    }
}
