/*
 * Builds the intent that opens WizardActivity in group-edit mode, with a schedule group prefilled
 * from a mosquito repellent entry, after first clearing the "zika" preference.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.utils.GroupUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.utils.DataObjectsHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Encapsulates funnels for various Branch.io campaigns. If you add a new campain, add a method for it here.
 */

public class BranchIoCampaignHelper {

    public static Intent getWizardActivityWithZikaIntent(Context ctx) {
        //Clears the zika preference.
        Config.deletePref("zika", ctx);

        Intent intent = new Intent(ctx, WizardActivity.class);

        MyApplication app = (MyApplication) ctx.getApplicationContext();
        // The group starts from defaults for the application's default user and the saved morning
        // start hour.
        ScheduleGroup form = DataObjectsHelper.setScheduleGroupDefaults(app.getDefaultUser(), ctx, null, 30, Config.loadMorningStartHourPref(ctx));
        ArrayList<PreDefinedMedBase> medList;
        // The lookup name follows the default locale's language: Portuguese for "pt", Spanish for
        // "es", and English for any other language.
        if(Locale.getDefault().getLanguage().equals("pt")){
            medList = PreDefinedMedBase.interceptMedName(ctx, "repelente de mosquito");
        }else if(Locale.getDefault().getLanguage().equals("es")){
            medList = PreDefinedMedBase.interceptMedName(ctx, "repelente contra mosquitos");
        }else {
            medList = PreDefinedMedBase.interceptMedName(ctx, "Mosquito Repellent");
        }
        // A null or empty result leaves the default group unchanged. Otherwise only the first
        // match fills the group.
        if (medList != null && !medList.isEmpty()) {
            PreDefinedMedBase med = medList.get(0);
            GroupUtils.setGroupFromPreDefinedMedBase(form, med, ctx);
        }

        // The action and extra keys are plain strings, so the receiving activity must read them
        // with the same values.
        intent.setAction("ACTION_EDIT_GROUP");
        intent.putExtra("EXTRA_IS_PREDEFINED_GROUP", true);
        intent.putExtra("EXTRA_GROUP", form);
        intent.putExtra("EXTRA_SOURCE_FROM", "Zika branch link");
        return intent;
    }

}
