/*
 * Gathers diagnostic logs and uploads them to Amazon S3. start() writes disk, request-queue and
 * device-state details to the log, then asks the server for temporary S3 session credentials.
 * Without those credentials nothing is exported. With them, an app-data dump is written, the log
 * folder is zipped, the dump is deleted, and the zip is uploaded under a random key. The zip is
 * deleted once the transfer reports COMPLETED.
 */
package com.zallavia.android.base.actions

import android.content.Context
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.zallavia.android.base.helpers.DevLogHelper
import com.zallavia.android.base.helpers.FileHelper
import com.zallavia.android.base.helpers.LogHelper
import com.zallavia.android.base.managealarms.DeviceStateLogger
import com.zallavia.android.base.managealarms.LoggingAction
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.logger.Logger
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.S3CredentialsDto
import java.io.File
import java.io.Serializable
import java.util.UUID

open class ActionUserLogs(
    var includingStorageInfo: Boolean,
    var requestsData: Boolean
) : BaseAction(), Serializable {

    val tag: String = "ActionUserLogs"

    override fun start(context: Context?) {
        // A null context does nothing at all, not even the diagnostic logging.
        context?.let {
            Mlog.d("DISK_LOG", DevLogHelper.prepare(it))
            Mlog.monitor("request queue count: " + ZallaviaResources.getInstance().getQueueDatabase().requestQueueDao().getCount());
            Mlog.monitor(DeviceStateLogger.dumpState(it, LoggingAction.SEND_LOGS))

            uploadLogsAsZip(it)
        }
    }

    private fun getCredentialDto(context: Context): S3CredentialsDto? {
        val user: User = (context.applicationContext as MyApplication).defaultUser
        // execute() runs the credential request synchronously on the calling thread, so start()
        // blocks until the server answers.
        val response = ZallaviaResources.getInstance().userResource().getS3Credentials(user.serverId.toLong()).execute()
        // A non-successful response gives null, which makes uploadLogsAsZip stop before any file
        // is written.
        if (!response.isSuccessful) {
            Mlog.w(tag, "credentialRequestFailed")
            return null
        }
        return response.body()
    }

    private fun uploadLogsAsZip(context: Context) {
        val credentialDto: S3CredentialsDto? = getCredentialDto(context)
        if(credentialDto == null) return;
        // export app data db to file
        val logFile: File? = LogHelper().exportAppData(context, includingStorageInfo, requestsData)

        // create zip file
        val zipFolder = createZipFile(context)
        if(zipFolder == null) return

        // delete app data dump file
        logFile?.delete()
        // The AWS transfer library needs its network-loss handler initialised before a
        // TransferUtility is used, so this call comes before upload().
        TransferNetworkLossHandler.getInstance(context)
        upload(credentialDto, context, zipFolder)


    }

    private fun upload(credentialDto: S3CredentialsDto, context: Context, zipFile: File) {
        // Session credentials need the session token as well as the key pair, so all three fields
        // from the server DTO are passed.
        val basicSessionCredentials: BasicSessionCredentials = BasicSessionCredentials(credentialDto.accessKey, credentialDto.accessSecret, credentialDto.sessionToken)

        val s3Client = AmazonS3Client(basicSessionCredentials, Region.getRegion(Regions.US_EAST_1))
        val transferUtility = TransferUtility.builder()
            .context(context)
            .s3Client(s3Client)
            .defaultBucket(credentialDto.bucket)
            .build()

        // A random UUID under the server-given folder gives every upload its own key, for example
        // folder "abc" gives "abc/<uuid>", so uploads never overwrite each other.
        val objectKey = credentialDto.folder + File.separatorChar + UUID.randomUUID().toString()
        Mlog.i(tag, objectKey)
        val observer = transferUtility.upload(objectKey, zipFile)
        observer.setTransferListener(object : TransferListener {
            override fun onStateChanged(id: Int, state: TransferState) {
                if (TransferState.COMPLETED == state) {
                    Mlog.i(tag, "s3 Uploaded success");
                    onComplete(zipFile)
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            }

            // On an error the zip is only logged and is not deleted, so it stays on disk.
            override fun onError(id: Int, ex: Exception) {
                Mlog.e(tag, ex.message.toString(), ex, true)
            }

        })
        // The state is checked after the listener is attached in case the transfer has already
        // finished. onComplete may then run twice, and the second File.delete simply returns
        // false.
        if (TransferState.COMPLETED == observer.state) {
            onComplete(zipFile)
        }
    }

    private fun onComplete(zipFile: File) {
        Mlog.i(tag, "TransferState.COMPLETED")
        Mlog.i(tag, "delete zip file")
        zipFile.delete()
    }

    /**
     * The zip is always named logs.zip in the zip directory under filesDir. mkdirs creates any
     * missing parent folders and does nothing if they already exist.
     */
    private fun createZipFile(context: Context): File? {
        val rootPath = context.filesDir.absolutePath
        val folderPath: String = rootPath + Logger.ZALLAVIA_LOG_FOLDER_PATH
        val zippedFolder = rootPath + Logger.ZALLAVIA_LOG_ZIP_PATH
        val zipFolderDir: File = File(zippedFolder)
        zipFolderDir.mkdirs()
        val zipFilePath = File(zipFolderDir, "logs.zip")
        return FileHelper.zipFolder(folderPath, zipFilePath)
    }
}
