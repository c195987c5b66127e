/*
 * Copies picked content URIs or existing files into one private "file_upload" folder under random
 * UUID names, then encrypts those files with a fresh AES key and uploads them together with that
 * key wrapped by an RSA public key. saveFilesInternally or moveFilesToInternal runs first, and the
 * names it returns are what uploadRandomAesEncrypted resolves through getFileList. All methods
 * share the storage folder and the isCleanUpRequired flag. Any staging or upload sets the flag,
 * and cleanUp clears it only when the folder is fully deleted, so onCleared can remove what is
 * left. Upload failures come out as exceptions, with NoNetworkException when the device is
 * offline.
 */
package com.zallavia.android.maestrolink.di.implementaions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.zallavia.android.maestrolink.di.implementaions.photo.EncryptedFileUtils
import com.zallavia.common.Mlog
import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.network.ServerFileStorageUtils
import com.zallavia.network.v3.dt.FileStorageResponseDto
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface FileUploadManager {
    suspend fun uploadRandomAesEncrypted(userId: Long, fileNameList: List<String>, uploadPath: String, publicRsaBase64Key: String, rsaEncryptionType: String, aesKeyFileName: String, progressLiveData: MutableLiveData<Int>)
    fun getFileList(fileNameList: List<String>): List<File>
    suspend fun saveFilesInternally(uriList: List<Uri>): List<String>
    suspend fun moveFilesToInternal(pathList: List<String>): List<String>
    fun onCleared()

    class Impl(
        private val context: Context,
        private val encryptionKeyManager: EncryptionKeyManager,
        private val connectivityProvider: NetworkConnectivityProvider
    ) : FileUploadManager {

        // True once files may exist in the storage folder. It returns to false only after a
        // complete deletion, so a partial delete leaves onCleared another try.
        private var isCleanUpRequired = false

        override fun getFileList(fileNameList: List<String>): List<File> {
            // Names are resolved against the storage folder without checking that the files exist,
            // so an unknown name only fails later, during encryption.
            return fileNameList.map { File(getStorageDir(), it) }
        }

        override suspend fun uploadRandomAesEncrypted(
            userId: Long,
            fileNameList: List<String>,
            uploadPath: String,
            publicRsaBase64Key: String,
            rsaEncryptionType: String,
            aesKeyFileName: String,
            progressLiveData: MutableLiveData<Int>
        ) {
            withContext(Dispatchers.IO) {
                // A new AES key is made on every call, so each upload batch has its own key.
                val randomAesKey = encryptionKeyManager.randomAesKey()
                val originalFileList: List<File> = getFileList(fileNameList)

                // Set before encryption so that a failure partway through still lets onCleared
                // delete the partial output.
                isCleanUpRequired = true
                Mlog.d(TAG, "Encrypting files")
                val encryptedFilesList = encryptFiles(originalFileList, randomAesKey)

                Mlog.d(TAG, "Saving aes key to file")
                // Encrypted files sit in the "encrypted" subfolder, and the key file is written
                // next to them. first() throws on an empty name list, before any upload.
                val aesKeyFileDir = encryptedFilesList.first().parentFile
                val fileWithAesKey = File(aesKeyFileDir, aesKeyFileName)
                saveAesKeyToFile(publicRsaBase64Key, fileWithAesKey, randomAesKey, rsaEncryptionType)

                Mlog.d(TAG, "Uploading files")
                val filesToUpload = mutableListOf<File>()
                filesToUpload.addAll(encryptedFilesList)
                filesToUpload.add(fileWithAesKey)
                // cleanUp runs only if the upload did not throw; otherwise the files stay until
                // onCleared.
                executeUploadRequest(userId, uploadPath, filesToUpload, progressLiveData)

                Mlog.d(TAG, "Cleaning-up")
                cleanUp()

                Mlog.d(TAG, "Done!")
            }
        }

        override suspend fun saveFilesInternally(uriList: List<Uri>): List<String> =
            withContext(Dispatchers.IO) {
                isCleanUpRequired = true
                val fileDir = getStorageDir()
                fileDir.mkdirs()
                // Each URI yields one random name, for example "photo.jpg" becomes "<uuid>.jpg".
                // If openInputStream returns null, nothing is written but the name is still
                // returned.
                return@withContext uriList.map { uri ->
                    val fileName = createRandomName(getFileName(uri))
                    Mlog.d(TAG, "Saving file $fileName internally")
                    val inputStream = context.contentResolver.openInputStream(uri)
                    inputStream?.use { input ->
                        val saveFile = File(fileDir, fileName)
                        FileOutputStream(saveFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    fileName
                }
            }

        override suspend fun moveFilesToInternal(pathList: List<String>): List<String> =
            withContext(Dispatchers.IO) {
                isCleanUpRequired = true
                val fileDir = getStorageDir()
                fileDir.mkdirs()
                // The new name is returned whatever renameTo reports, so the caller gets a name
                // even when the move did not happen.
                pathList.map { path ->
                    val file = File(path)
                    val fileName = createRandomName(file.name)
                    file.renameTo(File(fileDir, fileName))
                    fileName
                }
            }

        override fun onCleared() {
            if (isCleanUpRequired) {
                // GlobalScope lets the deletion run on IO apart from the caller's lifecycle.
                GlobalScope.launch(Dispatchers.IO) {
                    Mlog.d(TAG, "Cleaning-up on cleared")
                    cleanUp()
                }
            }
        }

        private fun cleanUp() {
            // deleteRecursively returns true only if every entry was removed, including the
            // "encrypted" subfolder, so the flag stays set after a partial failure.
            isCleanUpRequired = !getStorageDir().deleteRecursively()
        }

        private fun getFileName(uri: Uri): String? = when (uri.scheme) {
            // Content URIs ask the provider for a display name; other schemes use the last path
            // segment.
            ContentResolver.SCHEME_CONTENT -> getContentFileName(uri)
            else -> uri.path?.let { File(it).name }
        }

        // Random UUID name that keeps the original file extension, if any
        private fun createRandomName(originalFileName: String?): String {
            // substringAfterLast returns "" when there is no dot, so "report.tar.gz" gives "gz",
            // while "README" or a null name gives a bare UUID with no extension.
            val extension = originalFileName
                ?.substringAfterLast('.', "")
                ?.takeIf { it.isNotEmpty() }
            return listOfNotNull(UUID.randomUUID().toString(), extension)
                .joinToString(".")
        }

        // runCatching turns an empty cursor, a missing DISPLAY_NAME column or a provider exception
        // into null, which leads to an extension-less random name.
        private fun getContentFileName(uri: Uri): String? = runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
            }
        }.getOrNull()

        private suspend fun executeUploadRequest(
            userId: Long,
            uploadPath: String,
            filesToUpload: List<File>,
            progressLiveData: MutableLiveData<Int>
        ) {
            val response: FileStorageResponseDto?
            try {
                response = ServerFileStorageUtils.uploadFiles(userId, uploadPath, filesToUpload, progressLiveData as MutableLiveData<Int?>)
            } catch (ex: Exception) {
                // Only when the device is offline is the error rewrapped as NoNetworkException,
                // with the original kept as its cause.
                if (connectivityProvider.hasNetworkConnection()) {
                    throw ex
                } else {
                    throw NoNetworkException(ex)
                }
            }
            // A partial success still counts as failure, and the message lists both the failed and
            // the uploaded entries.
            val hasFailedUploads = !response?.failed.isNullOrEmpty()
            if (hasFailedUploads) {
                throw RuntimeException("Failed to upload files: ${response?.failed}. Succeeded: ${response?.uploaded}")
            }
        }

        private fun encryptFiles(originalFileList: List<File>, aesKey: ByteArray): List<File> {
            val encryptedFileList = ArrayList<File>(originalFileList.size)
            originalFileList.forEach { originalFile ->
                val encryptedFileDir = File(originalFile.parentFile, "encrypted").also { it.mkdirs() }
                val encryptedFile = File(encryptedFileDir, originalFile.name)
                EncryptedFileUtils.encryptFileAes(originalFile, encryptedFile, aesKey)
                encryptedFileList.add(encryptedFile)
            }
            return encryptedFileList
        }

        // The AES key is encrypted with the RSA public key and written Base64-encoded
        private fun saveAesKeyToFile(publicRsaBase64Key: String, fileWithAesKey: File, aesKey: ByteArray, rsaEncryptionType: String) {
            val rsaPublicKey = encryptionKeyManager.createRsaPublicKey(publicRsaBase64Key)
            val rsaEncryptCipher = EncryptedFileUtils.getRsaEncryptCipher(rsaPublicKey, rsaEncryptionType)
            // RSA encrypts the raw AES key bytes, and the padding scheme comes from
            // rsaEncryptionType.
            val encryptedRsaKey = rsaEncryptCipher.doFinal(aesKey)
            val aesKeyBase64Encoded = Base64.encodeToString(encryptedRsaKey, Base64.DEFAULT)
            // Base64.DEFAULT ends the output with a newline, and trim removes it. Line breaks
            // inside longer output are kept.
            val aesKeyBase64EncodedTrimmed = aesKeyBase64Encoded.trim()
            fileWithAesKey.outputStream().use { it.write(aesKeyBase64EncodedTrimmed.toByteArray()) }
        }

        // Built anew on each call, always the same folder under the app's private files directory.
        private fun getStorageDir() = File(context.filesDir, "file_upload")

    }
}

const val FILE_UPLOAD_DIRECTORY_NAME = "file_upload"
