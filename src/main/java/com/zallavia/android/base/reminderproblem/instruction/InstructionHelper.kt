/*
 * Picks the instruction for a device from a map keyed by lowercase manufacturer name, returning
 * the first matching entry or, failing that, the first entry under the unknown key marked as
 * default.
 */
package com.zallavia.android.base.reminderproblem.instruction

import android.os.Build

import com.zallavia.android.base.reminderproblem.model.DeviceManufacturer

class InstructionHelper {
    companion object {
        fun getDeviceInstruction(map: Map<String, List<InstructionFactory.InstructionData>>, deviceManufacturer: String, version: Int): InstructionDataHolder {

            map.get(deviceManufacturer.lowercase())
                    ?.forEach {

                // An instruction without versions applies to every OS version
                it.versions?.forEach { os ->
                    if (os == version) {
                        return InstructionDataHolder(it)
                    }
                } ?: return InstructionDataHolder(it)
            }
            return getDefaultInstruction(map)
        }

        private fun getDefaultInstruction(instructionFactoryList: Map<String, List<InstructionFactory.InstructionData>>): InstructionDataHolder {
            val list = instructionFactoryList.get(DeviceManufacturer.UNKNOWN.value)
            list?.apply {
                if (this.isNotEmpty()) {
                    // Mutates the shared map entry, so later callers see this description too.
                    this[0].deviceDesc = "${Build.MANUFACTURER} - Android ${Build.VERSION.RELEASE}"
                    return InstructionDataHolder(this[0], true)
                }
            }

            return InstructionDataHolder(null)
        }
    }
}
