package com.zallavia.android.maestrolink.di.implementaions.photo

private const val CACHE_DIRECTORY_NAME = "photo_manager/cache"
private const val DIRECTORY_NAME = "photo_manager/permanent"
/**
 * 1048576 bytes is 1 MiB.
 */
private const val FILE_SIZE_MAX = 1048576
private const val JPEG_QUALITY = 75
private const val JPEG_QUALITY_THUMBNAIL = 50
private const val TEMP_DIRECTORY_NAME = "photo_manager/temp"
/**
 * Appended to a name to mark its thumbnail.
 */
private const val THUMBNAIL_SUFFIX = "_THUMB"

internal val TAG = PhotoManager::class.simpleName
