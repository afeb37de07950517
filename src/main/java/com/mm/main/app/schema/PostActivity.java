/*
 * Holds a post's activity summary: its like and comment counts with the matching comment and liker
 * lists, keyed by PostId. isLikedByUser checks whether a given user key appears among the likers.
 */
package com.mm.main.app.schema;

import java.util.ArrayList;
import java.util.List;

public class PostActivity {

    /**
     * Counts are boxed, so the setters accept null even though the defaults are 0.
     */
    private Integer PostId = 0;
    private Integer LikeCount = 0;
    private Integer CommentCount = 0;
    private List<Comment> CommentList = new ArrayList<Comment>();
    private List<User> LikeList = new ArrayList<User>();

    public Integer getPostId(){
        return PostId;
    }

    public void setPostId(Integer postId){
        PostId = postId;
    }

    public Integer getLikeCount(){
        return LikeCount;
    }

    public void setLikeCount(Integer likeCount){
        LikeCount = likeCount;
    }

    public Integer getCommentCount(){
        return CommentCount;
    }

    public void setCommentCount(Integer commentCount){
        CommentCount = commentCount;
    }

    public List<Comment> getCommentList(){
        return CommentList;
    }

    public void setCommentList(List<Comment> commentList){
        CommentList = commentList;
    }

    public List<User> getLikeList(){
        return LikeList;
    }

    public void setLikeList(List<User> likeList){
        LikeList = likeList;
    }

    /**
     * Scans the likers in order and returns true on the first whose key equals the argument. Each
     * liker's key must be non-null. A null argument or an empty list returns false, while a null
     * list throws NullPointerException.
     */
    public boolean isLikedByUser(String UserKey){
        for (User u : LikeList){
            if (u.getUserKey().equals(UserKey)){
                return true;
            }
        }
        return false;
    }

}
