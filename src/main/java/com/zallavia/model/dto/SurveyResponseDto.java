/*
 * Plain public-field holders for a survey response: an attempt id plus the survey, whose nested
 * participation request carries the title, message, image URL and button texts.
 */
package com.zallavia.model.dto;

public class SurveyResponseDto {
    public String            attemptId;
    public Survey            survey;

    public static class ParticipationRequest {
        public String approveText;
        public String declineText;
        public String gratitudeMessage;
        public String imageUrl;
        public String message;
        public String title;
    }

    public static class Survey {
        public String creationDate;
        public String id;
        public String name;
        public ParticipationRequest participationRequest;
        public String status;
    }
}
