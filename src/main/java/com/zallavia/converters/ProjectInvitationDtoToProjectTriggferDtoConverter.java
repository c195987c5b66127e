/*
 * Builds a ProjectTriggerDto from a project invitation. It copies the id, code and auto-connect
 * flag and parses the invitation's JSON body text into a BodyContent with Gson.
 */
package com.zallavia.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.model.dto.ProjectTriggerDto;
import com.zallavia.network.v3.dt.ProjectInvitationDto;

public class ProjectInvitationDtoToProjectTriggferDtoConverter {

    public static ProjectTriggerDto convert(ProjectInvitationDto projectInvitationDto) {
        ProjectTriggerDto triggerDto = new ProjectTriggerDto();
        triggerDto.id = projectInvitationDto.getId();
        triggerDto.projectCode = projectInvitationDto.getProjectCode();
        triggerDto.bodyContent = getBodyContent(projectInvitationDto.getSerializedBodyContent());
        triggerDto.autoConnect = projectInvitationDto.isAutoConnect();

        return triggerDto;
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON;
     * a new Gson instance is created on each call.
     */
    public static ProjectTriggerDto.BodyContent getBodyContent(String serializedBodyContent) {
        Gson gson = new Gson();
        ProjectTriggerDto.BodyContent bodyContent = gson.fromJson(serializedBodyContent,
                new TypeToken<ProjectTriggerDto.BodyContent>() {
                }.getType());
        return bodyContent;

    }
}
