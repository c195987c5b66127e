/*
 * Lists the places the add-med flow can start from, each paired with a fixed snake_case eventAttr
 * string.
 */
package com.zallavia.android.base.addmed

enum class AddMedFlowSource(val eventAttr: String) {
    MedInfoEdit("med_info_edit"),
    MedInfoResume("med_info_resume"),
    MedCabinet("med_cabinet"),
    TakeDialog("take_dialog"),
    Timeline("timeline"),
    CoBranding("cobranding"),
    HumanApi("human_api"),
    Feed("feed"),
    Room("room"),
    Welcome("welcome")
}
