/*
 * Holds the settings for a file-upload screen as one serializable value: header, body and optional
 * buttons for display, the file list and upload path, and the RSA key, type and key file name.
 */
package com.zallavia.android.base.addmed.templates.file_upload

import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.onboarding.model.BodyModel
import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if the header, body and each button are
 * themselves serializable. Only the keys and the button list may be null.
 */
class FileUploadModel(
        val screenKey: String?,
        val templateKey: String?,
        val templateHeader: TemplateHeaderModel,
        val uploadErrorKey: String?,
        val internetErrorKey: String?,
        val files: List<String>,
        val uploadPath: String,
        val rsaEncryptionKey: String,
        val rsaEncryptionType: String,
        val encryptionKeyFileName: String,
        val body: BodyModel,
        val buttonList: List<ButtonElementView>?
) : Serializable
