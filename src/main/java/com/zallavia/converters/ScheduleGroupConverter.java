/*
 * Converts medication schedule groups between the server DTO and the local ScheduleGroup model, in
 * both directions. fromDto fills an existing model in place. It replaces missing numbers with
 * sentinels such as -1, 0 or 1, fills in a start hour and a reminder type when they are absent,
 * and builds either cycle data or a fixed four-week pattern. It also looks up the doctor, the
 * user, the sync users and the medicine through DAOs. toDto builds a new DTO and leaves those
 * sentinel values out, so that a round trip keeps them unset on the server. The private helpers
 * split comma-separated strings and move metadata between a JSON string and a map.
 */
package com.zallavia.converters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.android.base.actions.upgrade.ActionUpgradeWrongRefillTime;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.core.scheduling.SchedulingUtils;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ScheduleGroupConverter {
    public static void fromDto(ScheduleGroupDto source, ScheduleGroup result, Context context, UserDao userDao) {
        result.setServerId(source.getId());
        result.setUuid(source.getGroupUuid());
        result.setConsumptionHoursString(StringHelperOld.serverHourToClient(source.getConsumptionHoursString()));

        String startConsumptionHourString = source.getReminderIntervalFirstHour();
        // The literal text "null" counts as absent in any letter case. The fallback takes the
        // first comma-separated consumption hour, trimmed: "a, b" gives "a". An empty hour string
        // makes convertStrToArr return null, so the start hour is then left untouched.
        if (!TextUtils.isEmpty(startConsumptionHourString) && !"null".equalsIgnoreCase(startConsumptionHourString)) {
            result.setStartConsumptionHourString(startConsumptionHourString);
        } else {
            String[] consumptionHours = convertStrToArr(result.getConsumptionHoursString());
            if (consumptionHours != null) {
                result.setStartConsumptionHourString(consumptionHours[0]);
            }
        }

        result.setReminderType(source.getReminderType());
        result.setReminderNumber(source.getReminderNumber());

        // A value of -1 in either field means unknown. If consumption hours exist, the frequency
        // type is derived with one reminder per hour, so three hours give REMINDER_TYPE_FREQUENCY
        // with number 3. With no hours, the -1 values stay.
        if (result.getReminderType() == -1  || result.getReminderNumber() == -1) {
            if (!TextUtils.isEmpty(result.getConsumptionHoursString())) {
                result.setReminderType(ScheduleGroup.REMINDER_TYPE_FREQUENCY);
                result.setReminderNumber(HoursHelper.getConsumptionHoursArrFromString(result.getConsumptionHoursString()).length);
            }
        }

        result.setDaysToTake(source.getDaysToTake());
        // A null food instruction or dose is stored as -1. toDto sends these only when they are
        // above -1, so a value that is missing on the server stays missing after a round trip.
        result.setFoodInstructions(source.getFoodInstructions() == null ? -1 : source.getFoodInstructions());
        // The same co-branding flag gates this field in toDto. When the flag is off, the model
        // keeps whatever free instructions it already had.
        if(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()){
            result.setFreeInstructions(source.getFreeInstructions());
        }
        result.setDose(source.getDose() == null ? -1f : source.getDose());

        //Status
        int statusServerCode = source.getStatus();
        // A server code that matches none of the four statuses leaves the model's previous status
        // unchanged.
        if (GroupStatus.ACTIVE.serverCode == statusServerCode) {
            result.setStatus(GroupStatus.ACTIVE);
        } else if (GroupStatus.SUSPENDED.serverCode == statusServerCode) {
            result.setStatus(GroupStatus.SUSPENDED);
        } else if (GroupStatus.DELETED.serverCode == statusServerCode) {
            result.setStatus(GroupStatus.DELETED);
        } else if (GroupStatus.PENDING.serverCode == statusServerCode) {
            result.setStatus(GroupStatus.PENDING);
        }

        result.setStartDate(source.getStartDate());
        result.setSchedulingStartDate(source.getSchedulingStartDate());
        result.setType(source.getType());

        result.setContinues(source.isContinues());
        result.setDays(Integer.parseInt(source.getDays()));
        result.setEveryXDays(Integer.parseInt(source.getEveryXDays()));
        result.setFourWeeksPattern(source.getFourWeeksPattern() == null ? 0 : source.getFourWeeksPattern());
        result.setScheduled(source.isScheduled());

        // An unscheduled group sets a stored preference to true through Config. Nothing here ever
        // sets it back to false.
        if (!source.isScheduled()) {
            Config.saveAsNeededExistsPref(true, context);
        } else {
            result.setScheduled(true);
        }
        result.setQuantityString(source.getQuantityString());

        result.setCurrentPills(source.getRxRefillPillsCurrent() != null ? source.getRxRefillPillsCurrent() : -1);
        String refillsTime = source.getRxRefillPillTime();
        // Only times that the upgrade check flags are rewritten. getRefillTime pairs a 12-hour
        // parse format with a 24-hour output format.
        if (ActionUpgradeWrongRefillTime.isShouldUpgrade(refillsTime)) {
            refillsTime = getRefillTime(refillsTime);
        }
        result.setRxRefillPillsTime(refillsTime);
        result.setDefaultPills(source.getRxRefillPillsEvery() != null ? source.getRxRefillPillsEvery() : -1);
        result.setRxNumber(source.getRxNumber());

        result.addTag(source.getTag());

        // The defaults are -1 for the end value, 0 for the increment and 1 for the days interval.
        // toDto sends each of these only when it is above 0, so the end and increment defaults are
        // never sent.
        result.setChangingDoseValEnd(source.getChangingDoseValEnd() != null ? source.getChangingDoseValEnd() : -1F);
        result.setChangingDoseDateStart(source.getChangingDoseDateStart());
        result.setChangingDoseValIncrement(source.getChangingDoseValIncrement() != null ? source.getChangingDoseValIncrement() : 0F);
        result.setChangingDoseDaysInterval(source.getChangingDoseDaysInterval() != null ? source.getChangingDoseDaysInterval() : 1);

       result.setCustomScheduleType(source.getCustomScheduleType());
        result.setCustomScheduleJson(source.getCustomSchedule());

        // Cycle data is built only when the server gives a non-negative number of pill days.
        // A missing break days value is stored as -1.
        if ((source.getCycleDaysToTake() != null) && (source.getCycleDaysToTake() > -1)) {
            int pillDaysNum = source.getCycleDaysToTake();
            int breakDaysNum = source.getCycleDaysToStop() != null ? source.getCycleDaysToStop() : -1;
            boolean showPlacebo = source.getCycleShowPlacebo() != null ? source.getCycleShowPlacebo() : false;
            // This uses the start date set earlier in the method, so the start date must be
            // assigned before this line.
            result.setCycleData(new ScheduleGroup.CycleData(result.getStartDate(), pillDaysNum, breakDaysNum, showPlacebo));
            if (pillDaysNum > -1) {
                // For ordinary types, cycle data replaces the parsed every-X-days value with 1.
                // For the special family, setFourWeeksPattern sets a fixed pattern and discards
                // the cycle data just created, so the group ends up with one form or the other.
                if (!SchedulingUtils.isNinlaroFamily(result.getCustomScheduleType())) {
                    result.setEveryXDays(1);
                } else {
                    setFourWeeksPattern(result);
                }
            }
        }

        String doctorId = source.getDoctorId();
        // A null doctorId leaves any doctor already on the model in place.
        if (doctorId != null) {
            result.setDoctor(MyApplication.sInstance.getAppComponent().getDoctorDao().getDoctorById(doctorId));
        }

        result.setConditionId(source.getCondition());

        // user may be null, and it is then stored as null. Sync accounts are rebuilt only for the
        // default user or an internal relation; for anyone else they keep their previous value.
        User user = userDao.getUserByServerId(source.getUserId());

        if (user != null && (user.isDefaultUser() || user.isInternalRelation())) {
            result.setSyncAccounts(getSyncUserString(source.getSyncUsers(), userDao));
        }
        result.setUser(user);
        // An existing Medicine is reused so that its local identity survives, and its fields are
        // overwritten from the DTO.
        Medicine medicine = result.getMedicine();
        if (medicine == null) {
            medicine = new Medicine();
        }
        //assuming medicine dto not null
        MedicineToMedicineDtoConverter.fromDto(source.getMedicine(), medicine, context);
        result.setMedicine(medicine);
        result.setDosageUnit(source.getDosageUnit());
        result.setForm(source.getForm());
        result.setDosageValue(source.getDosageValue());
        try {
            // Metadata is stored as a JSON string and parsed back into a map by getMetadata in
            // toDto. If serialization fails, the error is logged and the old metadata is kept.
            String metadataStr = new ObjectMapper().writeValueAsString(source.getMetadata());
            result.setMetadata(metadataStr);
        } catch (JsonProcessingException e) {
            Mlog.e("ScheduleGroupConverter", String.valueOf(e.getMessage()), e);
        }
        result.setClientEntityVersion(source.getClientEntityVersion());
        result.setServerEntityVersion(source.getServerEntityVersion());
    }

    /**
     * Builds a new DTO from the local model. source.getUser() and source.getStatus() must not be
     * null, because both are dereferenced.
     */
    public static ScheduleGroupDto toDto(ScheduleGroup source) {
        ScheduleGroupDto result = new ScheduleGroupDto();
        result.setId(source.getServerId());
        result.setUserId(source.getUser().getServerId());
        result.setCreated(source.getCreated());
        // Hours are parsed by HoursHelper and re-joined by NetworkUtils. An empty string becomes
        // "" rather than null.
        result.setConsumptionHoursString(createConsumptionHourString(source.getConsumptionHoursString()));
        if (source.getFoodInstructions() > -1) {
            result.setFoodInstructions(source.getFoodInstructions());
        }

        result.setDaysToTake(source.getDaysToTake());
        result.setStartDate(source.getStartDate());
        result.setSchedulingStartDate(source.getSchedulingStartDate());
        result.setGroupClientId((long) source.getId());
        result.setGroupUuid(source.getUuid());
        // Sends the device's current default time zone at the moment of the call. It is not a
        // value stored on the group.
        result.setTimeZone(TimeZone.getDefault().getID());
        result.setType(source.getType());
        if (source.getDose() > -1) {
            result.setDose(source.getDose());
        }
        result.setContinues(source.isContinues());
        result.setDays(String.valueOf(source.getDays()));
        result.setEveryXDays(String.valueOf(source.getEveryXDays()));
        result.setTag(source.getTag());

        result.setScheduled(source.isScheduled());
        result.setQuantityString(source.getQuantityString());
        if(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            result.setFreeInstructions(source.getFreeInstructions());
        }
        result.setStatus(source.getStatus().serverCode);

        result.setChangingDoseDateStart(source.getChangingDoseDateStart());
        // Only positive values are sent, so the 0 and -1 defaults written by fromDto leave these
        // DTO fields unset.
        if (source.getChangingDoseValIncrement() > 0) {
            result.setChangingDoseValIncrement(source.getChangingDoseValIncrement());
        }
        if ((source.getChangingDoseValEnd() > 0)) {
            result.setChangingDoseValEnd(source.getChangingDoseValEnd());
        }
        if ((source.getChangingDoseDaysInterval() > 0)) {
            result.setChangingDoseDaysInterval(source.getChangingDoseDaysInterval());
        }
        // A negative day count becomes null. showPlacebo is sent only together with a valid
        // pill-day count.
        if(source.getCycleData() != null) {
            result.setCycleDaysToTake((source.getCycleData().pillDaysNum > -1) ? source.getCycleData().pillDaysNum : null);
            result.setCycleDaysToStop((source.getCycleData().breakDaysNum > -1) ? source.getCycleData().breakDaysNum : null);
            if (source.getCycleData().pillDaysNum > -1) {
                result.setCycleShowPlacebo(source.getCycleData().showPlacebo);
            }
        }

        result.setReminderType(source.getReminderType());
        result.setReminderNumber(source.getReminderNumber());

        // DOCTOR
        if (source.getDoctor() != null) {
            result.setDoctorId(source.getDoctor().getId());
        }

        result.setCustomScheduleType(source.getCustomScheduleType());
        result.setCustomSchedule(source.getCustomScheduleJson());
        result.setCondition(source.getConditionId());

        // Long.valueOf throws NumberFormatException if a stored entry is not numeric.
        result.setSyncUsers(convertSyncUserStringToList(source.getSyncAccounts()));

        result.setReminderIntervalFirstHour(source.getStartConsumptionHourString());

        result.setRxNumber(source.getRxNumber());

        result.setRxRefillPillTime(source.getRxRefillPillsTime());
        // A pattern of 0, which is the default fromDto writes for a null pattern, is not sent.
        if (source.getFourWeeksPattern() > 0) {
            result.setFourWeeksPattern(source.getFourWeeksPattern());
        }

        result.setMedicine(MedicineToMedicineDtoConverter.toDto(source.getMedicine()));

        // Refill counts go out only for pill-based refills, and only when they are 0 or more. Any
        // other refill type explicitly nulls both fields.
        if (source.getRefillType() == ScheduleGroup.RX_TYPE.PILLS) {
            if (source.getCurrentPills() > -1) {
                result.setRxRefillPillsCurrent(source.getCurrentPills());
            }
            if (source.getDefaultPills() > -1) {
                result.setRxRefillPillsEvery(source.getDefaultPills());
            }
        } else {
            result.setRxRefillPillsCurrent(null);
            result.setRxRefillPillsEvery(null);
        }

        result.setDosageUnit(source.getDosageUnit());
        result.setForm(source.getForm());
        result.setDosageValue(source.getDosageValue());

        result.setMetadata(getMetadata(source.getMetadata()));

        // A missing client version is replaced with the current epoch time in milliseconds.
        result.setClientEntityVersion(source.getClientEntityVersion() == null ? System.currentTimeMillis() : source.getClientEntityVersion());

        return result;
    }

    /**
     * Parses a JSON object string into a map. Any exception, such as malformed JSON or null input,
     * makes it return null instead of throwing.
     */
    private static Map<String, Object> getMetadata(String metadata) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(metadata, new TypeReference<HashMap<String, Object>>() {});
        } catch (Exception e) {
            return null;
        }
    }

    private static String createConsumptionHourString(String hourString) {
        if (TextUtils.isEmpty(hourString)) {
            return "";
        }

        float[] consumptionHours = HoursHelper.getConsumptionHoursArrFromString(hourString);
        return NetworkUtils.intArrToString(consumptionHours);
    }

    /**
     * Matches the type against three fixed names, ignoring case, and each name sets its own fixed
     * bit pattern. Any other type keeps its existing pattern, but its cycle data is still cleared.
     */
    private static void setFourWeeksPattern(ScheduleGroup group) {
        if ("NINLARO".equalsIgnoreCase(group.getCustomScheduleType())) {
            group.setFourWeeksPattern(0b100000010000001);
        }
        if ("DEXAMETHASONE".equalsIgnoreCase(group.getCustomScheduleType())) {
            group.setFourWeeksPattern(0b1000000100000010000001);
        }
        if ("LENALIDOMIDE".equalsIgnoreCase(group.getCustomScheduleType())) {
            group.setFourWeeksPattern(0b111111111111111111111);
        }
        //pattern calculated, clear cycleData
        group.setCycleData(null);
    }

    // converts a refill time from "hh:mm aa" to "HH:mm"
    private static String getRefillTime(String serverTime) {
        // Both formats use the device locale, so the AM/PM markers that are expected depend on
        // that locale.
        SimpleDateFormat serverFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        SimpleDateFormat clientFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return ActionUpgradeWrongRefillTime.changeTimeFormat(serverFormat, clientFormat, serverTime);
    }

    /**
     * Returns null, not an empty list, for empty input. Entries are trimmed first, so " 3, 5"
     * gives [3, 5].
     */
    private static List<Long> convertSyncUserStringToList(String serverStr) {

        if (TextUtils.isEmpty(serverStr)) {
            return null;
        }

        List<Long> res = new ArrayList<>();
        String[] resArr = convertStrToArr(serverStr);
        for (String s : resArr) {
            res.add(Long.valueOf(s));
        }
        return res;
    }

    /**
     * Returns null for null or empty input. String.split keeps empty tokens in the middle but
     * drops trailing ones, so "a,,b," gives ["a", "", "b"]. Exceptions are logged and give null.
     */
    private static String[] convertStrToArr(String str) {
        /* Create an array and trim all the elements. */
        String[] res = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                res = str.split(",");
                for (int i = 0; i < res.length; i++) {
                    res[i] = res[i].trim();
                }
            }
        } catch (Exception e) {
            Mlog.e("ScheduleGroup", "error convertStrToArr", e);
        }
        return res;
    }

    @Nullable
    private static String getSyncUserString(@Nullable List<Long> userIds, UserDao userDao) {
        if (userIds == null) {
            return "";
        }

        String result = "";

        for (Long id : userIds) {
            User user = userDao.getUserByServerId(id);
            if (user != null) {
                result += id + ",";
            }
        }

        if (!TextUtils.isEmpty(result)) {
            // Removes the trailing comma that the loop leaves after the last ID.
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
