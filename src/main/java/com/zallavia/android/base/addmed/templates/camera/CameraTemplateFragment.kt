package com.zallavia.android.base.addmed.templates.camera

import android.Manifest

/**
 * The only runtime permission this camera template asks for before opening the camera.
 */
private val PERMISSION_REQUIRED = Manifest.permission.CAMERA
internal val TAG = CameraTemplateFragment::class.simpleName
