/*
 * One entry of a feed list: its kind and, depending on that kind, a comment or a list of posts.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Comment;
import com.mm.main.app.schema.Post;

import java.util.List;

public class FeedItem {
  /**
   * Type of a feed item.
   */
  public enum FeedType {
    IMAGE,
    CONTENT,
    COMMENT,
    VIEW_ALL_COMMENT,
    POST
  }

  private FeedType type;
  private Comment comment;
  /**
   * Null until setPosts; the list is kept as passed, not copied.
   */
  private List<Post> posts;


  /**
   * Leaves type null until setType is called.
   */
  public FeedItem() {
  }

  public FeedItem(FeedType type) {
    super();
    this.type = type;
  }

  public FeedType getType() {
    return type;
  }

  public void setType(FeedType type) {
    this.type = type;
  }

  public Comment getComment() {
    return comment;
  }

  public void setComment(Comment comment) {
    this.comment = comment;
  }

  public List<Post> getPosts() {
    return posts;
  }

  public void setPosts(List<Post> posts) {
    this.posts = posts;
  }
}
