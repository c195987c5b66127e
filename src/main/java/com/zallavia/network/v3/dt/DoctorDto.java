/*
 * Describes a doctor's contact record: a title enum, names, email, address and up to three phone
 * numbers, each paired with a type string. Null fields are left out when written and unknown keys
 * are ignored when read.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.DoctorTitle;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DoctorDto {
    @JsonProperty(required = true)
    private String id;
    @JsonProperty
    private DoctorTitle title;
    @JsonProperty
    private String firstName;
    @JsonProperty
    private String lastName;
    @JsonProperty
    private String avatar;
    @JsonProperty
    private String email;
    @JsonProperty
    private String speciality;
    @JsonProperty
    private String address;

    @JsonProperty
    private String phone1;
    @JsonProperty
    private String phone1Type;

    @JsonProperty
    private String phone2;
    @JsonProperty
    private String phone2Type;

    @JsonProperty
    private String phone3;
    @JsonProperty
    private String phone3Type;

    /**
     * Primitive, so it is always written and defaults to false when absent.
     */
    @JsonProperty
    private boolean userGenerated;

    @JsonProperty
    private Long serverEntityVersion;
    @JsonProperty
    private Long clientEntityVersion;
    /**
     * Excluded from Lombok's equals, hashCode and toString, so two records differing only in
     * creatorId compare equal.
     */
    @JsonProperty
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Long creatorId;
    private boolean active = true;
}
