/*
 * Survey answer made of free text, a status and a meta string.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zallavia.network.v3.dt.enumeration.UserSurveyStatus;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class SurveyAnswerDto {
    private String answer;
    private static UserSurveyStatus DEFAULT_STATUS = UserSurveyStatus.ANSWERED;
    /**
     * Status starts as ANSWERED unless the JSON or a setter supplies another value.
     */
    private UserSurveyStatus status = DEFAULT_STATUS;
    private String meta;
}
