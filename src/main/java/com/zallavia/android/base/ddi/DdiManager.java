/*
 * Static helpers for the drug-interaction feature. They cover a gate on user country and
 * co-branding, conversion of names and ranks to DdiSeverity, lifestyle icon lookup, and starting
 * interaction checks. addMedsInteractionsFeedCardsIfNeeded walks each default and internal user
 * and, for every schedule group whose external id MesPolicyManager accepts, calls
 * addMedInteractionsFeedCardIfNeeded. That method re-queries the same user's valid groups, drops
 * the target, and starts one ActionDdiInteractions comparing the target medicine's external id
 * with the rest. The static name-to-icon table is the only state kept.
 */
package com.zallavia.android.base.ddi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallavia.android.base.actions.ActionDdiInteractions;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DdiManager {

    /**
     * Keys must match the interaction name exactly, including case. For example, "food high in
     * calcium" and "Calcium-containing foods" are separate entries that happen to map to the same
     * icon.
     */
    private static final Map<String, Integer> sLifestyleInteractionToIconMap = new HashMap<>();

    static {
        sLifestyleInteractionToIconMap.put("Tyramine-containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Calcium-containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Vitamin K-containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods with high protein content", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods high in sodium", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Enteral Feedings", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("High Fat Foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Food", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods that alkalinize urine", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("High Fiber Foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods High in Iron", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods containing licorice", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Acidic food", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods containing quinine", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods high in potassium", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Tyrosine containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Phenylalanine-containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Psoralen-containing foods", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods containing theobromine", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods that acidify the urine", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Foods containing olestra", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("food high in calcium", R.drawable.ic_interactions_food);
        sLifestyleInteractionToIconMap.put("Grapefruit juice", R.drawable.ic_interactions_grapefruit);
        sLifestyleInteractionToIconMap.put("Alcohol", R.drawable.ic_interactions_alcohol);
        sLifestyleInteractionToIconMap.put("Smoking", R.drawable.ic_interactions_smoking_tobacco);
        sLifestyleInteractionToIconMap.put("Tobacco", R.drawable.ic_interactions_smoking_tobacco);
        sLifestyleInteractionToIconMap.put("Milk Containing Products", R.drawable.ic_interactions_milk);
        sLifestyleInteractionToIconMap.put("Caffeine-containing Foods/Beverages", R.drawable.ic_interactions_caffeine);
        sLifestyleInteractionToIconMap.put("Cranberry-containing Foods/Beverages", R.drawable.ic_interactions_cranberry);
        sLifestyleInteractionToIconMap.put("Marijuana", R.drawable.ic_interactions_marijuana);
        sLifestyleInteractionToIconMap.put("Chamomile-containing Beverages", R.drawable.ic_interactions_chamomile);
    }

    /**
     * The country comparison ignores case. Because && short-circuits, the co-branding setting is
     * only consulted when the country is US.
     */
    public static boolean isEnabled(Context context) {
        return "US".equalsIgnoreCase(CountryPropertiesHelper.getUserCountry(context)) && ProjectCoBrandingManager.getInstance().showDdi();
    }

    /**
     * The string must be an exact constant name, such as "MAJOR". Any other text, such as "Major",
     * makes Enum.valueOf throw IllegalArgumentException, and null throws NullPointerException.
     */
    public static DdiSeverity getSeverity(String severityStr) {
        return DdiSeverity.valueOf(severityStr);
    }

    public static DdiSeverity getSeverity(int rank) {
        // These ranks match the rank values stored in DdiSeverity, with 1 the most severe; any
        // value outside 1 to 4 throws.
        switch (rank) {
            case 1:
                return DdiSeverity.SEVERE;
            case 2:
                return DdiSeverity.MAJOR;
            case 3:
                return DdiSeverity.MODERATE;
            case 4:
                return DdiSeverity.MINOR;
            default:
                throw new IllegalArgumentException("Severity ranking must be between 1 - 4");
        }
    }

    public static int getLifestyleIcon(@NonNull String name) {
        // The Integer from the map is unboxed, so a name with no entry (for example "alcohol" in
        // lowercase) throws NullPointerException rather than returning a default.
        return sLifestyleInteractionToIconMap.get(name);
    }

    private static List<ScheduleGroup> getAllValidExIdGroups(User user) {
        // Fetches the user's schedule groups that are not deleted, then keeps only those whose
        // external id passes the medication-interaction policy check.
        List<ScheduleGroup> list = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllNotDeletedUserGroups(user);
        List<ScheduleGroup> validGroups = new ArrayList<>();
        // A null query result is treated as no groups, so callers always receive a list.
        if (list == null) {
            return validGroups;
        }
        for (ScheduleGroup group : list) {
            if (MesPolicyManager.INSTANCE.isExtIdValidForMedInteraction(group)) {
                validGroups.add(group);
            }
        }

        return validGroups;
    }

    public static void addMedInteractionsFeedCardIfNeeded(Context context, ScheduleGroup targetGroup) {
        User user = targetGroup.getUser();
        List<ScheduleGroup> groupsList = DdiManager.getAllValidExIdGroups(user);
        // At least two valid groups are needed: the target plus one other medicine to compare it
        // with.
        if (groupsList.size() < 2) {
            return;
        }

        for (int i = 0; i < groupsList.size(); i++) {
            // Matches by id and removes only the first match. If the target is not among the valid
            // groups, nothing is removed and every valid group is compared with it.
            if (groupsList.get(i).getId() == targetGroup.getId()) {
                // Removing while looping is fine here because the loop stops right after. Example:
                // with valid groups A, B and C and target B, medsList ends up holding the external
                // ids of A and C.
                groupsList.remove(i);
                break;
            }
        }

        List<String> medsList = new ArrayList<>();
        for (ScheduleGroup group : groupsList) {
            String medId = group.getMedicine().getExtId();
            medsList.add(medId);
        }

        String targetMedExtId = targetGroup.getMedicine().getExtId();
        // Starts one action per target group, carrying the target's medicine id, the other
        // medicines' ids, and the owning user.
        ActionDdiInteractions action = new ActionDdiInteractions(targetMedExtId, medsList, targetGroup.getUser());
        action.start(context);
    }

    public static void addMedsInteractionsFeedCardsIfNeeded(Context context) {
        List<User> users = MyApplication.sInstance.getAppComponent().getUserDao().getDefaultAndInternalUsers();
        if (users == null) {
            return;
        }

        // A user with n valid groups triggers n actions, each comparing one medicine with the
        // other n-1. For example, 3 groups give 3 actions, so every pair is checked from both
        // sides.
        for (User u : users) {
            List<ScheduleGroup> list = DdiManager.getAllValidExIdGroups(u);
            for (ScheduleGroup group : list) {
                DdiManager.addMedInteractionsFeedCardIfNeeded(context, group);
            }
        }
    }
}
