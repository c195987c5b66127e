/*
 * Names the info-screen cells a policy lists in MesMedInfoScreen.hiddenCellOptions. All four
 * medicine policies here include condition and instructions.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - reminder
*  - condition
*  - timerCap
*  - refillReminder
*  - instructions
*  - medfriend
*  - doctors
*  - leaflet
*  - vuca
*
*/
public enum class MesMedInfoHiddenCellOption {
    reminder,
    condition,
    timerCap,
    refillReminder,
    instructions,
    medfriend,
    doctors,
    leaflet,
    vuca;
}
