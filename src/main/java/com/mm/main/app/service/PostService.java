/*
 * Declares the Retrofit post endpoints: photo upload, repost, saving a post, reporting, queued
 * likes and comments, and status changes for posts, comments and likes.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.request.ChangeCommentStatusRequest;
import com.mm.main.app.schema.request.ChangeLikeStatusRequest;
import com.mm.main.app.schema.request.ChangeStatusRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.request.PostReport;
import com.mm.main.app.schema.request.SaveCommentRequest;
import com.mm.main.app.schema.response.MMResponse;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.schema.response.SaveCommentResponse;
import com.mm.main.app.schema.response.SubmitPostResponce;
import com.mm.main.app.schema.response.UploadPhotoResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * uploadPhoto and uploadPhotoReactive use the same multipart path and differ only in return type:
 * a Call, or an Observable that CreatePostService chains with concatMap. Each PartMap key becomes
 * a part name, which lets the caller add a filename through the file part's key. saveMultiPost
 * sends a whole Post as the body and returns a SubmitPostResponce with an AppCode and a PostId.
 */
public interface PostService {

    //上传图片
    @Multipart
    @POST("post/upload/photo")
    Call<UploadPhotoResponse> uploadPhoto(@PartMap Map<String, RequestBody> photoBodyMap);
    //上传图片
    @Multipart
    @POST("post/upload/photo")
    Observable<UploadPhotoResponse> uploadPhotoReactive(@PartMap Map<String, RequestBody> photoBodyMap);

    //转发帖子
    @POST("post/repost")
    Call<Post> repost(@Body PostLike postLike);

    //提交发帖
    @POST("post/savemulti")
    Call<SubmitPostResponce> saveMultiPost(@Body Post post);

    //举报帖子
    @POST("post/report/create")
    Call<MMResponse> reportPost(@Body PostReport post);

    //对帖子进行点赞
    @POST("post/queued/like/save")
    Call<QueueResponse> queueLike(@Body PostLike postLike);

    //对帖子进行评论
    @POST("post/queued/comment/save")
    Call<SaveCommentResponse> queueComment(@Body SaveCommentRequest saveComment);

    //修改帖子状态
    @POST("post/status/change")
    Call<Boolean> changeStatus(@Body ChangeStatusRequest changeRequest);

    //修改评论状态
    @POST("post/comment/status/change")
    Call<Boolean> changeCommentStatus(@Body ChangeCommentStatusRequest changeCommentReq);

    //修改点赞状态
    @POST("post/like/status/change")
    Call<Boolean> changeLikeStatus(@Body ChangeLikeStatusRequest changeLikeRequest);

}
