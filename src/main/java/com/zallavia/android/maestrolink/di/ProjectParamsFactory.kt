/*
 * Builds room ProjectParams with the default blue style, and takes the theme from co-branding
 * settings when they have one.
 */
package com.zallavia.android.maestrolink.di

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.R
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory
import com.zallavia.room.model.ProjectParams

class ProjectParamsFactory {

    fun getProjectParams(projectCode: String?): ProjectParams {
        return ProjectCoBrandingManager.getInstance().roomTheme?.let { theme ->
            ProjectParams(R.style.room_DefaultBlueTheme, projectCode, theme)
        } ?: getParamsBackCompatible(projectCode)
    }

    private fun getParamsBackCompatible(projectCode: String?): ProjectParams {
        // Fallback when co-branding has no room theme: it uses the project policy's theme, or
        // "default" if there is no policy or theme for the code.
        val themeCode = ProjectPolicyFactory().getByCode(projectCode)?.roomProperties?.theme ?: "default"
        return ProjectParams(R.style.room_DefaultBlueTheme, projectCode, themeCode)
    }
}
