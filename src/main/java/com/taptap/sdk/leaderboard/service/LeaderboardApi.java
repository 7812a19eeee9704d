/*
 * Declares the leaderboard HTTP endpoints as a Retrofit interface whose methods each take a Kotlin
 * Continuation, so every method is a suspend call that resumes the coroutine with the decoded
 * response body. Scores are read in two ways: by a collection path segment plus a query map, or
 * from a full URL supplied by the caller. They are written by posting a request body.
 */
package com.taptap.sdk.leaderboard.service;

import kotlin.coroutines.Continuation;

import com.taptap.sdk.base.network.annotation.Module;
import com.taptap.sdk.leaderboard.api.BuildConfig;
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;
import com.taptap.sdk.leaderboard.data.response.LeaderboardGroupResponse;
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresApiResponse;
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse;
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse;
import com.taptap.sdk.leaderboard.repository.UrlResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

@Module(name = "TapLeaderboard", version = BuildConfig.VERSION_NAME)
public interface LeaderboardApi {

  /**
   * Uses the same path template as loadCurrentPlayerLeaderboardScore, and only the declared
   * response type differs, so the same collection value is decoded here as a score list.
   */
  @GET("/leaderboard/v1/{collection}")
  Object loadPlayerCenteredScores(
      @Path("collection") String collection,
      @QueryMap Map<String, String> options,
      Continuation<? super LeaderboardScoresApiResponse> continuation);

  @GET
  Object loadLeaderboardScores(
      @Url String url,
      @QueryMap Map<String, String> options,
      Continuation<? super LeaderboardScoresApiResponse> continuation);

  @GET("/leaderboard/v1/get-url")
  Object getLeaderboardUrl(
      @QueryMap Map<String, String> options, Continuation<? super UrlResponse> continuation);

  /**
   * Each map entry becomes one query parameter, and an empty map sends the bare path.
   */
  @GET("/leaderboard/v1/user-scores")
  Object getUserScores(
      @QueryMap Map<String, String> query, Continuation<? super LeaderboardGroupResponse> continuation);

  @GET("/leaderboard/v1/{collection}")
  Object loadCurrentPlayerLeaderboardScore(
      @Path("collection") String collection,
      @QueryMap Map<String, String> options,
      Continuation<? super UserScoreResponse> continuation);

  @POST("/leaderboard/v1/submit-scores")
  Object submitScores(
      @Body SubmitScoresRequest scores, Continuation<? super SubmitScoresResponse> continuation);
}
