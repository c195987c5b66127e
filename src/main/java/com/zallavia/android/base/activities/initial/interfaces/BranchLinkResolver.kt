/*
 * Contract for resolving a Branch deep link and for storing, reading, clearing and inspecting its
 * parameters.
 */
package com.zallavia.android.base.activities.initial.interfaces

interface BranchLinkResolver {
    suspend fun resolve(callback: () -> Unit)
    fun getParameters(): String?
    fun hasParams(): Boolean
    fun clearParameters()
    fun isForceSync(): Boolean
    fun isUserTapOnBranchLink(): Boolean
}
