package com.zallavia.android.base.addmed.dto.viewmodel

// todo style: look again at your decision to write this class
// todo style: ResultTimeDTO is not Json property, so it shouldn't be annotated
// todo style: this case could be good for TypeAdapter
class ResultTimeDto {
    /**
     * Both fields stay null when the source leaves them out.
     */
    var hour: Int? = null
    var minute: Int? = null
}
