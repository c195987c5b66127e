/*
 * Describes one drug-to-drug interaction: the two participants, a severity with rank and
 * description, and notes for consumers and professionals, all as public fields with no logic.
 */
package com.zallavia.model.dto;

public class DdiDrugInteractionsDto {

    public Participant targetParticipant;

    public Participant otherParticipant;

    public Severity severity;

    public String consumerNotes;

    public String professionalNotes;

    public String professionalNotesShort;

    public String id;

    public static class Participant {

        public String interactionClassDescription;

        public String interactionClassName;

        public String id;

        public int internalId;

    }

    public static class Severity {

        public int rank;

        public String description;
    }
}
