/*
 * Builds display text for scheduled medicines and classifies schedule groups by tag, name or
 * project state. Name, strength and dosage strings are assembled from ScheduleItem and
 * ScheduleGroup fields plus localized resources. createDosageAndFoodInstructionText combines
 * either the tag-specific injection text or the generic dose text with the food instructions. The
 * is* predicates delegate to ProjectPolicy tag checks, co-branding state and the country setting.
 * Every member is static and no state is kept.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.policy.project.ProjectPolicy;

import java.util.Locale;

public class MedHelper {
    /**
     * Short medicine names kept as constants for callers.
     */
    public static final String SHORT_MAYZENT_NAME  = "MAYZENT";
    public static final String SHORT_COSENTYX_NAME = "COSENTYX";
    public static final String SHORT_TECFIDERA_NAME = "tecfidera";
    public static final String SHORT_DUPIXENT_NAME = "dupixent";
    public static final String SHORT_KESIMPTA_NAME = "kesimpta";

    public static final String ONCLEGEN_NAME = "ONCLEGEN";


    /**
     * Defaults to the medicine name. Only items whose isNuvaRingItem() is true and whose item type
     * is 2 or 3 get the insert or remove title, which wraps that name. Any other type keeps the
     * plain name.
     */
    public static String createMedicineName(ScheduleItem item, Context context) {
        String medName = item.getGroup().getMedicine().getName();
        if (item.isNuvaRingItem()) {
            // item type 2 = insert, 3 = remove
            switch (item.getItemType()) {
                case 2:
                    medName = context.getString(R.string.title_nuvaring_insert, item.getGroup().getMedicine().getName());
                    break;

                case 3:
                    medName = context.getString(R.string.title_nuvaring_remove, item.getGroup().getMedicine().getName());
                    break;
            }
        }
        return medName;
    }


    /**
     * All four conditions must hold: country is US, the lower-cased medicine name contains the
     * checked text, the user is not connected to a program, and the project code is not the
     * opt-out code.
     */
    public static boolean isPradaxaMode(ScheduleGroup sg, Context context) {
        return CountryPropertiesHelper.isCountry(context, "US")
                && sg.getMedicine().getName().toLowerCase().contains("pradaxa")
                && !ProjectCoBrandingManager.getInstance().isConnectedToProgram()
                && !"PRADAXA_US_OPTOUT".equalsIgnoreCase(ProjectCoBrandingManager.getInstance().getProjectCode());
    }


    /**
     * The comparison ignores case, and a null tag gives false.
     */
    public static boolean isTakedaMed(ScheduleGroup scheduleGroup) {
        return "ninlaro".equalsIgnoreCase(scheduleGroup.getTag());
    }


    /**
     * Both unit and value must be non-empty, otherwise "" is returned. For example, value "20"
     * with an mg unit gives "20 " followed by the localized unit text.
     */
    public static String createItemStrengthText(ScheduleItem item, Context context) {
        String strength = "";
        if (!TextUtils.isEmpty(item.getStrengthUnit()) && !TextUtils.isEmpty(item.getStrengthValue())) {
            String strengthUnitText = StrengthUnit.getText(context, item.getStrengthUnit());
            strength = item.getStrengthValue() + " " + strengthUnitText;
        }
        return strength;
    }


    public static String createGroupStrengthText(ScheduleGroup sg, Context context) {
        String strength = "";
        if (!TextUtils.isEmpty(sg.getMedicine().getStrengthUnit()) && !TextUtils.isEmpty(sg.getMedicine().getStrengthValue())) {
            String strengthUnitText = StrengthUnit.getText(context, sg.getMedicine().getStrengthUnit());
            strength = sg.getMedicine().getStrengthValue() + " " + strengthUnitText;
        }
        return strength;
    }

    /**
     * With a strength, the result is the cleaned name followed by " (20 mg)". Without one, it is
     * the name alone.
     */
    public static String createGroupNameAndStrengthText(Context context, ScheduleGroup sg) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringHelper.replaceRegisteredSign(sg.getMedicine().getName()));

        String strength = createGroupStrengthText(sg, context);
        if (!TextUtils.isEmpty(strength)) {
            sb.append(" (");
            sb.append(strength);
            sb.append(')');
        }
        return sb.toString();
    }


    /**
     * Builds the dosage and food instruction text for the item.
     */
    public static String createDosageAndFoodInstructionText(Context context, ScheduleItem scheduleItem) {
        StringBuilder sb = new StringBuilder();

        // The tag-specific text replaces the generic dose text only when it is non-null. A tagged
        // group with an empty unit or a non-positive dose falls back to the generic text.
        String cosentyxMedData = null;
        if (isCosentyxMed(scheduleItem.getGroup())) {
            cosentyxMedData = generateCosentyxMedData(context, scheduleItem.getGroup(), scheduleItem.getDosageValue(), scheduleItem.getDosageUnit());
            sb.append(cosentyxMedData);
        }

        if (cosentyxMedData == null) {
            String dosageValueAndUnitText = createItemDosageText(context, scheduleItem);
            if (!TextUtils.isEmpty(dosageValueAndUnitText )) {
                String instructionTemplateStr;
                // For Dose :
                // English - lowercase first letter "Take dose of 2"
                // Spanish - uppercase first letter "Tomar dosis de 2"
                if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
                    dosageValueAndUnitText = dosageValueAndUnitText.toLowerCase();
                }
                instructionTemplateStr= context.getResources().getString(R.string.take_dose_quant,
                        dosageValueAndUnitText);
                // The leading ", " and trailing space let the food instruction text follow
                // directly.
                sb.append(", ");
                sb.append(instructionTemplateStr);
                sb.append(' ');
            }
        }

        //check if empty stomach required to show, skip if not
        if (scheduleItem.getGroup().getFoodInstructions() != 3) {
            sb.append(StringHelperOld.instructions2String(scheduleItem.getGroup().getFoodInstructions(), context));
        }

        return sb.toString();
    }



    public static String createItemDosageText(Context context, ScheduleItem scheduleItem) {
        // A zero or negative dose gives "", which callers treat as having no dose text.
        if (scheduleItem.getDosageValue() <= 0) {
            return "";
        } else {
            String dosageValueAndUnitText = StringHelper.stringOf(scheduleItem.getDosageValue());
            String dosageUnitText = DosageUnit.getText(context, scheduleItem.getDosageUnit());

            dosageValueAndUnitText += ' ';
            dosageValueAndUnitText += dosageUnitText;
            return dosageValueAndUnitText;
        }
    }

    @Nullable
    public static String generateCosentyxMedData(Context context, ScheduleGroup scheduleGroup, float dosageValue, String dosageUnit) {
        // Returning null tells the caller to use the generic dose text instead.
        if (TextUtils.isEmpty(dosageUnit) || dosageValue <= 0) {
            return null;
        }

        String dosageUnitText = getCosentyxDosageUnitText(context, dosageValue, dosageUnit);
        String injectName = context.getString(R.string.inject);

        // 150 is used when the stored strength is missing or not an integer, because parseInt
        // throws and the error is logged. For example, a dose of 2 at strength 150 shows 300 mg
        // and "(2 …)". With a dose of 1.5, 225 mg is shown with a count of 1, because both values
        // are truncated to int.
        int strengthValue = 150;
        try {
            strengthValue = Integer.parseInt(scheduleGroup.getMedicine().getStrengthValue());
        } catch (Exception e){
            Mlog.e("MedHelper", String.valueOf(e.getMessage()), e);
        }

        int doseMg = (int)(dosageValue * strengthValue);
        return injectName + " " + doseMg + " " + StrengthUnit.getText(context, StrengthUnit.MG.getKey()) + " ("+ ((int) dosageValue) +" "+ dosageUnitText + ")";
    }


    @NonNull
    public static String getCosentyxDosageUnitText(Context context, float dosageValue, String dosageUnit) {
        String dosageUnitText;
        if (DosageUnit.SENSOREADY_PEN.getKey().equals(dosageUnit)) {
            // Plural applies only when dosageValue > 1, so 1.0 and 0.5 use the singular. Any unit
            // other than the pen key is treated as a syringe.
            int sensoReadyPen = dosageValue > 1? R.string.sensoready_pen_plural:R.string.sensoready_pen_single;
            dosageUnitText = context.getString(sensoReadyPen);

        } else {
            int preFilledSyringe = dosageValue > 1?R.string.pre_filled_syringe_plural: R.string.pre_filled_syringe_single;
            dosageUnitText = context.getString(preFilledSyringe);
        }
        return dosageUnitText;
    }


    /**
     * Each of these predicates passes the group's tag to the matching ProjectPolicy object.
     */
    public static boolean isCosentyxMed(ScheduleGroup scheduleGroup){
        return ProjectPolicy.Cosentyx.INSTANCE.hasScheduleGroupTag(scheduleGroup.getTag());
    }
    public static boolean isMayzentMed(ScheduleGroup scheduleGroup){
        return ProjectPolicy.Mayzent.INSTANCE.hasScheduleGroupTag(scheduleGroup.getTag());
    }
    public static boolean isImbruvicaMed(ScheduleGroup scheduleGroup){
        return ProjectPolicy.Imbruvica.INSTANCE.hasScheduleGroupTag(scheduleGroup.getTag());
    }
    public static boolean isTecfideraMed(ScheduleGroup scheduleGroup){
        return ProjectPolicy.Tecfidera.INSTANCE.hasScheduleGroupTag(scheduleGroup.getTag());
    }
    public static boolean isDupixent(ScheduleGroup scheduleGroup){
        return ProjectPolicy.Dupixent.INSTANCE.hasScheduleGroupTag(scheduleGroup.getTag());
    }

    public static boolean isImbruvicaProjectMed(ScheduleGroup scheduleGroup) {
        // The null check runs first so contains is never called on a null tag. Tags containing
        // "NOT_PROJECT" are excluded even when the policy matches.
        return scheduleGroup.getTag() != null && MedHelper.isImbruvicaMed(scheduleGroup) && !scheduleGroup.getTag().contains("NOT_PROJECT");
    }

}
