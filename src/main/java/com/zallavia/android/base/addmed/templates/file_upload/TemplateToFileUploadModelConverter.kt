/*
 * Builds a FileUploadModel from a template screen and the flow's collected result. Upload settings
 * come from the properties of the first "upload" option. The file list and RSA key are fetched
 * from result by property names that those settings hold. The upload path and key file name are
 * template strings compiled against result. The "content" option becomes a BodyModel and the
 * "button" option becomes the button list. Required settings are cast with as and unwrapped with
 * !!, so a missing or mistyped one throws. The error keys and body fields may be absent.
 */
package com.zallavia.android.base.addmed.templates.file_upload

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toButtonElementList
import com.zallavia.android.base.addmed.templates.elements.ButtonElement
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.onboarding.model.BodyModel
import com.zallavia.room.helpers.JsonParser

class TemplateToFileUploadModelConverter : ModelConverter {

    fun convert(templateFlowData: TemplateFlowData): FileUploadModel {
        val screenModel = templateFlowData.screenModel
        val result = templateFlowData.result
        // Throws if there is no "upload" option or it has no properties. first() also throws
        // NoSuchElementException when the option list is empty.
        val properties = screenModel.options?.get("upload")?.first()!!.properties!!

        // These values are not the data itself but property names. For example, files_property set
        // to "docs" makes the file list be read from result under "docs".
        val propertyName: String = properties["files_property"] as String
        val encryptionKeyProperty: String = properties["encryption_key_property"] as String
        val helper = MesTemplateFlowHelper(ClientInteropInstance)
        // Because of erasure, the cast checks only that the value is a List. A wrong element type
        // surfaces later, when the upload reads the elements.
        val propertyValue = helper.getPropertyValue(
            result,
            propertyName
        ) as List<String>
        val rsaEncryptionKey = helper.getPropertyValue(result, encryptionKeyProperty) as String

        // The !! throws if compileTemplateString returns null for this template.
        val uploadPath =
            JsonParser.compileTemplateString(properties["upload_path"] as String, result)!!

        val bodyStuff = screenModel.options?.get("content")
        // Every read is null-safe, so a screen without a "content" option gets a BodyModel whose
        // fields are all null. The title comes from the option's text rather than from its
        // properties.
        val bodyModel = BodyModel().apply {
            val bodyOptions = bodyStuff?.firstOrNull()
            val contentProperties = bodyOptions?.properties
            title = bodyOptions?.text
            titleAlignment = contentProperties?.get("text_alignment")?.toString()?.toViewAlignment()
            // The icon uses as? String, so a non-string value becomes null. The other fields call
            // toString on whatever value is present.
            titleIcon = contentProperties?.get("icon") as? String
            image = contentProperties?.get("image")?.toString()
            text = contentProperties?.get("body")?.toString()
            bodyTextAlignment =
                contentProperties?.get("body_alignment")?.toString()?.toViewAlignment()
        }
        val encryptionKeyFileName =
            JsonParser.compileTemplateString(
                properties["encryption_key_file_name"] as String, result
            )!!

        val analyticsId = templateFlowData.screenModel.analytics_id
        val template = templateFlowData.screenModel.template
        val headerModel = TemplateHeaderModel(templateFlowData)
        // The error keys are optional here, and FileUploadViewModel skips emitting an action when
        // one is null. encryption_type is required and throws if absent.
        val uploadErrorKey = properties["upload_error_key"] as? String
        val internetErrorKey = properties["internet_error_key"] as? String
        val encryptionType = properties["encryption_type"] as String
        // Stays null when there is no "button" option. With a single button, the first and last
        // elements are the same, so both its top and bottom margins become 0.
        val buttons = screenModel.options?.get("button")?.toButtonElementList()?.also {
            // no top margin above the first button, no bottom margin below the last one
            (it.firstOrNull()?.element as ButtonElement?)?.layoutParams?.margin?.top = 0
            (it.lastOrNull()?.element as ButtonElement?)?.layoutParams?.margin?.bottom = 0
        }
        return FileUploadModel(
            screenKey = analyticsId,
            templateKey = template,
            templateHeader = headerModel,
            uploadErrorKey = uploadErrorKey,
            internetErrorKey = internetErrorKey,
            files = propertyValue,
            uploadPath = uploadPath,
            rsaEncryptionKey = rsaEncryptionKey,
            rsaEncryptionType = encryptionType,
            encryptionKeyFileName = encryptionKeyFileName,
            body = bodyModel,
            buttonList = buttons
        )
    }
}
