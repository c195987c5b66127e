/*
 * Refreshes the measurements manager, then builds the screen's rows: a header followed by the
 * alphabetically sorted measurements whose type name is switched on in the current user's stored
 * selection map. The map is reloaded into a field on every run and then read once per measurement,
 * so loading must happen before the loop.
 */
package com.zallavia.android.base.activities.meassurements

import com.zallavia.android.base.client.adapters.ListHeader
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managerobjects.MeasurementsManager
import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.User

import java.util.ArrayList
import java.util.LinkedHashMap

class FetchMeasurementsUseCase(val manager: MeasurementsManager, val currentUser: User) : UseCase<Unit, List<Any>>(){
    override fun execute(parameters: Unit): List<Any> {

        manager.refresh(MyApplication.sInstance)

        return getObjectsList()
    }

    private var mMeasurementsMap: LinkedHashMap<String, Boolean>? = null


    private fun getObjectsList(): List<Any> {
        val objects = ArrayList<Any>()
        val measurements = manager.alphabeticallySortedMeasurements
        // The header depends on the unfiltered count, so if every measurement is deselected the
        // result is just the header; e.g. types A, B and C with the map {A=true, B=false} give
        // [header, A].
        if (measurements.size > 0) {
            objects.add(ListHeader(MyApplication.sInstance.getString(R.string.my_measurements_label)))
        }

        // filter measurements that are not selected by the user
        loadSelectedMeasurementsMapFromSP()

        for (measurement in measurements) {
            val allowAdd = shouldShowInList(measurement.type.name)
            if (allowAdd) {
                objects.add(measurement)
            }
        }

        return objects
    }

    private fun loadSelectedMeasurementsMapFromSP() {
        mMeasurementsMap = (Config.getSelectedMeasurementsMapByUserClientId(MyApplication.sInstance, currentUser.id))
    }


    private fun shouldShowInList(name: String): Boolean {
        // A missing map, or a map without this type's name, gives false.
        return if (mMeasurementsMap == null) false else mMeasurementsMap!![name] ?: false
    }

}
