/*
 * Callback interface that receives the Throwable when ending a project fails.
 */
package com.zallavia.room.ui.dialogs

interface ProjectTerminationListener {

    fun onProjectTerminationError(throwable: Throwable)

}
