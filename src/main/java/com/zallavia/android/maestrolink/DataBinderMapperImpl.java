/*
 * Turns an Android layout resource id and the tag on an inflated root view into the matching
 * binding object for the 51 bound layouts listed here, and answers the reverse lookups a
 * DataBinderMapper must provide. getDataBinder first turns the resource id into a compact internal
 * id from 1 to 51 through INTERNAL_LAYOUT_ID_LOOKUP. It then sends that id to one of two switch
 * helpers, chosen by (id - 1) / 50, where the tag string picks the exact binding class, including
 * landscape classes for two layouts. getLayoutId maps a tag back to a resource id,
 * convertBrIdToString maps a variable id to its name, and collectDependencies hands back four
 * further mappers. Every lookup table is filled once in a static initializer, and no method in
 * this class writes to it afterwards.
 */
package com.zallavia.android.maestrolink;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.databinding.ActivityAddDoseBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivityAskBackgroundLocationPermissionBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivityEditDoseBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivityEnterPasscodeBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivityLeafletBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivitySetPasscodeBindingImpl;
import com.zallavia.android.maestrolink.databinding.ActivityTemplateFlowLoadBindingImpl;
import com.zallavia.android.maestrolink.databinding.AddMedBottomSheetDialogBindingImpl;
import com.zallavia.android.maestrolink.databinding.AddMedScreenCustomStrengthBindingImpl;
import com.zallavia.android.maestrolink.databinding.AddMedScreenNameBindingImpl;
import com.zallavia.android.maestrolink.databinding.AllDoneBottomSheetDialogBindingImpl;
import com.zallavia.android.maestrolink.databinding.AppearanceColorItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.AppearancePickerViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.AppearanceShapeItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.AppointmentScreenNewBindingImpl;
import com.zallavia.android.maestrolink.databinding.FragmentAddMedBindingImpl;
import com.zallavia.android.maestrolink.databinding.FragmentBaseEmptyStateBindingImpl;
import com.zallavia.android.maestrolink.databinding.FragmentBaseEmptyStateBindingLandImpl;
import com.zallavia.android.maestrolink.databinding.FragmentDoctorListBindingImpl;
import com.zallavia.android.maestrolink.databinding.FragmentEmptyStateBindingImpl;
import com.zallavia.android.maestrolink.databinding.FragmentEmptyStateBindingLandImpl;
import com.zallavia.android.maestrolink.databinding.FragmentReminderProblemListBindingImpl;
import com.zallavia.android.maestrolink.databinding.FullPageInfoTemplateFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.InitialBottomSheetDialogBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteDialogViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteItemViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteLabelViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteTabBadgeViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteTabViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.InjectionSiteTemplateBindingImpl;
import com.zallavia.android.maestrolink.databinding.InputFieldCheckboxBindingImpl;
import com.zallavia.android.maestrolink.databinding.InputTemplateFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.LinkCodeTemplateBindingImpl;
import com.zallavia.android.maestrolink.databinding.MaestroVerificationCodeTemplateBindingImpl;
import com.zallavia.android.maestrolink.databinding.MedDuplicationBottomSheetBindingImpl;
import com.zallavia.android.maestrolink.databinding.MultiSelectListItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.NewregSplashBindingImpl;
import com.zallavia.android.maestrolink.databinding.ReminderProblemItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.SuccessProjectBottomSheetBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteListItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateCameraFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateCropImageFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateFileUploadFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateHeaderViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateImagePreviewFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateImagePreviewItemBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateIntroductionFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateMultiSelectFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TemplateWebFragmentBindingImpl;
import com.zallavia.android.maestrolink.databinding.TlModelLineViewBindingImpl;
import com.zallavia.android.maestrolink.databinding.VerificationCodeTemplateBindingImpl;
import com.zallavia.android.maestrolink.databinding.WarningBottomSheetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance answers the same way. Each result depends only on
 * the arguments and on the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Internal ids run from 1 to 51 with no gaps, in alphabetical order of layout name. They start
   * at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not
   * handled here". The value also chooses the helper: ids 1 to 50 go to
   * internalGetViewDataBinding0. Adding a layout takes four edits: an id here, a put in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in the helper whose bucket covers the id, and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYADDDOSE = 1;

  private static final int LAYOUT_ACTIVITYASKBACKGROUNDLOCATIONPERMISSION = 2;

  private static final int LAYOUT_ACTIVITYEDITDOSE = 3;

  private static final int LAYOUT_ACTIVITYENTERPASSCODE = 4;

  private static final int LAYOUT_ACTIVITYLEAFLET = 5;

  private static final int LAYOUT_ACTIVITYSETPASSCODE = 6;

  private static final int LAYOUT_ACTIVITYTEMPLATEFLOWLOAD = 7;

  private static final int LAYOUT_ADDMEDBOTTOMSHEETDIALOG = 8;

  private static final int LAYOUT_ADDMEDSCREENCUSTOMSTRENGTH = 9;

  private static final int LAYOUT_ADDMEDSCREENNAME = 10;

  private static final int LAYOUT_ALLDONEBOTTOMSHEETDIALOG = 11;

  private static final int LAYOUT_APPEARANCECOLORITEM = 12;

  private static final int LAYOUT_APPEARANCEPICKERVIEW = 13;

  private static final int LAYOUT_APPEARANCESHAPEITEM = 14;

  private static final int LAYOUT_APPOINTMENTSCREENNEW = 15;

  private static final int LAYOUT_FRAGMENTADDMED = 16;

  private static final int LAYOUT_FRAGMENTBASEEMPTYSTATE = 17;

  private static final int LAYOUT_FRAGMENTDOCTORLIST = 18;

  private static final int LAYOUT_FRAGMENTEMPTYSTATE = 19;

  private static final int LAYOUT_FRAGMENTREMINDERPROBLEMLIST = 20;

  private static final int LAYOUT_FULLPAGEINFOTEMPLATEFRAGMENT = 21;

  private static final int LAYOUT_INITIALBOTTOMSHEETDIALOG = 22;

  private static final int LAYOUT_INJECTIONSITEDIALOGVIEW = 23;

  private static final int LAYOUT_INJECTIONSITEITEMVIEW = 24;

  private static final int LAYOUT_INJECTIONSITELABELVIEW = 25;

  private static final int LAYOUT_INJECTIONSITETABBADGEVIEW = 26;

  private static final int LAYOUT_INJECTIONSITETABVIEW = 27;

  private static final int LAYOUT_INJECTIONSITETEMPLATE = 28;

  private static final int LAYOUT_INPUTFIELDCHECKBOX = 29;

  private static final int LAYOUT_INPUTTEMPLATEFRAGMENT = 30;

  private static final int LAYOUT_LINKCODETEMPLATE = 31;

  private static final int LAYOUT_MAESTROVERIFICATIONCODETEMPLATE = 32;

  private static final int LAYOUT_MEDDUPLICATIONBOTTOMSHEET = 33;

  private static final int LAYOUT_MULTISELECTLISTITEM = 34;

  private static final int LAYOUT_NEWREGSPLASH = 35;

  private static final int LAYOUT_REMINDERPROBLEMITEM = 36;

  private static final int LAYOUT_SUCCESSPROJECTBOTTOMSHEET = 37;

  private static final int LAYOUT_TEMPLATEAUTOCOMPLETEFRAGMENT = 38;

  private static final int LAYOUT_TEMPLATEAUTOCOMPLETELISTITEM = 39;

  private static final int LAYOUT_TEMPLATECAMERAFRAGMENT = 40;

  private static final int LAYOUT_TEMPLATECROPIMAGEFRAGMENT = 41;

  private static final int LAYOUT_TEMPLATEFILEUPLOADFRAGMENT = 42;

  private static final int LAYOUT_TEMPLATEHEADERVIEW = 43;

  private static final int LAYOUT_TEMPLATEIMAGEPREVIEWFRAGMENT = 44;

  private static final int LAYOUT_TEMPLATEIMAGEPREVIEWITEM = 45;

  private static final int LAYOUT_TEMPLATEINTRODUCTIONFRAGMENT = 46;

  private static final int LAYOUT_TEMPLATEMULTISELECTFRAGMENT = 47;

  private static final int LAYOUT_TEMPLATEWEBFRAGMENT = 48;

  private static final int LAYOUT_TLMODELLINEVIEW = 49;

  /**
   * Highest id handled by the first helper, because (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_VERIFICATIONCODETEMPLATE = 50;

  /**
   * (51 - 1) / 50 = 1, so this is the only layout resolved through internalGetViewDataBinding1. A
   * new layout sorted before it would push it to 52, and the helper cases would then need to be
   * renumbered to match.
   */
  private static final int LAYOUT_WARNINGBOTTOMSHEET = 51;

  /**
   * Keys are R.layout resource ids and values are the internal ids above. The initial capacity of
   * 51 equals the number of put calls below. A key that is absent yields 0 from get, and both
   * getDataBinder overloads treat 0 as a layout they do not own and return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Every internal id needs exactly one put here. If a layout is left out, getDataBinder returns
    // null for it even though a helper has a case for its id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_dose, LAYOUT_ACTIVITYADDDOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ask_background_location_permission, LAYOUT_ACTIVITYASKBACKGROUNDLOCATIONPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_dose, LAYOUT_ACTIVITYEDITDOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enter_passcode, LAYOUT_ACTIVITYENTERPASSCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_leaflet, LAYOUT_ACTIVITYLEAFLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_passcode, LAYOUT_ACTIVITYSETPASSCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_flow_load, LAYOUT_ACTIVITYTEMPLATEFLOWLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_med_bottom_sheet_dialog, LAYOUT_ADDMEDBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_med_screen_custom_strength, LAYOUT_ADDMEDSCREENCUSTOMSTRENGTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_med_screen_name, LAYOUT_ADDMEDSCREENNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_done_bottom_sheet_dialog, LAYOUT_ALLDONEBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appearance_color_item, LAYOUT_APPEARANCECOLORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appearance_picker_view, LAYOUT_APPEARANCEPICKERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appearance_shape_item, LAYOUT_APPEARANCESHAPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_screen_new, LAYOUT_APPOINTMENTSCREENNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_med, LAYOUT_FRAGMENTADDMED);
    // One entry serves both the plain and the landscape file, since they share
    // R.layout.fragment_base_empty_state. The tag later chooses the class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_empty_state, LAYOUT_FRAGMENTBASEEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_doctor_list, LAYOUT_FRAGMENTDOCTORLIST);
    // Like fragment_base_empty_state, this single entry covers both orientation variants, and the
    // tag separates them later.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_empty_state, LAYOUT_FRAGMENTEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reminder_problem_list, LAYOUT_FRAGMENTREMINDERPROBLEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_page_info_template_fragment, LAYOUT_FULLPAGEINFOTEMPLATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.initial_bottom_sheet_dialog, LAYOUT_INITIALBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_dialog_view, LAYOUT_INJECTIONSITEDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_item_view, LAYOUT_INJECTIONSITEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_label_view, LAYOUT_INJECTIONSITELABELVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_tab_badge_view, LAYOUT_INJECTIONSITETABBADGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_tab_view, LAYOUT_INJECTIONSITETABVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.injection_site_template, LAYOUT_INJECTIONSITETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_field_checkbox, LAYOUT_INPUTFIELDCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_template_fragment, LAYOUT_INPUTTEMPLATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.link_code_template, LAYOUT_LINKCODETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.maestro_verification_code_template, LAYOUT_MAESTROVERIFICATIONCODETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.med_duplication_bottom_sheet, LAYOUT_MEDDUPLICATIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_list_item, LAYOUT_MULTISELECTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.newreg_splash, LAYOUT_NEWREGSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_problem_item, LAYOUT_REMINDERPROBLEMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.success_project_bottom_sheet, LAYOUT_SUCCESSPROJECTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_autocomplete_fragment, LAYOUT_TEMPLATEAUTOCOMPLETEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_autocomplete_list_item, LAYOUT_TEMPLATEAUTOCOMPLETELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_camera_fragment, LAYOUT_TEMPLATECAMERAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_crop_image_fragment, LAYOUT_TEMPLATECROPIMAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_file_upload_fragment, LAYOUT_TEMPLATEFILEUPLOADFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_header_view, LAYOUT_TEMPLATEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_image_preview_fragment, LAYOUT_TEMPLATEIMAGEPREVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_image_preview_item, LAYOUT_TEMPLATEIMAGEPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_introduction_fragment, LAYOUT_TEMPLATEINTRODUCTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_multi_select_fragment, LAYOUT_TEMPLATEMULTISELECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_web_fragment, LAYOUT_TEMPLATEWEBFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tl_model_line_view, LAYOUT_TLMODELLINEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verification_code_template, LAYOUT_VERIFICATIONCODETEMPLATE);
    // Final entry, mapping warning_bottom_sheet to 51, the only id outside the first helper's
    // range.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warning_bottom_sheet, LAYOUT_WARNINGBOTTOMSHEET);
  }

  /**
   * Resolves internal ids 1 to 50. Each case compares its expected tag literal with the given tag.
   * A match constructs the binding from component and view. Any other tag throws an
   * IllegalArgumentException that names the layout and echoes the tag received. Calling equals on
   * the literal means a tag object of a non-String type simply fails the test and ends in that
   * exception, rather than being cast.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Worked trace: R.layout.activity_add_dose maps to 1, and (1 - 1) / 50 = 0 routes it here. A
      // root tagged "layout/activity_add_dose_0" yields an ActivityAddDoseBindingImpl. A root with
      // any other tag throws here and never gets null back.
      case  LAYOUT_ACTIVITYADDDOSE: {
        if ("layout/activity_add_dose_0".equals(tag)) {
          return new ActivityAddDoseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_dose is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASKBACKGROUNDLOCATIONPERMISSION: {
        if ("layout/activity_ask_background_location_permission_0".equals(tag)) {
          return new ActivityAskBackgroundLocationPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ask_background_location_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITDOSE: {
        if ("layout/activity_edit_dose_0".equals(tag)) {
          return new ActivityEditDoseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_dose is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENTERPASSCODE: {
        if ("layout/activity_enter_passcode_0".equals(tag)) {
          return new ActivityEnterPasscodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enter_passcode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEAFLET: {
        if ("layout/activity_leaflet_0".equals(tag)) {
          return new ActivityLeafletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_leaflet is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETPASSCODE: {
        if ("layout/activity_set_passcode_0".equals(tag)) {
          return new ActivitySetPasscodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_passcode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEMPLATEFLOWLOAD: {
        if ("layout/activity_template_flow_load_0".equals(tag)) {
          return new ActivityTemplateFlowLoadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_template_flow_load is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDMEDBOTTOMSHEETDIALOG: {
        if ("layout/add_med_bottom_sheet_dialog_0".equals(tag)) {
          return new AddMedBottomSheetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_med_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDMEDSCREENCUSTOMSTRENGTH: {
        if ("layout/add_med_screen_custom_strength_0".equals(tag)) {
          return new AddMedScreenCustomStrengthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_med_screen_custom_strength is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDMEDSCREENNAME: {
        if ("layout/add_med_screen_name_0".equals(tag)) {
          return new AddMedScreenNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_med_screen_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ALLDONEBOTTOMSHEETDIALOG: {
        if ("layout/all_done_bottom_sheet_dialog_0".equals(tag)) {
          return new AllDoneBottomSheetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for all_done_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEARANCECOLORITEM: {
        if ("layout/appearance_color_item_0".equals(tag)) {
          return new AppearanceColorItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appearance_color_item is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEARANCEPICKERVIEW: {
        if ("layout/appearance_picker_view_0".equals(tag)) {
          return new AppearancePickerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appearance_picker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEARANCESHAPEITEM: {
        if ("layout/appearance_shape_item_0".equals(tag)) {
          return new AppearanceShapeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appearance_shape_item is invalid. Received: " + tag);
      }
      case  LAYOUT_APPOINTMENTSCREENNEW: {
        if ("layout/appointment_screen_new_0".equals(tag)) {
          return new AppointmentScreenNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appointment_screen_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDMED: {
        if ("layout/fragment_add_med_0".equals(tag)) {
          return new FragmentAddMedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_med is invalid. Received: " + tag);
      }
      // This case accepts two tags. The landscape tag builds FragmentBaseEmptyStateBindingLandImpl
      // and the plain tag builds FragmentBaseEmptyStateBindingImpl. The literals differ, so at
      // most one test passes, and the order of the checks does not change the result.
      case  LAYOUT_FRAGMENTBASEEMPTYSTATE: {
        if ("layout-land/fragment_base_empty_state_0".equals(tag)) {
          return new FragmentBaseEmptyStateBindingLandImpl(component, view);
        }
        if ("layout/fragment_base_empty_state_0".equals(tag)) {
          return new FragmentBaseEmptyStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_empty_state is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDOCTORLIST: {
        if ("layout/fragment_doctor_list_0".equals(tag)) {
          return new FragmentDoctorListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_doctor_list is invalid. Received: " + tag);
      }
      // Same two-variant pattern as fragment_base_empty_state, but the plain tag is tested first.
      // The result is the same either way because the two literals are distinct.
      case  LAYOUT_FRAGMENTEMPTYSTATE: {
        if ("layout/fragment_empty_state_0".equals(tag)) {
          return new FragmentEmptyStateBindingImpl(component, view);
        }
        if ("layout-land/fragment_empty_state_0".equals(tag)) {
          return new FragmentEmptyStateBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_empty_state is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREMINDERPROBLEMLIST: {
        if ("layout/fragment_reminder_problem_list_0".equals(tag)) {
          return new FragmentReminderProblemListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reminder_problem_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FULLPAGEINFOTEMPLATEFRAGMENT: {
        if ("layout/full_page_info_template_fragment_0".equals(tag)) {
          return new FullPageInfoTemplateFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for full_page_info_template_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_INITIALBOTTOMSHEETDIALOG: {
        if ("layout/initial_bottom_sheet_dialog_0".equals(tag)) {
          return new InitialBottomSheetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for initial_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_INJECTIONSITEDIALOGVIEW: {
        if ("layout/injection_site_dialog_view_0".equals(tag)) {
          return new InjectionSiteDialogViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for injection_site_dialog_view is invalid. Received: " + tag);
      }
      // This binding's constructor takes a View[] of roots, so the single root is wrapped in a
      // one-element array. The View[] overload of getDataBinder passes a longer array to the same
      // constructor.
      case  LAYOUT_INJECTIONSITEITEMVIEW: {
        if ("layout/injection_site_item_view_0".equals(tag)) {
          return new InjectionSiteItemViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for injection_site_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INJECTIONSITELABELVIEW: {
        if ("layout/injection_site_label_view_0".equals(tag)) {
          // Wrapped in a one-element array for the same reason as injection_site_item_view, since
          // this class is also reachable from the View[] overload.
          return new InjectionSiteLabelViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for injection_site_label_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INJECTIONSITETABBADGEVIEW: {
        if ("layout/injection_site_tab_badge_view_0".equals(tag)) {
          return new InjectionSiteTabBadgeViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for injection_site_tab_badge_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INJECTIONSITETABVIEW: {
        if ("layout/injection_site_tab_view_0".equals(tag)) {
          return new InjectionSiteTabViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for injection_site_tab_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INJECTIONSITETEMPLATE: {
        if ("layout/injection_site_template_0".equals(tag)) {
          return new InjectionSiteTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for injection_site_template is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTFIELDCHECKBOX: {
        if ("layout/input_field_checkbox_0".equals(tag)) {
          // Another View[] constructor; the single root becomes a one-element array, matching the
          // case for id 29 in the View[] overload.
          return new InputFieldCheckboxBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for input_field_checkbox is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTTEMPLATEFRAGMENT: {
        if ("layout/input_template_fragment_0".equals(tag)) {
          return new InputTemplateFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for input_template_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LINKCODETEMPLATE: {
        if ("layout/link_code_template_0".equals(tag)) {
          return new LinkCodeTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for link_code_template is invalid. Received: " + tag);
      }
      case  LAYOUT_MAESTROVERIFICATIONCODETEMPLATE: {
        if ("layout/maestro_verification_code_template_0".equals(tag)) {
          return new MaestroVerificationCodeTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for maestro_verification_code_template is invalid. Received: " + tag);
      }
      case  LAYOUT_MEDDUPLICATIONBOTTOMSHEET: {
        if ("layout/med_duplication_bottom_sheet_0".equals(tag)) {
          return new MedDuplicationBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for med_duplication_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTISELECTLISTITEM: {
        if ("layout/multi_select_list_item_0".equals(tag)) {
          return new MultiSelectListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for multi_select_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWREGSPLASH: {
        if ("layout/newreg_splash_0".equals(tag)) {
          return new NewregSplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for newreg_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_REMINDERPROBLEMITEM: {
        if ("layout/reminder_problem_item_0".equals(tag)) {
          return new ReminderProblemItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reminder_problem_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUCCESSPROJECTBOTTOMSHEET: {
        if ("layout/success_project_bottom_sheet_0".equals(tag)) {
          return new SuccessProjectBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for success_project_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEAUTOCOMPLETEFRAGMENT: {
        if ("layout/template_autocomplete_fragment_0".equals(tag)) {
          return new TemplateAutocompleteFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_autocomplete_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEAUTOCOMPLETELISTITEM: {
        if ("layout/template_autocomplete_list_item_0".equals(tag)) {
          return new TemplateAutocompleteListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_autocomplete_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATECAMERAFRAGMENT: {
        if ("layout/template_camera_fragment_0".equals(tag)) {
          return new TemplateCameraFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_camera_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATECROPIMAGEFRAGMENT: {
        if ("layout/template_crop_image_fragment_0".equals(tag)) {
          return new TemplateCropImageFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_crop_image_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEFILEUPLOADFRAGMENT: {
        if ("layout/template_file_upload_fragment_0".equals(tag)) {
          return new TemplateFileUploadFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_file_upload_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEHEADERVIEW: {
        if ("layout/template_header_view_0".equals(tag)) {
          // Built from a one-element array, as with the other four layouts that the View[]
          // overload also handles.
          return new TemplateHeaderViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for template_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEIMAGEPREVIEWFRAGMENT: {
        if ("layout/template_image_preview_fragment_0".equals(tag)) {
          return new TemplateImagePreviewFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_image_preview_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEIMAGEPREVIEWITEM: {
        if ("layout/template_image_preview_item_0".equals(tag)) {
          return new TemplateImagePreviewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_image_preview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEINTRODUCTIONFRAGMENT: {
        if ("layout/template_introduction_fragment_0".equals(tag)) {
          return new TemplateIntroductionFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_introduction_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEMULTISELECTFRAGMENT: {
        if ("layout/template_multi_select_fragment_0".equals(tag)) {
          return new TemplateMultiSelectFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_multi_select_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEWEBFRAGMENT: {
        if ("layout/template_web_fragment_0".equals(tag)) {
          return new TemplateWebFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for template_web_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_TLMODELLINEVIEW: {
        if ("layout/tl_model_line_view_0".equals(tag)) {
          // Last of the five View[] layouts. The wrapping here mirrors the case for id 49 in the
          // View[] overload.
          return new TlModelLineViewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for tl_model_line_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VERIFICATIONCODETEMPLATE: {
        if ("layout/verification_code_template_0".equals(tag)) {
          return new VerificationCodeTemplateBindingImpl(component, view);
        }
        // verification_code_template, id 50, is the final case this helper covers.
        throw new IllegalArgumentException("The tag for verification_code_template is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case. Every id from 1 to 50 has one above, so from
    // getDataBinder this runs only if the routing and the ids fall out of step.
    return null;
  }

  /**
   * Covers the bucket of internal ids 51 to 100 with the same check-then-construct pattern. Id 51
   * is the only one defined in that range, so any other value falls through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Only "layout/warning_bottom_sheet_0" yields a WarningBottomSheetBindingImpl. Any other tag
      // throws, exactly as in the first helper.
      case  LAYOUT_WARNINGBOTTOMSHEET: {
        if ("layout/warning_bottom_sheet_0".equals(tag)) {
          return new WarningBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for warning_bottom_sheet is invalid. Received: " + tag);
      }
    }
    // Returned for any internalId other than 51.
    return null;
  }

  /**
   * First maps the resource id to an internal id. An unknown id gives 0, and the method returns
   * null without reading the tag. Otherwise the root's tag must be non-null, or a RuntimeException
   * is thrown before any helper runs. The bucket (id - 1) / 50 then picks the helper: id 50 gives
   * 49 / 50 = 0, and id 51 gives 50 / 50 = 1.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Internal ids are all positive, so this test only screens out the 0 that get returns for an
    // unknown resource id.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from unrelated
      // layouts never need to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag raises a plain RuntimeException with a generic message. A tag that is
        // present but wrong gets the helpers' IllegalArgumentException, which names the layout
        // instead.
        throw new RuntimeException("view must have a tag");
      }
      // Integer division puts ids 1 to 50 in bucket 0 and ids 51 to 100 in bucket 1. An id above
      // 100 would match no case and the method would return null, so a layout numbered 101 would
      // need a third helper and a case 2 here.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned both for resource ids missing from INTERNAL_LAYOUT_ID_LOOKUP and for a bucket that
    // has no case.
    return null;
  }

  /**
   * Variant for bindings built from several root views. It returns null for a null or empty array
   * before any lookup, so views[0] below always exists. Only the five layouts whose bindings take
   * View[] have cases, and any other known layout falls out of the switch to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined. Tags on views[1] and later are not checked by this
      // method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the internal id directly, with no bucketing, because the five ids handled here
      // (24, 25, 29, 43 and 49) all fit in one switch.
      switch(localizedLayoutId) {
        case  LAYOUT_INJECTIONSITEITEMVIEW: {
          if ("layout/injection_site_item_view_0".equals(tag)) {
            // Passes the whole array to the same constructor that internalGetViewDataBinding0
            // calls with a one-element array.
            return new InjectionSiteItemViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for injection_site_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INJECTIONSITELABELVIEW: {
          if ("layout/injection_site_label_view_0".equals(tag)) {
            return new InjectionSiteLabelViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for injection_site_label_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTFIELDCHECKBOX: {
          if ("layout/input_field_checkbox_0".equals(tag)) {
            return new InputFieldCheckboxBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for input_field_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEHEADERVIEW: {
          if ("layout/template_header_view_0".equals(tag)) {
            return new TemplateHeaderViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for template_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TLMODELLINEVIEW: {
          if ("layout/tl_model_line_view_0".equals(tag)) {
            return new TlModelLineViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for tl_model_line_view is invalid. Received: " + tag);
        }
      }
    }
    // Null covers three cases: no views, a layout missing from the lookup, and a known layout that
    // is not one of the five View[] layouts.
    return null;
  }

  /**
   * Reverse of the tag check, mapping a tag string to an R.layout id. A null tag and an unknown
   * tag both return 0, the same "not handled" value the SparseIntArray lookup produces. Example:
   * "layout-land/fragment_empty_state_0" and "layout/fragment_empty_state_0" both return
   * R.layout.fragment_empty_state.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map yields an Integer. Testing it for null before returning avoids the
    // NullPointerException that auto-unboxing a missing key would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for a BR id in InnerBrLookup. Ids outside 0 to 18 get null,
   * as SparseArray.get returns for missing keys. The first call here is what triggers
   * initialization of InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of new mapper instances on every call; the capacity of 4 matches the four
   * adds. Order is the add order: the library's base adapters mapper first, then the mappers from
   * the common, onboarding and room packages. This method does not consult any of them itself.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zallavia.common.DataBinderMapperImpl());
    result.add(new com.zallavia.onboarding.DataBinderMapperImpl());
    result.add(new com.zallavia.room.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder for the id-to-name table. The JVM initializes a class on its first active use,
   * so this table is built when convertBrIdToString first reads it, not when DataBinderMapperImpl
   * is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 19 matches the 19 entries, ids 0 through 18.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Ids are consecutive from 0, and the names after "_all" are in alphabetical order. Looking
      // up any id outside 0 to 18 gives null.
      sKeys.put(0, "_all");
      sKeys.put(1, "analyticsService");
      sKeys.put(2, "appBarLayout");
      sKeys.put(3, "buttonTextRes");
      sKeys.put(4, "descriptionRes");
      sKeys.put(5, "headerModel");
      sKeys.put(6, "layoutVisibility");
      sKeys.put(7, "listener");
      sKeys.put(8, "model");
      sKeys.put(9, "onButtonClick");
      sKeys.put(10, "onNavigationClickListener");
      sKeys.put(11, "presenter");
      sKeys.put(12, "resProvider");
      sKeys.put(13, "screenKey");
      sKeys.put(14, "selectedListener");
      sKeys.put(15, "sharedViewModel");
      sKeys.put(16, "templateKey");
      sKeys.put(17, "titleRes");
      // Id 18 is the highest that convertBrIdToString can answer.
      sKeys.put(18, "viewModel");
    }
  }

  /**
   * Tag-to-resource-id table for getLayoutId, built lazily like InnerBrLookup. It holds 53
   * entries: one tag per layout, plus a second, landscape tag for both fragment_base_empty_state
   * and fragment_empty_state.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Each key is exactly the literal the helpers compare against, so every tag getDataBinder
      // accepts also resolves here. Editing a tag in one place but not the other breaks that
      // pairing.
      sKeys.put("layout/activity_add_dose_0", R.layout.activity_add_dose);
      sKeys.put("layout/activity_ask_background_location_permission_0", R.layout.activity_ask_background_location_permission);
      sKeys.put("layout/activity_edit_dose_0", R.layout.activity_edit_dose);
      sKeys.put("layout/activity_enter_passcode_0", R.layout.activity_enter_passcode);
      sKeys.put("layout/activity_leaflet_0", R.layout.activity_leaflet);
      sKeys.put("layout/activity_set_passcode_0", R.layout.activity_set_passcode);
      sKeys.put("layout/activity_template_flow_load_0", R.layout.activity_template_flow_load);
      sKeys.put("layout/add_med_bottom_sheet_dialog_0", R.layout.add_med_bottom_sheet_dialog);
      sKeys.put("layout/add_med_screen_custom_strength_0", R.layout.add_med_screen_custom_strength);
      sKeys.put("layout/add_med_screen_name_0", R.layout.add_med_screen_name);
      sKeys.put("layout/all_done_bottom_sheet_dialog_0", R.layout.all_done_bottom_sheet_dialog);
      sKeys.put("layout/appearance_color_item_0", R.layout.appearance_color_item);
      sKeys.put("layout/appearance_picker_view_0", R.layout.appearance_picker_view);
      sKeys.put("layout/appearance_shape_item_0", R.layout.appearance_shape_item);
      sKeys.put("layout/appointment_screen_new_0", R.layout.appointment_screen_new);
      sKeys.put("layout/fragment_add_med_0", R.layout.fragment_add_med);
      // Both orientation tags map to the same R.layout value, so getLayoutId cannot tell them
      // apart. Only getDataBinder picks the landscape binding class, and it does so from the tag.
      sKeys.put("layout-land/fragment_base_empty_state_0", R.layout.fragment_base_empty_state);
      sKeys.put("layout/fragment_base_empty_state_0", R.layout.fragment_base_empty_state);
      sKeys.put("layout/fragment_doctor_list_0", R.layout.fragment_doctor_list);
      sKeys.put("layout/fragment_empty_state_0", R.layout.fragment_empty_state);
      // Same pairing for fragment_empty_state: two tags, one resource id.
      sKeys.put("layout-land/fragment_empty_state_0", R.layout.fragment_empty_state);
      sKeys.put("layout/fragment_reminder_problem_list_0", R.layout.fragment_reminder_problem_list);
      sKeys.put("layout/full_page_info_template_fragment_0", R.layout.full_page_info_template_fragment);
      sKeys.put("layout/initial_bottom_sheet_dialog_0", R.layout.initial_bottom_sheet_dialog);
      sKeys.put("layout/injection_site_dialog_view_0", R.layout.injection_site_dialog_view);
      // Layouts with View[] bindings use the same tag in both getDataBinder overloads, so a single
      // entry serves either path.
      sKeys.put("layout/injection_site_item_view_0", R.layout.injection_site_item_view);
      sKeys.put("layout/injection_site_label_view_0", R.layout.injection_site_label_view);
      sKeys.put("layout/injection_site_tab_badge_view_0", R.layout.injection_site_tab_badge_view);
      sKeys.put("layout/injection_site_tab_view_0", R.layout.injection_site_tab_view);
      sKeys.put("layout/injection_site_template_0", R.layout.injection_site_template);
      sKeys.put("layout/input_field_checkbox_0", R.layout.input_field_checkbox);
      sKeys.put("layout/input_template_fragment_0", R.layout.input_template_fragment);
      sKeys.put("layout/link_code_template_0", R.layout.link_code_template);
      sKeys.put("layout/maestro_verification_code_template_0", R.layout.maestro_verification_code_template);
      sKeys.put("layout/med_duplication_bottom_sheet_0", R.layout.med_duplication_bottom_sheet);
      sKeys.put("layout/multi_select_list_item_0", R.layout.multi_select_list_item);
      sKeys.put("layout/newreg_splash_0", R.layout.newreg_splash);
      sKeys.put("layout/reminder_problem_item_0", R.layout.reminder_problem_item);
      sKeys.put("layout/success_project_bottom_sheet_0", R.layout.success_project_bottom_sheet);
      sKeys.put("layout/template_autocomplete_fragment_0", R.layout.template_autocomplete_fragment);
      sKeys.put("layout/template_autocomplete_list_item_0", R.layout.template_autocomplete_list_item);
      sKeys.put("layout/template_camera_fragment_0", R.layout.template_camera_fragment);
      sKeys.put("layout/template_crop_image_fragment_0", R.layout.template_crop_image_fragment);
      sKeys.put("layout/template_file_upload_fragment_0", R.layout.template_file_upload_fragment);
      sKeys.put("layout/template_header_view_0", R.layout.template_header_view);
      sKeys.put("layout/template_image_preview_fragment_0", R.layout.template_image_preview_fragment);
      sKeys.put("layout/template_image_preview_item_0", R.layout.template_image_preview_item);
      sKeys.put("layout/template_introduction_fragment_0", R.layout.template_introduction_fragment);
      sKeys.put("layout/template_multi_select_fragment_0", R.layout.template_multi_select_fragment);
      sKeys.put("layout/template_web_fragment_0", R.layout.template_web_fragment);
      sKeys.put("layout/tl_model_line_view_0", R.layout.tl_model_line_view);
      sKeys.put("layout/verification_code_template_0", R.layout.verification_code_template);
      // Last of the 53 entries. Its resource id maps to internal id 51 in
      // INTERNAL_LAYOUT_ID_LOOKUP, which is resolved through the second helper.
      sKeys.put("layout/warning_bottom_sheet_0", R.layout.warning_bottom_sheet);
    }
  }
}
