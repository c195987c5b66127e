/*
 * Holds the lifestyle interactions for one item identified by extId. Each interaction has names, a
 * severity text and ranking, and notes for consumers and professionals.
 */
package com.zallavia.model.dto;

import java.util.List;

public class DdiLifestyleInteractionsDto {

    public List<Interaction> lifestyleInteractions;

    public String extId;

    public static class Interaction {

        public String lifestyleName;

        public String consumerNotes;

        public String professionalNotes;

        public int lifestyleId;

        public String conceptName;

        public String severityText;

        public int severityRanking;

        public String professionalNotesShort;
    }

}
