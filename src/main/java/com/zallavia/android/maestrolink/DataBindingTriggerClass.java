package com.zallavia.android.maestrolink;

import androidx.databinding.BindingBuildInfo;

/**
 * The annotation alone drives data-binding generation; the class needs no members.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
    /**
     * THIS CLASS IS TRIGGERING DATABINDING GENERATION OF BINDING CLASSES
     */
}
