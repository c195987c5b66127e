/*
 * Pairs a dosage default value, kept as text, with a nullable DosageUnit.
 */
package com.zallavia.android.base.addmed.dto.group

import com.zallavia.android.base.enums.DosageUnit

class DosageDto {

    var defaultValue:String? = null

    var unit: DosageUnit? = null
}
