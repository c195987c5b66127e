/*
 * Mutable holder of a group client id and a uuid, with Lombok accessors.
 */
package com.zallavia.network.v3.dt;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateGroupUuidDto {

    private int groupClientId;
    private String uuid;
}
