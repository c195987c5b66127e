package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ConnectProjectDto;
import com.zallavia.network.v3.dt.ConnectToHubDto;
import com.zallavia.network.v3.dt.FindPartnerDto;
import com.zallavia.network.v3.dt.FindPartnerResponse;
import com.zallavia.network.v3.dt.FindPatientDto;
import com.zallavia.network.v3.dt.FindPatientResponse;
import com.zallavia.network.v3.dt.MaestroTokenDto;
import com.zallavia.network.v3.dt.ProjectDeclineDto;
import com.zallavia.network.v3.dt.ProjectRoomDataDto;
import com.zallavia.network.v3.dt.ProjectSyncDto;
import com.zallavia.network.v3.dt.ProjectTerminationDto;
import com.zallavia.network.v3.dt.ProjectTerminationResponse;
import com.zallavia.network.v3.dt.RequestPartnerVerificationCodeDto;
import com.zallavia.network.v3.dt.RequestVerificationCodeDto;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.network.v3.queue.QueueCall;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for interaction with the projects.
 * For example, to invite user to a partner project.
 */
public interface ProjectResource {

    /**
     * Enrolls in a partner project according to the code provided from partner that invited you.
     */
    @POST("user/{userId}/project/partner/enroll")
    QueueCall<ProjectRoomDataDto> enrollPartner(
            @Path("userId") long userId,
            @Body Map<String, Object> body);

    /**
     * The connect is to allow user to connect an existing project.
     */
    @POST("user/{userId}/project/partner/connect")
    QueueCall<ProjectRoomDataDto> connectPartner(
            @Path("userId") long userId,
            @Body Map<String, Object> body,
            @Header("CUSTOM_RETRY_POLICY") RetryPolicy retryPolicy);

    /**
     * The find is to find a partner for an existing project.
     */
    @POST("user/{userId}/project/partner/find")
    QueueCall<FindPartnerResponse> findPartner(
            @Path("userId") long userId,
            @Body FindPartnerDto findPartner);

    /**
     * Request a verification code for a partner.
     */
    @POST("user/{userId}/project/partner/request_code")
    QueueCall<String> requestPartnerVerificationCode(
            @Path("userId") long userId,
            @Body RequestPartnerVerificationCodeDto requestCode);

    /**
     * Connects the user to a hub and returns ConnectProjectDto. That response type is also the
     * body type accepted by connectToProject.
     */
    @POST("user/{userId}/project/hub/cmm/connect")
    QueueCall<ConnectProjectDto> connectToHub(
            @Path("userId") long userId,
            @Body ConnectToHubDto connectToHub);

    /**
     * Fetches the user's project sync state.
     */
    @GET("user/{userId}/project/sync")
    QueueCall<ProjectSyncDto> syncProject(@Path("userId") long userId);

    /**
     * Unlike the partner request_code endpoint, this one is under hub/cmm. Both return the
     * response body as a String.
     */
    @POST("user/{userId}/project/hub/cmm/request_code")
    QueueCall<String> requestVerificationCode(
            @Path("userId") long userId,
            @Body RequestVerificationCodeDto requestCode);

    /**
     * code and tags are sent as query parameters. The response is an untyped map, so callers must
     * cast values themselves.
     */
    @GET("user/{userId}/link_params")
    QueueCall<Map<String, Object>> requestLinkParam(
            @Path("userId") long userId,
            @Query("code") String code,
            @Query("tags") String tags);

    /**
     * The find is to find a patient for an existing project.
     */
    @POST("user/{userId}/project/hub/cmm/find")
    QueueCall<FindPatientResponse> findPatientByEmail(
            @Path("userId") long userId,
            @Body FindPatientDto findPatient);

    /**
     * Connects to a project.
     */
    @POST("user/{userId}/project/connect")
    QueueCall<UserProjectDto> connectToProject(
            @Path("userId") long userId,
            @Body ConnectProjectDto connectProjectDto,
            @Query("country") String country);

    /**
     * Declines to join a project.
     */
    @POST("user/{userId}/project/decline")
    QueueCall<UserProjectDto> declineProject(
            @Path("userId") long userId,
            @Body ProjectDeclineDto decline);

    /**
     * Terminate a project.
     */
    @POST("user/{userId}/project/terminate")
    QueueCall<ProjectTerminationResponse> terminateProject(
            @Path("userId") long userId,
            @Body ProjectTerminationDto projectTermination);

    /**
     * Reads the project room data that enroll and connect also return.
     */
    @GET("user/{userId}/project/data")
    QueueCall<ProjectRoomDataDto> getProjectData(@Path("userId") long userId);

    /**
     * Replaces project data with an untyped map, sent with PUT, and returns the resulting room
     * data.
     */
    @PUT("user/{userId}/project/data")
    QueueCall<ProjectRoomDataDto> updateProjectData(
            @Path("userId") long userId,
            @Body Map<String, Object> projectData);

    /**
     * The path has no user prefix, unlike the other calls here, so it resolves against whatever
     * base URL this interface is built with. The body is an untyped map.
     */
    @POST("get-code")
    QueueCall<Void> requestMaestroVerificationCode(@Body Map<String, Object> body);

    /**
     * Second step after requestMaestroVerificationCode. It returns a MaestroTokenDto for the
     * verified code.
     */
    @POST("verify-code")
    QueueCall<MaestroTokenDto> verifyMaestroVerificationCode(@Body Map<String, Object> body);
}
