/*
 * Maps a project code to its med-data model, built from the given context; the code must exactly
 * match one of three strings.
 */
package com.zallavia.android.base.meddataobjects

import android.content.Context

import com.zallavia.model.dto.MedDataDto

class TakedaModelObjectFactory {

    fun getMedModel(
        projectCode: String,
        context: Context
    ): MedDataDto =
        when (projectCode) {
            "TAKEDA_US" -> NinlaroModelUsObject().get(context)
            "TAKEDA_AUSTRIA" -> NinlaroModelAustriaObject().get(context)
            "TAKEDA_GERMANY" -> NinlaroModelGermanyObject().get(context)
            else -> {
                // Any unlisted code throws instead of returning a default.
                throw RuntimeException("Failed to resolve MedDataDto model")
            }
        }

}
