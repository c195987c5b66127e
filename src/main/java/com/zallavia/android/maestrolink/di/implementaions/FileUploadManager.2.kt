package com.zallavia.android.maestrolink.di.implementaions

const val FILE_UPLOAD_DIRECTORY_NAME = "file_upload"

private val TAG = FileUploadManager::class.simpleName
