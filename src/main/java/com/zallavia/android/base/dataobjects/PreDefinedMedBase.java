/*
 * Builds and caches a catalog of preset medicine entries, keyed by lower-cased name, and looks
 * entries up by the name a user typed. Each entry holds optional defaults: name, shape and color,
 * dose value and type, times a day, food instruction and a Schedule. setGroupDefaults copies these
 * onto a ScheduleGroup. Subclasses change the result by overriding isConfigAvailable,
 * setGroupDefaults and isSilentAutoConfigure. The catalog is built once by the first
 * getPreDefinedMeds call and kept in a static field until resetPreDefinedMeds clears it. Each map
 * value is a list, so one name can hold several variants that differ only in description and
 * schedule.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class PreDefinedMedBase implements Serializable {
    public String name;
    public String desc;
    /**
     * -1 means no preset dose; setGroupDefaults applies a dose only when both doseVal and doseType
     * are above zero, so the default leaves the group's dose untouched.
     */
    public float doseVal = -1;
    public int doseType;
    public String customScheduleType;
    private String includeGeneric;
    /**
     * Defaults to 1, so the base isConfigAvailable returns true for any entry that keeps this
     * value, even with no shape, color or dose set.
     */
    public int timesAday = 1;
    public String shape;
    public String color;
    /**
     * Defaults to 0, and setGroupDefaults writes it whenever it is not -1, so an entry that never
     * sets it still passes 0 to the group; isConfigAvailable counts it only when it is above zero.
     */
    public int foodInstrType;
    /**
     * -1 marks no description string; the subclass constructors replace it with a string resource
     * id.
     */
    public int shortDescriptionResId = -1;
    public String extId;
    public boolean isPfizer;
    public int daysToTake = 0;
    public boolean isSilentAutoConfigure = false;
    public boolean notSetShapeAndColor;
    public String videoThumbnailImg;
    public boolean hasLeaflet;
    public String ndcCode;
	
	/**
	 * Stays null until a subclass constructor or the catalog builder assigns one; the catalog
	 * builder writes its fields directly.
	 */
	protected Schedule schedule;

	private List<String> brands;

    /**
     * Lazily built catalog shared by all callers; null means not built yet. It is only read and
     * written inside the two synchronized static methods below, which share the class lock.
     */
    private static Map<String, ArrayList<PreDefinedMedBase>> predefinedMeds;
	
	public void setSchedule (Schedule schedule)
	{
		this.schedule = schedule;
	}
    public String toString()
    {
        return name + " " + desc;
    }
	public float getDoseVal()
	{
		return doseVal;
	}
	public int getDoseType()
	{
		return doseType;
	}
    public List<String> getBrands() {
        return brands;
    }

    public String getIncludeGeneric() {
        return includeGeneric;
    }
    /**
     * Shape and color count only as a pair: TextUtils.isEmpty treats both null and "" as empty, so
     * one missing value makes this false.
     */
    public boolean hasShapeColor()
    {
    	return !TextUtils.isEmpty(shape) && !TextUtils.isEmpty(color);
    }
    public boolean isConfigAvailable()
    {
        // Any one condition is enough; for example, an entry with no shape, no dose and
        // foodInstrType 0 still returns true through timesAday 1.
        return (hasShapeColor() || (doseVal > 0 && doseType > 0) || foodInstrType > 0 || timesAday > 0);
    }

    public String getCustomScheduleType() {
        return customScheduleType;
    }

    public Schedule getSchedule()
	{
	    return schedule;
	}
	
	/**
	 * Mutates the given group in place and returns that same instance. group.getMedicine() must
	 * return a non-null object whenever the name or shape/color branch runs. Each default is
	 * applied only when it is present, so values already on the group survive otherwise. For
	 * example, doseVal 1 with doseType 16 sets both, while doseVal -1 skips both.
	 */
	public ScheduleGroup setGroupDefaults(ScheduleGroup group)
	{
		if (!TextUtils.isEmpty(name))
		{
            group.getMedicine().setName(name);
		}
		// Shape and color are written together or not at all, matching hasShapeColor, so the
		// medicine never gets one without the other.
		if (!TextUtils.isEmpty(shape) && !TextUtils.isEmpty(color))
		{
            group.getMedicine().setShape(shape);
            group.getMedicine().setColor(color);
		}
		if (doseVal > 0 && doseType > 0)
		{
			group.setDose(doseVal);
			group.setType(doseType);
		}
		if (timesAday > 0)
		{
			// The time slots are delegated to GeneralHelper with the count and the group.
			GeneralHelper.generateTimeQuantString(timesAday, group);
		}
		// The test is against -1 and not against 0, so the default 0 is applied to the group here.
		if (foodInstrType != -1)
		{
			group.setFoodInstructions(foodInstrType);
		}
		
		
		
		return group;
	}

    public String getName() {
        return name;
    }

	public static class Schedule implements Serializable
	{
		@SerializedName("s") /* scheduled */
		public boolean scheduled;
		@SerializedName("hr")
		public HoursHelper.HourLine[] hours; 
		@SerializedName("n")
		public Float reminderNumber;
		@SerializedName("ct")
		public Integer cycleDaysToTake;
		@SerializedName("cs")
		public Integer cycleDaysToStop;
		@SerializedName("fw")
		public Integer fourWeeksPattern;
		@SerializedName("xd")
		public Integer everyXdays;
		@SerializedName("p")
		public Boolean cycleShowPlacebo;
	}

    public boolean isBrandsListExist()
    {
        // Null and an empty list are both treated as having no brands.
        return brands != null && !brands.isEmpty();
    }

    /**
     * Trims and lower-cases the input, so "  Abc " is looked up as "abc". It returns null for null
     * or empty input and for names with no catalog entry. Otherwise it returns the list object
     * stored in the cached map. The lower-casing here uses the device's default locale, while the
     * keys were built with Locale.US. Hebrew and Arabic input comes out unchanged because those
     * scripts have no case.
     */
    public static ArrayList<PreDefinedMedBase> interceptMedName(Context context, String medInputName)
    {
        if (TextUtils.isEmpty(medInputName)) {
            return null;
        }
        return getPreDefinedMeds(context).get(medInputName.toLowerCase().trim());
    }

    /**
     * Returns the same map instance on every call until resetPreDefinedMeds runs. The synchronized
     * modifier makes concurrent first calls wait, so the catalog is built only once. A second put
     * under the same key would replace the earlier list, so each name must appear once. The only
     * exception is the recovery drink, whose variants are grouped first.
     */
    public static synchronized Map<String, ArrayList<PreDefinedMedBase>> getPreDefinedMeds(Context context) {

        if(predefinedMeds != null) {
            return predefinedMeds;
        }

        Map<String, ArrayList<PreDefinedMedBase>> predefinedHaMeds = new HashMap<>();
        // Keys are lower-cased with a fixed locale so the catalog's keys do not depend on the
        // device's language setting.
        Locale en = Locale.US;

        // The arguments are name, shape, color, pill days, break days and show-placebo. For
        // example, 21 and 7 give a 28-day cycle of 21 pill days followed by 7 break days; 84 and 7
        // give a 91-day cycle; 28 and 0 give no break at all.
        PreDefinedMedBase priggy = new PreDefinedMedBirthControl("Allese", "circle", "purple1", 21, 7, true);
        ArrayList<PreDefinedMedBase> priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        // Each entry is wrapped in its own one-element list because map values are lists.
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Aviane Enpresse", "circle", "red1", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Arnelle", "circle", "brown1", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("April", "circle", "red2", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Yaz", "circle", "salmon1", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Mercilon", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("מרסילון", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        // Hebrew and Arabic names are stored as written, as these scripts have no case; Cyrillic
        // names have case, so they are lower-cased like the Latin ones to match the lookups.
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("Мерсилон", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("ميرسيلون", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("Lessina", "circle", "red3", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Jolessa", "circle", "red2", 84, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Estrostep", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Yasmin", "circle", "purple1", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Seasonique", "circle", "green1", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Seasonale", "circle", "red1", 84, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Quasense", "circle", "white", 84, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Ortho-Novum", "circle", "green2", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Ortho Tri-Cyclen", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Nordette", "circle", "yellow1", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Natazia", "circle", "yellow1", 26, 2, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Lybrel", "circle", "yellow1", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Loestrin", "circle", "white", 21, 7, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("Zoely", "circle", "white", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("זואלי", "circle", "white", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("Зоэли", "circle", "white", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("زويلي", "circle", "white", 24, 4, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("Cerazette", "circle", "white", 28, 0, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedBirthControl("סרזט", "circle", "white", 28, 0, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("سيرزت", "circle", "white", 28, 0, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedBirthControl("Серазет", "circle", "white", 28, 0, true);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        // Ring entries use the ring subclass, their own shape key and false for show-placebo, with
        // the same 21 and 7 day cycle.
        priggy = new PreDefinedMedNuvaring("NuvaRing", "nuvaring", "white", 21, 7, false);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedNuvaring("נוברינג", "nuvaring", "white", 21, 7, false);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedNuvaring("НоваРинг", "nuvaring", "white", 21, 7, false);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedNuvaring("نوفا رينج", "nuvaring", "white", 21, 7, false);
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedPuregon("Puregon");
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedPuregon("פיוריגון");
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        priggy = new PreDefinedMedPuregon("Пурегон");
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedPuregon("بيوريجون");
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name, priggyArray);

        // Both recovery drink variants share one name, so they are stored together under a single key
        PreDefinedMedImpactAdvancedRecovery recoveryDrink1 = new PreDefinedMedImpactAdvancedRecovery("Impact Advanced Recovery\u00ae Drink");
        // The two variants share one name and are told apart only by desc. This one has three hour
        // lines, reminderNumber 3 and timesAday 3 kept in step, and runs for 5 days.
        recoveryDrink1.desc = "3 times daily";
        recoveryDrink1.schedule = new Schedule();
        recoveryDrink1.schedule.scheduled = true;
        recoveryDrink1.schedule.hours = new HoursHelper.HourLine[]{
                new HoursHelper.HourLine(8, 0, 1f),
                new HoursHelper.HourLine(13, 0, 1f),
                new HoursHelper.HourLine(18, 0, 1f)
        };
        recoveryDrink1.schedule.reminderNumber = 3f;
        recoveryDrink1.timesAday = 3;
        recoveryDrink1.doseVal = 1;
        recoveryDrink1.doseType = 15;
        recoveryDrink1.daysToTake = 5;
        ArrayList<PreDefinedMedBase> recoveryDrink1a = new ArrayList<>();
        recoveryDrink1a.add(recoveryDrink1);

        // Reassigning the variable creates a second object; the first stays in recoveryDrink1a.
        // This variant has two hour lines, reminderNumber 2, timesAday 2 and 7 days.
        recoveryDrink1 = new PreDefinedMedImpactAdvancedRecovery("Impact Advanced Recovery\u00ae Drink");
        recoveryDrink1.desc = "(Other)";
        recoveryDrink1.schedule = new Schedule();
        recoveryDrink1.schedule.scheduled = true;
        recoveryDrink1.schedule.hours = new HoursHelper.HourLine[]{
                new HoursHelper.HourLine(8, 0, 1f),
                new HoursHelper.HourLine(18, 0, 1f)
        };
        recoveryDrink1.schedule.reminderNumber = 2f;
        recoveryDrink1.timesAday = 2;
        recoveryDrink1.doseVal = 1;
        recoveryDrink1.doseType = 15;
        recoveryDrink1.daysToTake = 7;
        recoveryDrink1a.add(recoveryDrink1);
        // The key is taken from the second instance, which has the same name as the first, so both
        // variants end up under one key in insertion order.
        predefinedHaMeds.put(recoveryDrink1.name.toLowerCase(en), recoveryDrink1a);

        // Generic entries set a spray shape, dose type 16 and reminderNumber 3 but give no hour
        // lines. The three names below carry identical settings, so each language's spelling finds
        // the same preset.
        priggy = new PreDefinedMedGeneric("Mosquito Repellent");
        priggy.schedule = new Schedule();
        priggy.schedule.scheduled = true;
        priggy.schedule.reminderNumber = 3f;
        priggy.doseVal = 1;
        priggy.doseType = 16;
        priggy.shape = "spray";
        priggy.color = "white";
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedGeneric("Repelente de mosquito");
        priggy.schedule = new Schedule();
        priggy.schedule.scheduled = true;
        priggy.schedule.reminderNumber = 3f;
        priggy.doseVal = 1;
        priggy.doseType = 16;
        priggy.shape = "spray";
        priggy.color = "white";
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);

        priggy = new PreDefinedMedGeneric("Repelente contra mosquitos");
        priggy.schedule = new Schedule();
        priggy.schedule.scheduled = true;
        priggy.schedule.reminderNumber = 3f;
        priggy.doseVal = 1;
        priggy.doseType = 16;
        priggy.shape = "spray";
        priggy.color = "white";
        priggyArray = new ArrayList<>();
        priggyArray.add(priggy);
        predefinedHaMeds.put(priggy.name.toLowerCase(en), priggyArray);


        // The static field is assigned only after every entry is added, so callers never see a
        // partly filled catalog.
        PreDefinedMedBase.predefinedMeds = predefinedHaMeds;
        return predefinedHaMeds;
    }

    public static synchronized void resetPreDefinedMeds(){
        // The next getPreDefinedMeds call rebuilds the catalog from scratch; lists already handed
        // out remain with their holders.
        PreDefinedMedBase.predefinedMeds = null;
    }

    /**
     * Returns a new empty map on each call, so any entries a caller adds are not kept; the next
     * method does the same.
     */
    public static Map<String, ProjectMedInfo> getMarkedPfizerProjectMeds() {
        return new HashMap<>();
    }

    public static Map<String, ProjectMedInfo> getMarkedPfizerGenericMeds() {
        return new HashMap<>();
    }

    public boolean isSilentAutoConfigure()
    {
        // Returns a constant in the base class; the recovery-drink subclass overrides it to return
        // true.
        return false;
    }

    /**
     * Returns the first of the "_"-separated colors, or the whole value for a two-colored capsule.
     */
    public String getFirstColor(String color) {
        // Examples: "red_white" with shape "capsule" returns "red_white"; the same value with
        // shape "circle" returns "red"; "red_white_blue" with shape "capsule" returns "red"
        // because the split has three parts; "red" returns "red". Null or empty input is returned
        // as given.
        if (!TextUtils.isEmpty(color)) {
            String[] colors = color.split("_");
            if (colors != null && colors.length == 2 && (!TextUtils.isEmpty(this.shape) && this.shape.equals("capsule"))) {
                return color;
            }
            return colors[0];
        }

        return color;
    }


    /**
     * Chainable holder of project codes and country codes. Each set is created on its first add,
     * so a set that was never added to stays null, and the contains checks then return false
     * rather than throwing.
     */
    public static class ProjectMedInfo{
        private Set<String> supportedProjectCodes;
        private Set<String> supportedCountries;

        static ProjectMedInfo create() {

            return new ProjectMedInfo();
        }

        /**
         * Returns this so calls can be chained after create(); duplicate codes are absorbed by the
         * HashSet.
         */
        ProjectMedInfo addSupportedProjectCode(String pc) {
            if (supportedProjectCodes == null){
                supportedProjectCodes = new HashSet<>();
            }

            supportedProjectCodes.add(pc);
            return this;
        }

        ProjectMedInfo addSupportedCountries(String isoCountry) {
            if (supportedCountries == null){
                supportedCountries = new HashSet<>();
            }
            supportedCountries.add(isoCountry);
            return this;
        }

        boolean containsProjectCode(String pc){
            return supportedProjectCodes != null && supportedProjectCodes.contains(pc);
        }

        public boolean containsCountry(String country){
            return supportedCountries != null && supportedCountries.contains(country);
        }
    }
}
