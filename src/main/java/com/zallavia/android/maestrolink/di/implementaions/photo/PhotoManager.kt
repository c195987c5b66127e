/*
 * Stores photos as encrypted JPEG files on disk, moves them through temp, permanent and cache
 * directories, uploads them, and loads them back as bitmaps. Each saved photo gets a random UUID
 * as its id and is written, together with a downscaled thumbnail, into the temp directory; both
 * files are encrypted with a per-user AES-GCM key. savePhotoPermanently then moves the pair into a
 * per-user, per-catalogue folder and schedules the upload job. uploadPhotos sends each pair to the
 * server and, on success, moves it into the cache directory. Loading checks the memory cache, then
 * the cache, temp and permanent directories, and finally downloads the file into the cache.
 */
package com.zallavia.android.maestrolink.di.implementaions.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import com.zallavia.android.base.helpers.CameraHelper
import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager
import com.zallavia.common.Mlog
import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.utils.BitmapLruCache
import com.zallavia.network.ServerFileStorageUtils
import com.zallavia.network.v3.resource.UserResource
import com.zallavia.room.domain.RoomPhotoProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private const val CACHE_DIRECTORY_NAME = "photo_manager/cache"
private const val DIRECTORY_NAME = "photo_manager/permanent"
private const val FILE_SIZE_MAX = 1048576
private const val JPEG_QUALITY = 75
private const val JPEG_QUALITY_THUMBNAIL = 50
private const val TEMP_DIRECTORY_NAME = "photo_manager/temp"
private const val THUMBNAIL_SUFFIX = "_THUMB"

internal val TAG = PhotoManager::class.simpleName

/**
 * The three bitmap getters are shared with RoomPhotoProvider. savePhotoPermanently expects an id
 * previously returned by one of the saveTempPhoto overloads.
 */
@RequiresApi(Build.VERSION_CODES.M)
interface PhotoManager : RoomPhotoProvider {

    @Throws(IOException::class)
    fun saveTempPhoto(image: ImageProxy, metadata: ImageCapture.Metadata, userId: Int): String

    @Throws(IOException::class)
    suspend fun saveTempPhoto(bitmap: Bitmap, userId: Int): String?
    override suspend fun getBitmapByName(photoName: String, userId: Int, catalogue: String?): Bitmap?
    override suspend fun getThumbnailBitmap(photoId: String, userId: Int, catalogue: String?): Bitmap?
    override suspend fun getPhotoBitmap(photoId: String, userId: Int, catalogue: String?): Bitmap?
    fun hasPhotoToUpload(photoId: String, catalogue: String): Boolean
    @Throws(IOException::class)
    suspend fun savePhotoPermanently(userId: Int, photoId: String, catalogue: String)
    suspend fun uploadPhotos()
    suspend fun clearTempDirectory()

