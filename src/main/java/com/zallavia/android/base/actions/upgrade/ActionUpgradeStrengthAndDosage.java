/*
 * Migrates legacy schedule groups and their items, which store a numeric unit type plus a dose or
 * quantity, into the newer dosage and strength fields. For each default or internal user, start
 * picks groups where a type or dose is set but both the dosage value and the medicine strength are
 * empty. It rewrites the medicine strength and group dosage, saves the group and may upload it,
 * and then converts the group's active items using the group's updated values as defaults. Legacy
 * numbers map through LegacyUnit, whose lower-cased name is then looked up as a StrengthUnit or
 * DosageUnit key. Completion is recorded in preferences once every user has been processed.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.UpdateGroupResponseHandler;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.enums.LegacyUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.db.base.dao.MedicineDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ActionUpgradeStrengthAndDosage extends BaseAction implements Serializable {
    private static final String TAG = ActionUpgradeStrengthAndDosage.class.getSimpleName();
    /**
     * The DAOs are fetched once when the class loads, so the application component must be ready
     * before this class is first used.
     */
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static ScheduleItemDao itemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    private static MedicineDao medicineDao = MyApplication.sInstance.getAppComponent().getMedicineDao();

    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    // Units valid both as dosage and as strength; their dosage is left untouched
    private final List<String> sharedUnit = Arrays.asList("ml", "iu");

    public ActionUpgradeStrengthAndDosage() {
    }

    @Override
    public void start(Context context) {
        Mlog.d(TAG, "Start Upgrade Strength Dosage for all legacy Groups");
        List<User> users = userDao.getDefaultAndInternalUsers();
        // Returning here skips the preference writes at the end, so the migration is not marked
        // finished when there are no users.
        if (users == null || users.isEmpty()) {
            Mlog.d(TAG, "No users, cancel upgrade");
            return;
        }


        for (User user : users) {
            Mlog.d(TAG, "Start Upgrade Groups for user: " + user.getId());
            List<ScheduleGroup> groups = scheduleGroupDao.getAllUserGroups(user);
            if (groups != null && !groups.isEmpty()) {
                for (ScheduleGroup legacyScheduleGroup : groups) {
                    Mlog.d(TAG, "Start Upgrade Group: ");
                    // The medicine is dereferenced by isLegacy and by the strength handlers, so
                    // groups without one are skipped before either runs.
                    if (legacyScheduleGroup.getMedicine() == null) {
                        Mlog.d(TAG, "Group: has no medicine stop upgrade!");
                        continue;
                    }
                    if (!isLegacy(legacyScheduleGroup.getType(), legacyScheduleGroup.getDose(), legacyScheduleGroup.getDosageValue(), legacyScheduleGroup.getMedicine().getStrengthValue())) {
                        Mlog.d(TAG, "Group: " + legacyScheduleGroup.getServerId() + " is not legacy, type -> dose: {" + legacyScheduleGroup.getType() + " -> " + legacyScheduleGroup.getDose() + "}");
                        continue;
                    }

                    // Each detected legacy group is reported as a non-fatal Crashlytics event
                    // carrying the group's string form; the exception is never thrown.
                    FirebaseCrashlytics.getInstance().recordException(new LegacyDosageDetectedException(legacyScheduleGroup.toString()));
                    LegacyUnit legacyUnit = getLegacyUnitFromNumber(legacyScheduleGroup.getType());
                    // Strength is converted before dosage and before the save, because both edit
                    // the group in place and updateGroup also persists the medicine.
                    handleMedicineStrength(legacyScheduleGroup, legacyUnit);
                    handleGroupDosage(legacyScheduleGroup, legacyUnit);

                    try {
                        updateGroup(legacyScheduleGroup);
                    } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                        Mlog.e(TAG, e.getMessage(), e);
                        continue;
                    }


                    List<ScheduleItem> legacyGroupItems = itemDao.getActiveItemsByGroupId(legacyScheduleGroup.getId());

                    // These are read after handleMedicineStrength, so the defaults carry the
                    // strength just derived from the group dose. Both stay null when the group has
                    // no metadata or the medicine field is empty.
                    String groupStrengthUnit = legacyScheduleGroup.getMetadata() != null && !isEmpty(legacyScheduleGroup.getMedicine().getStrengthUnit()) ? legacyScheduleGroup.getMedicine().getStrengthUnit() : null;
                    String groupStrengthValue = legacyScheduleGroup.getMetadata() != null && !isEmpty(legacyScheduleGroup.getMedicine().getStrengthValue()) ? legacyScheduleGroup.getMedicine().getStrengthValue() : null;
                    if (legacyGroupItems == null || legacyGroupItems.isEmpty()) {
                        Mlog.d(TAG, " Group: " + legacyScheduleGroup.getServerId() + " has no items!");
                        continue;
                    }


                    for (ScheduleItem legacyScheduleItem : legacyGroupItems) {
                        // Items with a negative dose type are not converted, but they are still
                        // passed to updateItems with the rest.
                        if (legacyScheduleItem.getDoseType() < 0) {
                            Mlog.d(TAG, " not valid dose type:" + legacyScheduleItem.getDoseType());
                            continue;
                        }
                        LegacyUnit legacyStrengthUnit = getLegacyUnitFromNumber(legacyScheduleItem.getDoseType());
                        handleItemStrength(legacyScheduleItem, legacyStrengthUnit, groupStrengthUnit, groupStrengthValue);
                        // The group's dosage unit, which handleGroupDosage may have just set, is
                        // the fallback when the item's legacy unit has no DosageUnit match.
                        handleItemDosage(legacyScheduleItem, legacyStrengthUnit, legacyScheduleGroup.getDosageUnit());
                    }
                    updateItems(user, legacyGroupItems);
                }
            } else {
                Mlog.d(TAG, "User has no Groups, cancel upgrade");
            }
        }

        // This is set after all users are processed, including when saving individual groups
        // failed above.
        Config.saveBooleanPref("PREF_KEY_DID_FINISH_GROUP_DOSAGE_STRENGTH_MIGRATION", true, context);
        Config.deletePref("PREF_KEY_SHOULD_DO_GROUP_DOSAGE_STRENGTH_MIGRATION", context);

    }

    /**
     * Returns whatever LegacyUnit.findByNumber yields. Every handler below accepts null: strength
     * handlers return early, and handleItemDosage falls back to the group's unit.
     */
    public LegacyUnit getLegacyUnitFromNumber(int legacyUnitAsLong) {
        return LegacyUnit.Companion.findByNumber(legacyUnitAsLong);
    }

    /**
     * Items are saved locally first. Only the device owner's items are uploaded, and upload
     * failures are logged without undoing the local save.
     */
    private void updateItems(User user, List<ScheduleItem> legacyGroupItems) {
        itemDao.updateScheduleItems(legacyGroupItems);
        if (user.isMine()) {
            try {
                NetworkHelper.sendUploadItems(legacyGroupItems);
            } catch (Exception e) {
                Mlog.e(TAG, "Error on sendUploadItems", e);
            }
        }
    }

    /**
     * Saves the group and its medicine locally. For the device owner's groups it then enqueues a
     * server update keyed by the user's server id and the group UUID. Upload errors are logged and
     * do not reach the caller, so a failed upload still lets start go on to the items.
     */
    private void updateGroup(ScheduleGroup group) throws ScheduleGroupDao.GroupUpdateFailedException {

        scheduleGroupDao.updateScheduleGroup(group, true);
        medicineDao.updateMedicine(group.getMedicine());
        if (group.getUser().isMine()) {
            ScheduleGroupDto groupDto = ScheduleGroupConverter.toDto(group);
            try {
                ZallaviaResources.getInstance().groupResource()
                        .updateGroup(group.getUser().getServerId(), groupDto, groupDto.getGroupUuid())
                        .enqueue(UpdateGroupResponseHandler.class);
            } catch (Exception e) {
                Mlog.e(TAG, "Error uploading updated group to server", e);
            }
        }


    }

    /**
     * Quantity is copied into the dosage value first. With no DosageUnit match, the group's unit
     * is used and the quantity stays. With a match, a positive dose value overrides the quantity.
     * Example: quantity 2 and dose value 500 with a matching unit give dosage value 500.
     */
    public void handleItemDosage(ScheduleItem item, LegacyUnit legacyUnit, String defaultDosageUnit) {
        if (isSharedUnit(legacyUnit)) return;
        if (item.getQuantity() > 0) {
            item.setDosageValue(item.getQuantity());
        }
        DosageUnit updatedDosageUnit = getDosageUnitFromLegacyUnit(legacyUnit);
        if (updatedDosageUnit == null) {
            item.setDosageUnit(defaultDosageUnit);
            return;
        }
        item.setDosageUnit(updatedDosageUnit.name().toLowerCase(Locale.ROOT));

        if (item.getDoseValue() > 0) {
            item.setDosageValue(item.getDoseValue());
        }
    }


    /**
     * A positive item dose value becomes the strength value in the matched unit, and any
     * still-empty unit or value is then filled from the group defaults. With no StrengthUnit match
     * the method returns before the defaults are applied, so such items keep their previous
     * strength fields.
     */
    public void handleItemStrength(ScheduleItem item, LegacyUnit legacyUnit, String defaultStrengthUnit, String defaultStrengthValue) {
        StrengthUnit updatedStrength = getStrengthUnitFromLegacyUnit(legacyUnit);
        if (updatedStrength == null) return;

        if (item.getDoseValue() > 0) {
            item.setStrengthUnit(updatedStrength.name().toLowerCase(Locale.ROOT));
            item.setStrengthValue(String.valueOf(item.getDoseValue()));
        }

        if (isEmpty(item.getStrengthUnit()))
            item.setStrengthUnit(defaultStrengthUnit);

        if (isEmpty(item.getStrengthValue()))
            item.setStrengthValue(defaultStrengthValue);

    }

    /**
     * For non-shared units, the dosage value always becomes the group's quantity string, and a
     * group that already has a dosage unit stops there. Otherwise the unit comes from the legacy
     * unit, and a positive dose replaces the quantity-based value only when that value is
     * non-empty.
     */
    public void handleGroupDosage(ScheduleGroup group, LegacyUnit legacyUnit) {
        if (isSharedUnit(legacyUnit)) return;

        group.setDosageValue(group.getQuantityString());
        if (!isEmpty(group.getDosageUnit())) return;
        DosageUnit updatedDosageUnit = getDosageUnitFromLegacyUnit(legacyUnit);
        if (updatedDosageUnit == null) return;
        group.setDosageUnit(updatedDosageUnit.name().toLowerCase(Locale.ROOT));

        if (group.getDose() > 0 && !isEmpty(group.getDosageValue())) {
            group.setDosageValue(String.valueOf(group.getDose()));
        }
    }

    /**
     * The group dose becomes the medicine strength only when it is positive; a zero dose leaves
     * the medicine untouched even if a unit matches.
     */
    public void handleMedicineStrength(ScheduleGroup group, LegacyUnit legacyUnit) {
        StrengthUnit updatedStrengthUnit = getStrengthUnitFromLegacyUnit(legacyUnit);
        if (updatedStrengthUnit == null) return;

        if (group.getDose() > 0) {
            group.getMedicine().setStrengthValue(String.valueOf(group.getDose()));
            group.getMedicine().setStrengthUnit(updatedStrengthUnit.name().toLowerCase(Locale.ROOT));
        }
    }

    // Legacy: old dose type or dose is set, but neither dosage value nor strength value is
    public boolean isLegacy(int scheduleDoseType, float scheduleDose, String scheduleDosageValue, String medicineStrengthValue) {
        // Example: type 3, dose 0, an empty dosage value and a null strength count as legacy. A
        // non-empty dosage value, a non-empty strength value, or type and dose both zero do not.
        return ((scheduleDoseType > 0 || scheduleDose > 0) && isEmpty(scheduleDosageValue) && isEmpty(medicineStrengthValue));
    }

    /**
     * Legacy and new enums are matched by lower-cased constant name, so a LegacyUnit converts only
     * if a StrengthUnit has the same key; callers treat null as no match.
     */
    public StrengthUnit getStrengthUnitFromLegacyUnit(LegacyUnit legacyStrengthUnit) {
        if (legacyStrengthUnit == null) return null;
        return StrengthUnit.Companion.findByKey(legacyStrengthUnit.name().toLowerCase(Locale.ROOT));
    }

    public DosageUnit getDosageUnitFromLegacyUnit(LegacyUnit legacyDosageUnit) {
        if (legacyDosageUnit == null) return null;
        return DosageUnit.Companion.findByKey(legacyDosageUnit.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Names are compared lower-cased against sharedUnit. Matching units skip both dosage handlers
     * and are converted only through the strength handlers.
     */
    public boolean isSharedUnit(LegacyUnit legacyUnit) {
        return legacyUnit != null && sharedUnit.contains(legacyUnit.name().toLowerCase(Locale.ROOT));
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    static class LegacyDosageDetectedException extends Exception {
        public LegacyDosageDetectedException(String message) {
            super(message);
        }

    }
}
