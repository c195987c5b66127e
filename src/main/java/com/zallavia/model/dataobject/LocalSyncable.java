/*
 * Base for persisted entities that keep two version stamps, one for the client and one for the
 * server, stored as indexed ORMLite columns. Either reset method marks the entity as changed
 * locally: it sets a new client stamp and clears the server stamp to null.
 */
package com.zallavia.model.dataobject;

import androidx.annotation.Nullable;

import com.zallavia.common.utils.truetime.TrueTime;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Abstract entity that has 2 versions.
 * 1) Client entity version
 * 2) Server entity version
 */
public abstract class LocalSyncable implements Serializable {

    @DatabaseField(index = true)
    private Long clientEntityVersion;

    @DatabaseField(index = true)
    private Long serverEntityVersion;

    /* - CONSTRUCTORS - */

    public LocalSyncable() {
    }

    /* - GETTERS/SETTERS - */

    @Nullable
    public Long getClientEntityVersion() {
        return this.clientEntityVersion;
    }

    public void setClientEntityVersion(Long clientEntityVersion) {
        this.clientEntityVersion = clientEntityVersion;
    }

    public Long getServerEntityVersion() {
        return this.serverEntityVersion;
    }

    public void setServerEntityVersion(Long serverEntityVersion) {
        this.serverEntityVersion = serverEntityVersion;
    }

    /**
     * Takes the client stamp from TrueTime.now() as milliseconds. resetVersionsTo does the same
     * with a value the caller supplies, and that value may be null.
     */
    public void resetVersions() {
        this.clientEntityVersion = TrueTime.now().getTime();
        this.serverEntityVersion = null;
    }

    public void resetVersionsTo(Long time) {
        this.clientEntityVersion = time;
        this.serverEntityVersion = null;
    }
}
