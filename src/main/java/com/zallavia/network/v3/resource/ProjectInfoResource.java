package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.dt.ProjectInvitationDto;
import com.zallavia.network.v3.queue.QueueCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for interaction with the projects.
 * For example, to invite user to a partner project.
 */
public interface ProjectInfoResource {

    /**
     * Upgrades user to a partner project according to the medication of the user.
     */
    @GET("project/upgrade")
    QueueCall<ProjectInvitationDto> upgradeToProject(
            @Query("medications") List<String> medications,
            @Query("country") String country,
            @Query("lang") String lang);

    /**
     * Get project information from server by project code
     */
    @GET("project/{projectCode}/info")
    QueueCall<ProjectCodeDto> getProjectInfo(
            @Path("projectCode") String projectCode,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("triggerId") int triggerId,
            @Query("country") String country);
}