    /**
     * Every photo and thumbnail file written here holds a 12-byte IV followed by AES-GCM
     * ciphertext, under a key fetched per user. The 8-entry memory cache is reached through the
     * companion's weak reference, so instances created while another still holds the cache share
     * it, keyed by file name.
     */
    class EncryptedPhotoManager(
        private val context: Context,
        private val encryptionKeyManager: EncryptionKeyManager,
        private val resource: UserResource,
        private val connectivityProvider: NetworkConnectivityProvider,
    ) : PhotoManager {

        /**
         * Memory Bitmap cache for photos
         * with a size of 8 entries
         *
         * @see BitmapLruCache
         */
        private val memoryCache = cacheWeakReference?.get() ?: BitmapLruCache(8)
            .also { cacheWeakReference = WeakReference(it) }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun saveTempPhoto(image: ImageProxy, metadata: ImageCapture.Metadata, userId: Int): String {
            // The id doubles as the photo's file name, since getPhotoName returns it unchanged.
            // The thumbnail sits next to it with the _THUMB suffix.
            val photoId = UUID.randomUUID().toString()

            val tempPhotoDir = getTempStorageDir().also { it.mkdirs() }
            val photoFile = File(tempPhotoDir, getPhotoName(photoId))
            val thumbFile = File(tempPhotoDir, getThumbName(photoId))

            // use closes the ImageProxy when the block ends, even if saving throws.
            image.use { photo ->
                val cameraHelper = CameraHelper

                var photoBitmap = cameraHelper.toBitmap(photo, metadata)
                // For a 4000x3000 bitmap, the smaller side 3000 gives 1500, 750 and 375 for
                // divisors 1, 2 and 4, and 187 for 8. The denominator is therefore 8 and the
                // thumbnail is 500x375. The thumbnail is cut from the full-size bitmap before any
                // size-limiting downscale.
                val denom = getThumbnailSizeDenominator(photoBitmap)
                val thumbBitmap = downscaleBitmap(photoBitmap, denom)

                try {
                    // Reassigned because saveJpegSmallerThan may have returned a smaller one. The
                    // one it was given is recycled here only after it returned.
                    photoBitmap = saveJpegSmallerThan(photoBitmap, userId, photoFile, 1048576)
                        .also { if (it !== photoBitmap) photoBitmap.recycle() }
                    cameraHelper.saveToJpegFile(
                        thumbBitmap,
                        thumbFile,
                        getEncryptCipher(userId),
                        quality = 50
                    )
                } catch (e: IOException) {
                    // A write failure is treated as a full disk: the 10 least recently modified
                    // cache files are deleted and both files are written once more. A second
                    // IOException leaves this method.
                    clearOldestCache()

                    photoBitmap = saveJpegSmallerThan(photoBitmap, userId, photoFile, 1048576)
                        .also { if (it !== photoBitmap) photoBitmap.recycle() }
                    cameraHelper.saveToJpegFile(
                        thumbBitmap,
                        thumbFile,
                        getEncryptCipher(userId),
                        quality = 50
                    )
                }

                // Once both files exist, the last photo copy and the thumbnail are no longer
                // needed, so their pixel memory is released here.
                photoBitmap.recycle()
                thumbBitmap.recycle()
            }

            return photoId
        }

        // Steps down the JPEG quality from 75 to 65 and then 55, and if the file is still over
        // maxSize, halves the bitmap and starts again at 75. Every pass that stays too big halves
        // the bitmap, so the loop ends. The bitmap passed in is not recycled here, so callers must
        // switch to the returned one and recycle the one passed in if it differs.
        private fun saveJpegSmallerThan(
            initialBitmap: Bitmap,
            userId: Int,
            photoFile: File,
            maxSize: Int,
        ): Bitmap {
            // Checks the size on disk, so it is the encrypted file that must fit under maxSize.
            fun File.isFileTooBig(maxSize: Int) = length() > maxSize

            var bitmap = initialBitmap
            // Each attempt below asks getEncryptCipher for a new cipher, because one GCM
            // encryption cipher is not reused for a second file.
            CameraHelper.saveToJpegFile(bitmap, photoFile, getEncryptCipher(userId), quality = 75)

            // With maxSize 1048576 (1 MiB), a 4000x3000 photo that is still too large at quality
            // 55 is retried at 2000x1500 and quality 75, then at 1000x750, and so on.
            while (photoFile.isFileTooBig(maxSize)) {
                Mlog.w(TAG, "File is too big. Decreasing quality by 10")
                // The too-large file is removed before the same path is rewritten at lower
                // quality.
                photoFile.delete()
                CameraHelper.saveToJpegFile(
                    bitmap,
                    photoFile,
                    getEncryptCipher(userId),
                    quality = 65
                )

                if (photoFile.isFileTooBig(maxSize)) {
                    Mlog.w(TAG, "File is too big. Decreasing quality by 20")
                    photoFile.delete()
                    CameraHelper.saveToJpegFile(
                        bitmap,
                        photoFile,
                        getEncryptCipher(userId),
                        quality = 55
                    )
                }

                if (photoFile.isFileTooBig(maxSize)) {
                    Mlog.w(TAG, "File is too big. Downscaling")
                    photoFile.delete()
                    // The old bitmap is recycled as soon as the half-size copy exists, unless it is
                    // the one passed in. Only that one and the returned bitmap stay valid.
                    bitmap = downscaleBitmap(bitmap, 2).also { if (bitmap !== initialBitmap) bitmap.recycle() }
                    CameraHelper.saveToJpegFile(
                        bitmap,
                        photoFile,
                        getEncryptCipher(userId),
                        quality = 75
                    )
                }
            }

            return bitmap
        }

        // Integer division rounds down, so a 4001x3001 bitmap with denominator 2 becomes
        // 2000x1500. Filtering is on for smoother scaling.
        private fun downscaleBitmap(originalBitmap: Bitmap, sizeDenominator: Int): Bitmap {
            return Bitmap.createScaledBitmap(
                originalBitmap,
                originalBitmap.width / sizeDenominator,
                originalBitmap.height / sizeDenominator,
                true
            )
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override suspend fun saveTempPhoto(initialBitmap: Bitmap, userId: Int): String? =
            withContext(Dispatchers.IO) {
                val photoId = UUID.randomUUID().toString()

                val tempPhotoDir = getTempStorageDir().also { it.mkdirs() }
                val photoFile = File(tempPhotoDir, getPhotoName(photoId))
                val thumbFile = File(tempPhotoDir, getThumbName(photoId))

                // Bitmaps wider than 3500 px are halved first; for example, 4000x3000 becomes
                // 2000x1500. The caller's bitmap is recycled either here or at the end of this
                // method, so the caller must not use it after this call.
                var photoBitmap = if (initialBitmap.width > 3500) {
                    downscaleBitmap(initialBitmap, 2)
                        .also {
                            initialBitmap.recycle()
                        }
                } else {
                    initialBitmap
                }

                val denom = getThumbnailSizeDenominator(photoBitmap)

                // Uses the same scaling as downscaleBitmap, applied to the possibly halved bitmap.
                val thumbBitmap = Bitmap.createScaledBitmap(
                    photoBitmap,
                    photoBitmap.width / denom,
                    photoBitmap.height / denom,
                    true
                )

                try {
                    photoBitmap =
                        saveJpegSmallerThan(photoBitmap, userId, photoFile, maxSize = 1048576)
                            .also { if (it !== photoBitmap) photoBitmap.recycle() }

                    CameraHelper.saveToJpegFile(
                        thumbBitmap,
                        thumbFile,
                        getEncryptCipher(userId),
                        quality = 50
                    )
                } catch (e: IOException) {

                    // Same single retry after freeing the 10 oldest cache files as in the
                    // ImageProxy overload.
                    clearOldestCache()

                    photoBitmap =
                        saveJpegSmallerThan(photoBitmap, userId, photoFile, maxSize = 1048576)
                            .also { if (it !== photoBitmap) photoBitmap.recycle() }

                    CameraHelper.saveToJpegFile(
                        thumbBitmap,
                        thumbFile,
                        getEncryptCipher(userId),
                        quality = 50
                    )
                }

                photoBitmap.recycle()
                thumbBitmap.recycle()

                photoId
            }

        // Searches one level deep, through each catalogue subdirectory of the permanent directory,
        // and returns the first file whose name matches. Returns null when the directory does not
        // exist or nothing matches.
        private fun findStorageFile(fileName: String): File? {
            return getStorageDir()
                .listFiles()
                ?.asSequence()
                ?.filter { it.isDirectory }
                ?.flatMap { it.listFiles()?.toList() ?: emptyList() }
                ?.firstOrNull { it.name == fileName }
        }

        override suspend fun savePhotoPermanently(userId: Int, photoId: String, catalogue: String) {
            withContext(Dispatchers.IO) {
                val tempPhotoDir = getTempStorageDir()
                val tempPhotoFile = File(tempPhotoDir, getPhotoName(photoId))
                val tempThumbFile = File(tempPhotoDir, getThumbName(photoId))

                // The folder name userId_catalogue is the format that uploadPhoto parses back into
                // a user id and a catalogue.
                val permanentPhotoDir = File(getStorageDir(), "${userId}_$catalogue")
                    .also { it.mkdirs() }
                val permanentPhotoFile = File(permanentPhotoDir, getPhotoName(photoId))
                val permanentThumbFile = File(permanentPhotoDir, getThumbName(photoId))

                // The outcome of each rename is reported only through the existence check logged
                // below. Once moved out of temp, the photo is no longer seen by hasPhotoToUpload.
                tempPhotoFile.renameTo(permanentPhotoFile)
                tempThumbFile.renameTo(permanentThumbFile)
                Mlog.i(
                    TAG,
                    "Permanent photo $photoId exists: ${permanentPhotoFile.exists()}, thumbnail: ${permanentThumbFile.exists()}"
                )

                // scheduleJob cancels any pending upload job before scheduling, so each save
                // leaves one queued run.
                scheduleUploadJob()
            }
        }

        private fun scheduleUploadJob() {
            UploadPhotosJobService.scheduleJob(context)
        }

        override suspend fun uploadPhotos() {
            withContext(Dispatchers.IO) {
                // Every subdirectory of the permanent directory is treated as a catalogue folder.
                // An exception from any photo stops this loop, so the success log is reached only
                // when every upload went through.
                getStorageDir()
                    .listFiles()
                    ?.filter { it.isDirectory }
                    ?.forEach { uploadCatalogue(it) }

                Mlog.d(TAG, "Photos uploaded successfully")
            }
        }

        private suspend fun uploadCatalogue(catalogueDir: File) {
            // A missing or unreadable directory gives null from listFiles and is skipped.
            val photos = catalogueDir.listFiles() ?: return

            photos
                .asSequence()
                .map { it.name }
                .filterNot { it.endsWith("_THUMB") }
                .forEach { photoName -> uploadPhoto(photoName, catalogueDir) }
        }

        private suspend fun uploadPhoto(photoId: String, catalogueDir: File) = withContext(Dispatchers.IO) {
            // The name is split at the first underscore; for example, 42_site_log gives user 42
            // and catalogue site_log. A prefix that is not a number throws NumberFormatException.
            val (userId, catalogue) = (catalogueDir.name.substringBefore('_').toLong() to catalogueDir.name.substringAfter('_'))
            val photoFile = File(catalogueDir, getPhotoName(photoId))
            val thumbFile = File(catalogueDir, getThumbName(photoId))

            Mlog.i(TAG, "Uploading tracker item photo $photoId")
            val upload = ServerFileStorageUtils.uploadFiles(
                userId,
                catalogue,
                listOf(
                    photoFile, thumbFile
                )
            )

            // Both files must be reported as uploaded. Only then are they moved to the cache,
            // which also removes them from the permanent directory so later runs do not send them
            // again.
            if (upload?.uploaded?.size == 2) {
                Mlog.i(TAG, "Successfully uploaded photo and thumbnail $photoId")
                savePhotoToCache(photoId, photoFile, thumbFile)
            } else {
                val errorMsg =
                    "Failed to upload files: ${upload?.failed}. Succeeded: ${upload?.uploaded}"
                Mlog.e(TAG, errorMsg)
                // Throwing aborts uploadCatalogue and uploadPhotos for the rest of this run and
                // leaves the files in place for the next one.
                throw RuntimeException(errorMsg)
            }
        }

        private fun getThumbName(photoId: String) = "${photoId}_THUMB"

        private fun savePhotoToCache(
            photoId: String,
            permanentPhotoFile: File,
            permanentThumbnailFile: File,
        ) {
            val cacheDir = getCacheDir()
            val cachePhotoFile = File(cacheDir, getPhotoName(photoId))
            val cacheThumbFile = File(cacheDir, getThumbName(photoId))

            // The permanent copy is deleted only after copyTo returns, since copyTo throws on
            // failure. copyTo also creates the cache directory if it is missing.
            permanentPhotoFile
                .takeIf { it.exists() }
                ?.copyTo(cachePhotoFile, overwrite = true)
                ?.let { permanentPhotoFile.delete() }

            permanentThumbnailFile
                .takeIf { it.exists() }
                ?.copyTo(cacheThumbFile, overwrite = true)
                ?.let { permanentThumbnailFile.delete() }

            Mlog.i(
                TAG,
                "Cache photo $photoId exists: ${cachePhotoFile.exists()}, thumbnail: ${cacheThumbFile.exists()}"
            )
        }

        // Only non-null results go into the memory cache, keyed by file name, so a photo and its
        // thumbnail are cached separately.
        override suspend fun getBitmapByName(photoName: String, userId: Int, catalogue: String?): Bitmap? {
            return memoryCache[photoName] ?: withContext(Dispatchers.IO) {
                val localPhotoFile = File(getCacheDir(), photoName)
                // lazy defers building the temp path until the cache file is known to be missing.
                val tempStorageFile by lazy { File(getTempStorageDir(), photoName) }

                // The lookup order is the cache directory, the temp directory, then any catalogue
                // folder in permanent storage. If a local file is found but decodes to null, the
                // code still falls through to a download into the cache path. With a null
                // catalogue it returns null instead of downloading.
                val photoFile = localPhotoFile.takeIf { it.exists() }
                    ?: tempStorageFile.takeIf { it.exists() }
                    ?: findStorageFile(photoName)

                // Not found locally: download into the cache
                photoFile?.let { loadBitmap(it, userId) }
                    ?: downloadImage(
                        catalogue ?: return@withContext null,
                        photoName,
                        userId,
                        localPhotoFile
                    )
            }?.also { memoryCache.put(photoName, it) }
        }

        override suspend fun getThumbnailBitmap(photoId: String, userId: Int, catalogue: String?): Bitmap? =
            getBitmapByName(
                photoId.run {
                    // Ids that already end with _THUMB are used as they are, so passing a
                    // thumbnail name does not produce a doubled suffix.
                    takeIf { it.endsWith("_THUMB") } ?: let { getThumbName(photoId) }
                },
                userId,
                catalogue
            )

        override suspend fun getPhotoBitmap(photoId: String, userId: Int, catalogue: String?): Bitmap? =
            getBitmapByName(getPhotoName(photoId), userId, catalogue)

        // Looks only in the temp directory, so it is true between saveTempPhoto and
        // savePhotoPermanently. It creates that directory as a side effect.
        override fun hasPhotoToUpload(photoId: String, catalogue: String) =
            getTempStorageDir()
                .apply { mkdirs() }
                .run { File(this, getPhotoName(photoId)) }
                .exists()

        private suspend fun downloadImage(
            catalogue: String,
            photoId: String,
            userId: Int,
            file: File,
        ): Bitmap? {
            // Without a connection, it suspends 10 seconds and calls itself again, repeating until
            // the network returns or the coroutine is cancelled.
            if (!connectivityProvider.hasNetworkConnection()) {
                delay(10_000)   // Wait 10 seconds and try again
                return downloadImage(catalogue, photoId, userId, file)
            }

            try {
                val body = resource
                    .downloadUserFile(userId.toLong(), catalogue, photoId)
                    ?.body()
                // A null body is treated as a missing file: nothing is written, and null is
                // returned without a retry.
                if (body == null) {
                    Mlog.e(
                        TAG,
                        "Download response body is null for photo $catalogue/$photoId"
                    )
                    return null
                }
                // The cache directory may not exist yet, for example after the system cleared it,
                // so parent directories are created before writing.
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { output -> body.byteStream().use { it.copyTo(output) } }
            } catch (e: Exception) {
                // Any partial file is deleted first, so a broken download is never later read as a
                // cached photo.
                file.delete()
                // FileNotFoundException is a subclass of IOException, so it is rethrown here
                // before the IOException retry below could catch it. Every exception that is not
                // an IOException is rethrown as well.
                if (e is FileNotFoundException) throw e
                if (e !is IOException) throw e
                // On other IO errors wait 10 seconds and try again
                delay(10_000)
                return downloadImage(catalogue, photoId, userId, file)
            }

            // The download is decoded through loadBitmap, so it gets the same IV handling and
            // fallback as local files.
            return file.takeIf { it.exists() }?.let { loadBitmap(it, userId) }
        }

        // Returns the catalogue folders of the permanent directory, not the photo files inside
        // them, or null when that directory does not exist.
        fun getPhotosToUpload() =
            getStorageDir().listFiles()

        private fun loadBitmap(file: File, userId: Int): Bitmap? =
            FileInputStream(file).use { inputStream ->
                val iv = ByteArray(12)
                inputStream.read(iv)

                // If decoding yields null, loadBitmapWithoutIv decrypts the whole file again. A
                // decoded bitmap is passed on to readAttributesAndRotate, which reads the file a
                // second time.
                CipherInputStream(inputStream, getDecryptCipher(userId, iv)).use {
                    BitmapFactory.decodeStream(it)
                }
            }?.let { readAttributesAndRotate(file, it, userId) }
                ?: run {    // Handling files created before we added IV
                    Mlog.w(TAG, "Bitmap doesn't load from file. Handling legacy file without IV")
                    loadBitmapWithoutIv(file, userId)
                }

        @Throws(IOException::class)
        private fun readAttributesAndRotate(file: File, bitmap: Bitmap, userId: Int): Bitmap {
            // Opens and decrypts the file again from the start, because the stream used for
            // decoding is already consumed. CameraHelper receives the plaintext stream along with
            // the decoded bitmap.
            return FileInputStream(file).use { inputStream ->
                val iv = ByteArray(12)
                inputStream.read(iv)

                CipherInputStream(inputStream, getDecryptCipher(userId, iv)).use {
                    CameraHelper.readAttributesAndRotate(it, bitmap)
                }
            }
        }

        // With iv null, the decrypt cipher falls back to a new 12-byte array, and the whole file
        // from its first byte is treated as ciphertext.
        @Throws(FileNotFoundException::class)
        private fun loadBitmapWithoutIv(file: File, userId: Int): Bitmap? =
            FileInputStream(file).use { inputStream ->
                CipherInputStream(inputStream, getDecryptCipher(userId, iv = null)).use {
                    BitmapFactory.decodeStream(it)
                }
            }

        private fun getEncryptCipher(userId: Int): Cipher {
            val keyAlias = "file_encryption"
            // ensureKeyExists runs before getKey on every call, so the first save or load for a
            // user also sets up that user's key under the shared alias.
            encryptionKeyManager.ensureKeyExists(keyAlias, userId)
            val key = encryptionKeyManager.getKey(keyAlias, userId)

            // Initialising without parameters makes the cipher pick a fresh random IV, which the
            // writer stores ahead of the ciphertext so loadBitmap can read it back.
            return EncryptedFileUtils.getAesEncryptCipher(key)
        }

        private fun getDecryptCipher(userId: Int, iv: ByteArray?): Cipher {
            val keyAlias = "file_encryption"
            encryptionKeyManager.ensureKeyExists(keyAlias, userId)
            val key = encryptionKeyManager.getKey(keyAlias, userId)

            return EncryptedFileUtils.getAesDecryptCipher(key, iv)
        }

        override suspend fun clearTempDirectory() {
            withContext(Dispatchers.IO) {
                // Deletes only the direct entries of the temp directory. The directory is created
                // first so that listFiles does not return null.
                getTempStorageDir().apply { mkdirs() }.listFiles()?.forEach { it.delete() }
            }
        }

        private fun clearOldestCache() {
            getCacheDir()
                .listFiles()
                ?.asSequence()
                ?.sortedBy { it.lastModified() }
                ?.take(10)
                ?.forEach { it.delete() }
        }

        // Largest power of two that still keeps the smaller side at 300 px or more after one more halving
        private fun getThumbnailSizeDenominator(originalBitmap: Bitmap): Int =
            min(originalBitmap.width, originalBitmap.height).let { smallestSize ->
                (0..Int.MAX_VALUE)
                    .asSequence()
                    .map { 1.shl(it) }
                    .first { smallestSize / (it * 2) < 300 }
            }

        // Temp and permanent files live under filesDir, while uploaded and downloaded copies go to
        // cacheDir, which Android may clear when storage runs low.
        private fun getTempStorageDir() =
            File(context.filesDir, "photo_manager/temp")

        private fun getStorageDir() =
            File(context.filesDir, "photo_manager/permanent")

        private fun getCacheDir() =
            File(context.cacheDir, "photo_manager/cache")

        private fun getPhotoName(photoId: String) =
            photoId

        companion object {
            /**
             * The reference is weak so the cache can be garbage-collected once no manager instance
             * holds it; the next instance then creates a new cache.
             */
            private var cacheWeakReference: WeakReference<BitmapLruCache>? = null
        }
    }
}
