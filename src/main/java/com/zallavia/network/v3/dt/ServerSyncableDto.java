/*
 * Base class holding client and server entity versions for subclasses; either version may be null,
 * as the Nullable getters declare.
 */
package com.zallavia.network.v3.dt;

import androidx.annotation.Nullable;

import lombok.Setter;

@Setter
public abstract class ServerSyncableDto{

    private Long clientEntityVersion;

    private Long serverEntityVersion;

    @Nullable
    public Long getClientEntityVersion(){
        return this.clientEntityVersion;
    }

    @Nullable
    public Long getServerEntityVersion(){
        return this.serverEntityVersion;
    }
}
