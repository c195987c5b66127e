/*
 * Supplies a prebuilt MedDataDto; the Context is available for resource strings.
 */
package com.zallavia.android.base.meddataobjects;

import android.content.Context;

import com.zallavia.model.dto.MedDataDto;

public interface MedDataObject
{
    MedDataDto get(Context context);
}
