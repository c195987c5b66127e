/*
 * Turns camera output into upright bitmaps and writes bitmaps out as encrypted JPEG files.
 * toBitmap undoes the rotation and mirroring that CameraX reports for a capture.
 * readAttributesAndRotate does the same from the EXIF orientation tag read from a stream.
 * saveToJpegFile stores an image with the cipher's IV as a plain prefix, and both orientation
 * methods recycle the bitmap they replace.
 */
package com.zallavia.android.base.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream

object CameraHelper {
	fun saveToJpegFile(bitmap: Bitmap, photoFile: File, cipher: Cipher, quality: Int) {
		// The IV goes out in the clear before any ciphertext, so a reader must take those bytes
		// off the front and set up its cipher with them before decrypting the rest; the cipher
		// passed in must already be initialized for encryption.
		FileOutputStream(photoFile).use { out ->
			out.write(cipher.iv)
			// Closing this stream finishes the cipher and writes its final block, which the nested
			// use does before the file stream closes.
			CipherOutputStream(out, cipher).use { cos ->
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, cos)
			}
		}
	}

	fun toBitmap(image: ImageProxy, metadata: ImageCapture.Metadata): Bitmap {
		val bitmap: Bitmap
		val buffer = image.planes[0].buffer
		buffer.rewind()
		// Sized by remaining after rewind, so the whole buffer up to its limit is read even if
		// it was partly consumed before rewind.
		val bytes = ByteArray(buffer.remaining())
		buffer[bytes]
		// Plane 0 holds the whole compressed image, so decoding it alone gives the full picture.
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

		val rotationDegrees = image.imageInfo.rotationDegrees
		if (rotationDegrees == 0 && !metadata.isReversedHorizontal) {
			return bitmap
		} else {
			val matrix = Matrix()
			matrix.takeIf { rotationDegrees != 0 }?.run {
				postRotate(rotationDegrees.toFloat())
			}

			// preScale applies the flip before the rotation, so at 90 or 270 degrees a vertical
			// flip in source space comes out as a left-right mirror once rotated; at 0 or 180 the
			// flip is horizontal directly, and other angles get no flip.
			matrix.takeIf { metadata.isReversedHorizontal && (rotationDegrees == 90 || rotationDegrees == 270) }?.run {
				preScale(1f, -1f)
			}

			matrix.takeIf { metadata.isReversedHorizontal && (rotationDegrees == 0 || rotationDegrees == 180) }?.run {
				preScale(-1f, 1f)
			}

			val rotatedBitmap =
				Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			// The decoded bitmap exists only inside this method, so recycling it frees its memory
			// at once while the transformed result is returned.
			bitmap.recycle()
			return rotatedBitmap
		}
	}

	@Throws(IOException::class)
	fun readAttributesAndRotate(stream: InputStream, bitmap: Bitmap): Bitmap {
		var rotatedBitmap: Bitmap?

		val exif = ExifInterface(stream)
		val matrix = when (exif.getAttributeInt(
			ExifInterface.TAG_ORIENTATION,
			ExifInterface.ORIENTATION_UNDEFINED
		)) {
			ExifInterface.ORIENTATION_NORMAL -> null
			ExifInterface.ORIENTATION_ROTATE_90 -> Matrix().apply { postRotate(90f) }
			ExifInterface.ORIENTATION_ROTATE_180 -> Matrix().apply { postRotate(180f) }
			ExifInterface.ORIENTATION_ROTATE_270 -> Matrix().apply { postRotate(270f) }
			ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> Matrix().apply { preScale(-1f, 1f) }
			ExifInterface.ORIENTATION_FLIP_VERTICAL -> Matrix().apply { preScale(1f, -1f) }
			// Transverse and transpose mirror first and then rotate by 90 degrees, since preScale
			// goes before the postRotate already in the matrix.
			ExifInterface.ORIENTATION_TRANSVERSE -> Matrix().apply {
				postRotate(90f)
				preScale(-1f, 1f)
			}
			ExifInterface.ORIENTATION_TRANSPOSE -> Matrix().apply {
				postRotate(90f)
				preScale(1f, -1f)
			}
			else -> null
		}

		if (matrix != null) {
			rotatedBitmap =
				Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			if (rotatedBitmap != null) {
				bitmap.recycle()
				return rotatedBitmap
			}
		}
		return bitmap
	}
}
