/*
 * Base type for actions, each run through start() with an application Context. Because it is
 * Serializable, fields of subclasses must be serializable too.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    public abstract void start(Context appContext);

}
