package com.zallavia.orm.entities;

import androidx.annotation.Nullable;

import com.zallavia.common.utils.truetime.TrueTime;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * {@link LocalSyncableEntity} keeps the local (client) and the server entity versions of a syncable entity
 * in separate fields.
 */
public abstract class LocalSyncableEntity implements Serializable {

    /**
     * entity version set locally by the client
     */
    @DatabaseField(index = true)
    private Long clientEntityVersion;

    /**
     * entity version tracked by the server
     */
    @DatabaseField(index = true)
    private Long serverEntityVersion;


    /**
     * Null when no local version has been set.
     */
    @Nullable
    public Long getClientEntityVersion() {
        return clientEntityVersion;
    }

    public void setClientEntityVersion(Long clientEntityVersion) {
        this.clientEntityVersion = clientEntityVersion;
    }

    public Long getServerEntityVersion() {
        return serverEntityVersion;
    }

    public void setServerEntityVersion(Long entityVersion) {
        this.serverEntityVersion = entityVersion;
    }

    /**
     * Stamps a fresh client version from TrueTime and drops the server version, which marks the
     * entity as changed since the server last saw it.
     */
    public void resetVersions() {
        clientEntityVersion = TrueTime.now().getTime();
        serverEntityVersion = null;
    }
}
