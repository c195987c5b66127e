/*
 * Pairs a required schedule group with its item list, exposed through Lombok getters and setters
 * only.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExternalGroupDto {
    @JsonProperty(required = true)
    private ScheduleGroupDto group;

    private List<ItemDto> items;

}
