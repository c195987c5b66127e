/*
 * Serializable holders for a reminder promotion: a list of target days, each with the day to show,
 * when it was last shown, and prioritized rules that carry a message and an action.
 */
package com.zallavia.model.dto.reminder_experiment;

import java.io.Serializable;
import java.util.ArrayList;

public class ReminderPromoDto implements Serializable {

    public ArrayList<TargetDay> daysDataList;

    public static class TargetDay implements Serializable {
        public int                    dayToShow;
        public long                   lastTimeShown;
        public ArrayList<RuleData>    ruleDataList;
    }

    public static class RuleData implements Serializable{
        public String type;
        public int priority;
        public String actionText;
        public String message;
        public String actionUrl;
    }
}
