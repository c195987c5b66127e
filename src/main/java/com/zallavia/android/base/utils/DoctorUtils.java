/*
 * Picks doctor avatars and translates phone types. A doctor's photo URL is loaded with Glide when
 * present, with a bundled avatar as placeholder, or the bundled avatar is shown directly. Phone
 * types are mapped both ways between stored keys and localized labels.
 */
package com.zallavia.android.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Doctor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DoctorUtils {


    /**
     * Any name not in Config.doctorAvatarResources, including null, falls back to "man_doctor", so
     * the avatar lookups always get a listed name.
     */
    public static String getImageName(String imgName) {
        if (Arrays.asList(Config.doctorAvatarResources).contains(imgName)) {
            return imgName;
        }
        return "man_doctor";
    }

    public static void loadImgInto(Doctor doc, Context ctx, final RoundedImageView imageView) {
        // An empty or null photo URL skips Glide and shows the local avatar. Otherwise the local
        // avatar is shown as placeholder until the remote image loads.
        if (!TextUtils.isEmpty(doc.getPhotoUrl())) {
            Glide.with(ctx)
                    .load(doc.getPhotoUrl())
                    .placeholder(UIHelper.getAvatarResource(getImageName(doc.getImageName()), ctx))
                    .into(imageView);
        } else {
            // Default image
            imageView.setImageDrawable(UIHelper
                    .getAvatarDrawable(getImageName(doc.getImageName()), ctx));
        }
    }

    /**
     * Builds the key-to-label map on each call, so labels follow the current locale. Any key other
     * than the four listed returns null.
     */
    public static String getDisplayType(Context ctx, String phoneType) {
        Map<String, String> typeToLabelMap = new HashMap<String, String>() {{
            put("Mobile", ctx.getString(R.string.doctor_phone_type_mobile));
            put("Office", ctx.getString(R.string.doctor_phone_type_office));
            put("Emergency", ctx.getString(R.string.doctor_phone_type_emergency));
            put("Fax", ctx.getString(R.string.doctor_phone_type_fax));
        }};

        return typeToLabelMap.get(phoneType);
    }

    /**
     * The reverse of getDisplayType: a localized label maps back to its stored key, and an unknown
     * label returns null.
     */
    public static String getTypeFromDisplay(Context ctx, String displayType) {
        Map<String, String> labelToTypeMap = new HashMap<String, String>() {{
            put(ctx.getString(R.string.doctor_phone_type_mobile), "Mobile");
            put(ctx.getString(R.string.doctor_phone_type_office), "Office");
            put(ctx.getString(R.string.doctor_phone_type_emergency), "Emergency");
            put(ctx.getString(R.string.doctor_phone_type_fax), "Fax");
        }};

        return labelToTypeMap.get(displayType);

    }
}
