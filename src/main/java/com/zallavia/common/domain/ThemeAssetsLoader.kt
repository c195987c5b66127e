/*
 * Downloads theme-asset zip archives named by a URL, unpacks each into a folder under the app's
 * files directory, and later checks for or deletes that folder. Every method maps a URL to its
 * folder the same way: the URL's last path segment with the extension stripped, placed under
 * theme_assets. load runs the download and the unzip on the IO dispatcher and removes a partly
 * unzipped folder if unzipping throws. isLoaded treats a null URL, or one with no last path
 * segment, as already loaded.
 */
package com.zallavia.common.domain

import android.content.Context
import android.net.Uri
import com.zallavia.common.helpers.Archiver
import com.zallavia.common.helpers.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface ThemeAssetsLoader {

    fun isLoaded(assetsUrl: String?): Boolean

    suspend fun load(assetsUrl: String)

    fun remove(assetsUrl: String)

    fun getUnzippedFolderFile(zipFileName: String): File

    class Impl(
        private val context: Context,
        private val fileHelper: FileHelper,
        private val archiver: Archiver,
    ) : ThemeAssetsLoader {
        override fun isLoaded(assetsUrl: String?) =
            if (assetsUrl == null) true
            else {
                val zipFileName = Uri.parse(assetsUrl).lastPathSegment
                if (zipFileName == null) true
                else getUnzippedFolderFile(zipFileName).exists()
            }

        override suspend fun load(assetsUrl: String) {
            // A URL with no last path segment is skipped without error, which is consistent with
            // isLoaded reporting it as loaded.
            val zipFileName = Uri.parse(assetsUrl).lastPathSegment ?: return
            withContext(Dispatchers.IO) {
                val zipFile = File(getRootFolderFile(), zipFileName)
                zipFile.parentFile?.mkdirs()
                fileHelper.download(assetsUrl, zipFile)
                val unzipped = getUnzippedFolderFile(zipFileName)
                try {
                    // A failed unzip deletes whatever was extracted and rethrows, so isLoaded
                    // cannot see a half-filled folder as loaded.
                    archiver.unzip(zipFile, unzipped)
                } catch (e: Exception) {
                    unzipped.deleteRecursively()
                    throw e
                }
                // The zip is deleted only after a successful unzip; the extracted folder is what
                // marks the assets as loaded.
                zipFile.delete()
            }
        }

        override fun remove(assetsUrl: String) {
            val zipFileName = Uri.parse(assetsUrl).lastPathSegment ?: return
            getUnzippedFolderFile(zipFileName).deleteRecursively()
        }

        override fun getUnzippedFolderFile(zipFileName: String) =
            File(getRootFolderFile(), zipFileName.getBaseName())

        private fun getRootFolderFile() = File(context.filesDir, ASSETS_FOLDER)

        /**
         * Strips the text after the last dot, so "theme.v2.zip" becomes "theme.v2" and "assets"
         * stays "assets".
         */
        private fun String.getBaseName(): String {
            val index = lastIndexOf('.')
            return when (index) {
                -1 -> this
                else -> substring(0, index)
            }
        }
    }

    companion object {

        const val ASSETS_FOLDER = "theme_assets"
    }
}
