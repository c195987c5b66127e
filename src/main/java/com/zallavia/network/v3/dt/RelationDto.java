/*
 * Describes a relation to another user: its type, internal and active flags, and client and server
 * entity versions. Null fields are left out when serialized, and unknown incoming keys are
 * ignored.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.common.entities_helper.RELATION_TYPE;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RelationDto{

    private boolean internal;
    private boolean active;

    private UserMiniDto userMiniDto;
    @JsonProperty
    private Long serverEntityVersion;
    @JsonProperty
    private Long clientEntityVersion;

    private RELATION_TYPE type;
}
