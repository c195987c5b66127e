/*
 * Carries one project trigger: an id, a project code, message text with accept and decline
 * messages and actions, an autoConnect flag, and a strength value and unit held as strings.
 */
package com.zallavia.model.dto;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ProjectTriggerDto implements Serializable {

    public int id;
    public String projectCode;
    public BodyContent bodyContent;
    public boolean autoConnect;
    private String strengthValue;
    private String strengthUnit;

    /**
     * Both strength fields are marked Nullable because either may be absent, so callers need to
     * check for null before using them.
     */
    @Nullable
    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    @Nullable
    public String getStrengthValue() {
        return strengthValue;
    }

    public void setStrengthValue(String strengthValue) {
        this.strengthValue = strengthValue;
    }


    public static class BodyContent implements Serializable {
        public String title;
        public String message;
        public String acceptMessage;
        public String acceptAction;
        public String declineMessage;
        public String declineAction;
    }



}
