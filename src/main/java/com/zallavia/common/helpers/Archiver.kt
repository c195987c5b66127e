/*
 * Extracts a ZIP file into a folder. Impl's public unzip opens a buffered ZIP stream over the
 * file, closed by use blocks, and hands it to a private overload that writes each file entry under
 * the target.
 */
package com.zallavia.common.helpers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

interface Archiver {

    @Throws(IOException::class)
    fun unzip(zipFile: File, targetFolder: File)

    class Impl : Archiver {

        @Throws(IOException::class)
        override fun unzip(zipFile: File, targetFolder: File) {
            FileInputStream(zipFile).use { fileInputStream ->
                BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                    ZipInputStream(bufferedInputStream).use { zipInputStream ->
                        unzip(zipInputStream, targetFolder)
                    }
                }
            }
        }

        @Throws(IOException::class)
        private fun unzip(zipInputStream: ZipInputStream, targetFolder: File) {
            var zipEntry: ZipEntry
            while (true) {
                // nextEntry returns null after the last entry, which ends the loop; directories
                // are skipped because each file's parent folders are made below.
                zipEntry = zipInputStream.nextEntry ?: break
                if (zipEntry.isDirectory) {
                    continue
                }
                val file = File(targetFolder, zipEntry.name)
                val canonicalPath = file.canonicalPath
                val targetPath = targetFolder.canonicalPath
                // Skip entries that would be written outside the target folder
                if (canonicalPath.startsWith(targetPath + File.separator)) {
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use {
                        zipInputStream.copyTo(it)
                    }
                }
            }
        }
    }
}
