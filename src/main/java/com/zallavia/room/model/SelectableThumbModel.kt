/*
 * Action button used as a selectable thumb, where identity comes only from a key, so thumbs with
 * equal keys match in sets and maps.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class SelectableThumbModel(icon: String?, text: String?, btnData: ActionButtonDto):
    ActionButtonModel(icon, text, null, btnData) {

    /**
     * Takes the button data's key, or the button text when the data or its key is null.
     */
    fun getKey(): String? {
        return this.btnData?.key ?: this.buttonText
    }

    override fun hashCode(): Int {
        // A null key hashes to zero, so keyless thumbs with null text are equal.
        return this.getKey().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals this type.
        if (javaClass != other?.javaClass) return false

        return this.getKey() == (other as? SelectableThumbModel)?.getKey()
    }
}
