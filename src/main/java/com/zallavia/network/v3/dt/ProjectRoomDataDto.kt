/*
 * Binds a project's static and dynamic page content, its status map, the user's project record and
 * its likes from JSON. Both content maps are read through ProjectDataPageDeserialize rather than
 * default map binding. Only staticContent has a public setter, so other code can replace it. Every
 * other property can only be read from outside.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.common.dto.roomprojectdata.component.LikeDto
import com.zallavia.common.dto.roomprojectdata.jsonconf.ProjectDataPageDeserialize
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("project_data")
class ProjectRoomDataDto {
    @JsonProperty("project_static_content")
    @JsonDeserialize(using = ProjectDataPageDeserialize::class)
    var staticContent: Map<String, BasePageDto>? = null

    @JsonProperty("project_dynamic_content")
    @JsonDeserialize(using = ProjectDataPageDeserialize::class)
    var dynamicContent: MutableMap<String, BasePageDto>? = null
        private set

    @JsonProperty("project_status")
    var projectStatus: Map<String, Any?>? = null
        private set

    @JsonProperty("user_project_dto")
    var userProjectDto: UserProjectDto? = null
        private set

    /**
     * It has no JsonProperty annotation, so it binds under its own property name, likes.
     */
    var likes: Map<String, LikeDto?>? = null
        private set
}
