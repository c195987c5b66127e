/*
 * Wraps a read-only list of dosing entries, which can be replaced through the var property.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.takedadosingtimes

data class TakedaDosingTimes(var takedaDosingTimes: List<TakedaDosingTime>)
