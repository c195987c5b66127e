/*
 * Retrofit interface for a user's surveys: it searches attempts, reads one attempt, and then
 * answers, changes or removes it, and every call passes a language in the lang query.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.SurveyAnswerDto;
import com.zallavia.network.v3.dt.SurveyDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.SurveyAttemptDtoList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SurveyResource {

    /**
     * count is a primitive int, so it is always sent, e.g. count=10 alongside the lang and sort
     * parameters.
     */
    @GET("user/{userId}/survey/search")
    QueueCall<SurveyAttemptDtoList> search(@Path("userId") long userId, @Query("lang") String lang, @Query("sort") String sort, @Query("count") int count);

    @GET("user/{userId}/survey/{attemptId}")
    QueueCall<SurveyDto> getByAttemptId(@Path("userId") long userId, @Path("attemptId") long attemptId, @Query("lang") String locale);

    @PUT("user/{userId}/survey/{attemptId}")
    QueueCall<Void> update(@Path("userId") long userId, @Path("attemptId") long attemptId, @Query("lang") String locale, @Body SurveyAnswerDto answers);

    /**
     * Creating posts answers to a survey named by a string id, whereas reading and updating target
     * an existing attempt by its numeric id.
     */
    @POST("user/{userId}/survey/{surveyId}")
    QueueCall<Void> create(@Path("userId") long userId, @Path("surveyId") String surveyId, @Query("lang") String locale, @Body SurveyAnswerDto answers);

    /**
     * Path values are inserted as text, so this string attemptId fills the same segment that the
     * long id fills in the calls above.
     */
    @DELETE("user/{userId}/survey/{attemptId}")
    QueueCall<Void> delete(@Path("userId") long userId, @Path("attemptId") String attemptId, @Query("lang") String locale);

}
