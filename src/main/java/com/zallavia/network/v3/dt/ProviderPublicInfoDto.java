/*
 * Public profile of a provider mapped from JSON, with Lombok-generated accessors, equals and
 * hashCode. Only id is marked required, and fields without @JsonProperty still bind by name
 * through the generated setters.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.DoctorTitle;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ProviderPublicInfoDto {
    @JsonProperty(required = true)
    private String id;
    private String email;
    private DoctorTitle title;
    private String firstName;
    private String lastName;
    private String speciality;
    private String address;
    private String state;
    private String zip;
    private List<TypedPhone> phones;
    private String visitHours;
    private String photoUrl;
}
