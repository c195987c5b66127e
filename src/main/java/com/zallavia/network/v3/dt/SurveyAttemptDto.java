/*
 * Pairs an attempt's numeric id with its survey; Jackson skips unknown JSON fields.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class SurveyAttemptDto {

    private int attemptId;
    private SurveyDto survey;

}
