package com.zallavia.core.scheduling;

/**
 * The generator modes as item generation sees them; each is the GroupItemsGeneratorModes value
 * that the generator passes on.
 */
public class GenerateItemsMode {
    /**
     * Daily creation: the schedule continues past the items created so far.
     */
    public static final int CONTINUES = GroupItemsGeneratorModes.MODE_DAILY_ITEM_CREATION;
    public static final int ADD = GroupItemsGeneratorModes.MODE_ADD;
    public static final int EDIT = GroupItemsGeneratorModes.MODE_EDIT;
    public static final int RESUME = GroupItemsGeneratorModes.MODE_RESUME;
    /**
     * Time zone change: only items from now on are made again.
     */
    public static final int FUTURE_ITEMS = GroupItemsGeneratorModes.MODE_TIME_ZONE;
}
