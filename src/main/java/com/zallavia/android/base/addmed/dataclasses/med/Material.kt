/*
 * Holds one medication's strength, appearance, administration route and dosage, and makes a copy
 * through deepCopy, which Med's deepCopy calls.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Material(var strength: Strength = Strength(),
                    var appearance: Appearance = Appearance(),
                    var administrationWay: String? = null,
                    var dosage: Dosage = Dosage())
{
    fun deepCopy() : Material {
        return Material().also {
            it.strength = this.strength.copy()
            it.appearance = this.appearance.copy()
            // Strings are immutable, so sharing this reference is enough.
            it.administrationWay = this.administrationWay
            it.dosage = this.dosage.copy()
        }
    }
}
