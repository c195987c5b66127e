/*
 * Writes image bytes under a doc_ex folder, either in the app cache, where any existing entry is
 * cleared first, or in internal files storage. It also deletes files and folders recursively. Both
 * save methods log any exception and return null instead of throwing.
 */
package com.alvizo.easyscan

import android.content.Context

import com.zallavia.common.Mlog

import java.io.File
import java.io.FileOutputStream

class DocExHelper {

    fun saveTempFile(context: Context, pictureBytes: ByteArray?, uri: String): File? {
        return try {
            val path = context.cacheDir.absolutePath + File.separatorChar + "doc_ex"
            val file = File(path, uri)
            // Removes an existing file or directory at the target path so the write starts fresh.
            deleteDir(file)
            file.parentFile?.mkdirs()
            // use closes the stream even if write throws; a null byte array makes write throw, so
            // the method returns null.
            FileOutputStream(file).use { it.write(pictureBytes) }
            file
        } catch (e: Exception) {
            Mlog.e("DocExHelper", e.message.toString(), e, true)
            null
        }
    }

    fun saveDocFile(context: Context, pictureBytes: ByteArray?, uri: String): File? {
        return try {
            val path = (context.filesDir.absolutePath
                    + File.separatorChar + "doc_ex")
            val file = File(path, uri)
            // Unlike saveTempFile, an existing file here is overwritten by the stream rather than
            // deleted first.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(pictureBytes) }
            file
        } catch (e: Exception) {
            Mlog.e("DocExHelper", e.message.toString(), e, true)
            null
        }
    }

    fun deleteDir(file: File) {
        try {
            if (file.isDirectory) {
                // Children are deleted before the directory itself, because File.delete fails on a
                // non-empty directory; any failure is silently ignored.
                for (child in file.list()!!) {
                    deleteDir(File(file, child))
                }
            }
            file.delete()
        } catch (ignored: java.lang.Exception) {
        }
    }
}
