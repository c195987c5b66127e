/*
 * Carries a survey's name, markup, participation request, status and creation date between JSON
 * and Lombok accessors, ignoring unknown incoming fields.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.SurveyStatus;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SurveyDto {

    /**
     * With READ_ONLY, id and creationDate are written to JSON but ignored when reading, so a
     * client cannot set them.
     */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY) private String id;
    @JsonProperty private String name;
    @JsonProperty private String layoutMarkup;
    @JsonProperty private ParticipationRequestDto participationRequest;
    @JsonProperty private SurveyStatus status;
    @JsonProperty(access = JsonProperty.Access.READ_ONLY) private Date creationDate;
}
