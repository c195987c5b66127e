/*
 * Maps a screen's template string to the fragment that renders that flow step. create builds a
 * fragment instance from the TemplateFlowData, while getFragmentClass only reports which class
 * that instance would have. Both when blocks therefore list the same fifteen template keys and
 * must be edited together. Any template string not listed falls through to
 * TemplateViewWrapperFragment in both methods, including null and keys that TemplateKeys defines
 * but neither method checks, such as "list" or "date".
 */
package com.zallavia.android.base.addmed.templates

import androidx.fragment.app.Fragment
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateFragment
import com.zallavia.android.base.addmed.templates.bottomsheet.TemplateBottomSheetFragment
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment
import com.zallavia.android.base.addmed.templates.crop_image.CropImageTemplateFragment
import com.zallavia.android.base.addmed.templates.dialog.DialogTemplateFragment
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment
import com.zallavia.android.base.addmed.templates.full_page_info.FullPageInfoTemplateFragment
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewTemplateFragment
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragment
import com.zallavia.android.base.addmed.templates.introduction.TemplateContentFragment
import com.zallavia.android.base.addmed.templates.linkcode.LinkCodeTemplateFragment
import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationTemplateFragment
import com.zallavia.android.base.addmed.templates.multi_select.MultiSelectTemplateFragment
import com.zallavia.android.base.addmed.templates.site.ui.InjectionSiteTemplateFragment
import com.zallavia.android.base.addmed.templates.verification.VerificationTemplateFragment

class TemplateFragmentFactory {
    /**
     * Reads the template from templateFlowData.screenModel and compares it with each TemplateKeys
     * value by string equality. Branch order does not matter here because no two keys share a
     * value. result is used by one branch only.
     */
    fun create(templateFlowData: TemplateFlowData, result: HashMap<String, Any>): Fragment {
        val fragment: Fragment
        when (templateFlowData.screenModel.template) {
            TemplateKeys.CONTENT_TEMPLATE.value -> {
                fragment = TemplateContentFragment.newInstance(templateFlowData)
            }
            TemplateKeys.FULL_PAGE_INFO_TEMPLATE.value -> {
                fragment = FullPageInfoTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.BOTTOM_SHEET.value -> {
                fragment = TemplateBottomSheetFragment.newInstance(templateFlowData)
            }
            TemplateKeys.VERIFICATION_TEMPLATE.value -> {
                fragment = VerificationTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.DIALOG.value -> {
                fragment = DialogTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.INPUT_TEMPLATE.value -> {
                fragment = InputTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.MULTI_SELECT_LIST.value -> {
                fragment = MultiSelectTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.LINK_CODE.value -> {
                fragment = LinkCodeTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.AUTOCOMPLETE.value -> {
                fragment = AutocompleteTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.BODY_SITE_TRACKER.value -> {
                // Only the body-site tracker receives the caller's result map. Every other
                // fragment is built from templateFlowData alone, so passing a different map
                // changes nothing for them.
                fragment = InjectionSiteTemplateFragment.newInstance(templateFlowData, result)
            }
            TemplateKeys.CAMERA.value -> {
                fragment = CameraTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.GALLERY_PICKER.value -> {
                fragment = CropImageTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.FILE_UPLOAD.value -> {
                fragment = FileUploadTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.IMAGE_PREVIEW.value -> {
                fragment = ImagePreviewTemplateFragment.newInstance(templateFlowData)
            }
            TemplateKeys.MAESTRO_LINK_VERIFICATION.value -> {
                fragment = MaestroVerificationTemplateFragment.newInstance(templateFlowData)
            }
            else ->  {
                // Fallback for any unmatched template, e.g. "list", "summary" or a null template.
                // OTHER is not checked above, so a null template lands here rather than in a
                // dedicated case.
                fragment = TemplateViewWrapperFragment.newInstance(templateFlowData)
            }
        }
        return fragment
    }

    /**
     * Returns the class that create would instantiate for the same template string, without
     * building it. For example, "camera_capture" gives CameraTemplateFragment in both methods. A
     * key added to create but not here would make the two disagree, because that key would map to
     * TemplateViewWrapperFragment here.
     */
    fun getFragmentClass(template: String?): Class<out Fragment> {
        return when (template) {
            TemplateKeys.CONTENT_TEMPLATE.value -> TemplateContentFragment::class.java
            TemplateKeys.FULL_PAGE_INFO_TEMPLATE.value -> FullPageInfoTemplateFragment::class.java
            TemplateKeys.BOTTOM_SHEET.value -> TemplateBottomSheetFragment::class.java
            TemplateKeys.VERIFICATION_TEMPLATE.value -> VerificationTemplateFragment::class.java
            TemplateKeys.INPUT_TEMPLATE.value -> InputTemplateFragment::class.java
            TemplateKeys.MULTI_SELECT_LIST.value -> MultiSelectTemplateFragment::class.java
            TemplateKeys.DIALOG.value -> DialogTemplateFragment::class.java
            TemplateKeys.LINK_CODE.value -> LinkCodeTemplateFragment::class.java
            TemplateKeys.BODY_SITE_TRACKER.value -> InjectionSiteTemplateFragment::class.java
            TemplateKeys.AUTOCOMPLETE.value -> AutocompleteTemplateFragment::class.java
            TemplateKeys.CAMERA.value -> CameraTemplateFragment::class.java
            // "gallery_picker" maps to CropImageTemplateFragment, matching the class that create
            // builds for it.
            TemplateKeys.GALLERY_PICKER.value -> CropImageTemplateFragment::class.java
            TemplateKeys.FILE_UPLOAD.value -> FileUploadTemplateFragment::class.java
            TemplateKeys.IMAGE_PREVIEW.value -> ImagePreviewTemplateFragment::class.java
            TemplateKeys.MAESTRO_LINK_VERIFICATION.value -> MaestroVerificationTemplateFragment::class.java
            else -> TemplateViewWrapperFragment::class.java
        }
    }
}
