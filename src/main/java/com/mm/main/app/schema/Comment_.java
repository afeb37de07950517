/*
 * Describes the Comment entity to ObjectBox: its database and entity names, entity id 6, one
 * Property object for each of its eighteen fields, which property is the primary key, how to read
 * an object's id and how to create cursors. Every value is a static constant built once when the
 * class loads, and each interface method only returns one of them. As a result, __INSTANCE and any
 * other instance report the same schema.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Comment_ implements EntityInfo<Comment> {
  public static final String __DB_NAME = "Comment";
  public static final int __ENTITY_ID = 6;
  public static final String __ENTITY_NAME = "Comment";
  public static final Class<Comment> __ENTITY_CLASS = Comment.class;
  /**
   * Hands ObjectBox the factory it calls to build a Comment cursor for a transaction.
   */
  public static final CursorFactory<Comment> __CURSOR_FACTORY = new CommentCursor.Factory();
  @Internal
  static final CommentIdGetter __ID_GETTER = new CommentIdGetter();
  /**
   * Declared before the Property fields because each of them takes this instance as its owner, and
   * static fields initialize in declaration order.
   */
  public static final Comment_ __INSTANCE = new Comment_();
  /**
   * Each Property takes the owner, ordinal position, property id, Java type and name. For Comment
   * every id is the ordinal plus one; for example, PostId is ordinal 3 and id 4. The extra true
   * and "id" mark this one as the primary key.
   */
  public static final Property<Comment> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<Comment> myPostId = new Property<>(__INSTANCE, 1, 2, long.class, "myPostId");
  public static final Property<Comment> PostCommentId = new Property<>(__INSTANCE, 2, 3, long.class, "PostCommentId");
  public static final Property<Comment> PostId = new Property<>(__INSTANCE, 3, 4, long.class, "PostId");
  public static final Property<Comment> PostCommentText = new Property<>(__INSTANCE, 4, 5, String.class, "PostCommentText");
  /**
   * Typed Integer rather than int, like IsCurator below, so the column can hold null.
   */
  public static final Property<Comment> StatusId = new Property<>(__INSTANCE, 5, 6, Integer.class, "StatusId");
  public static final Property<Comment> LastModified = new Property<>(__INSTANCE, 6, 7, Date.class, "LastModified");
  public static final Property<Comment> LastCreated = new Property<>(__INSTANCE, 7, 8, Date.class, "LastCreated");
  public static final Property<Comment> UserName = new Property<>(__INSTANCE, 8, 9, String.class, "UserName");
  public static final Property<Comment> FirstName = new Property<>(__INSTANCE, 9, 10, String.class, "FirstName");
  public static final Property<Comment> LastName = new Property<>(__INSTANCE, 10, 11, String.class, "LastName");
  public static final Property<Comment> MiddleName = new Property<>(__INSTANCE, 11, 12, String.class, "MiddleName");
  public static final Property<Comment> DisplayName = new Property<>(__INSTANCE, 12, 13, String.class, "DisplayName");
  public static final Property<Comment> ProfileImage = new Property<>(__INSTANCE, 13, 14, String.class, "ProfileImage");
  public static final Property<Comment> CorrelationKey = new Property<>(__INSTANCE, 14, 15, String.class, "CorrelationKey");
  public static final Property<Comment> IsCurator = new Property<>(__INSTANCE, 15, 16, Integer.class, "IsCurator");
  public static final Property<Comment> UserKey = new Property<>(__INSTANCE, 16, 17, String.class, "UserKey");
  public static final Property<Comment> impressionKey = new Property<>(__INSTANCE, 17, 18, String.class, "impressionKey");
  /**
   * Lists all eighteen properties in ordinal order, from 0 for id through 17 for impressionKey.
   * getAllProperties returns this same array object, so writing into it changes it for every
   * caller.
   */
  public static final Property[] __ALL_PROPERTIES = new Property[]{id, myPostId, PostCommentId, PostId, PostCommentText, StatusId, LastModified, LastCreated, UserName, FirstName, LastName, MiddleName, DisplayName, ProfileImage, CorrelationKey, IsCurator, UserKey, impressionKey};

  public static final Property<Comment> __ID_PROPERTY = id;


  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<Comment> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Comment> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Comment> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }



  /**
   * Reads the id field directly instead of through a getter; getIdGetter hands out one shared
   * instance.
   */
  @Internal
  static final class CommentIdGetter implements IdGetter<Comment> {
    @Override
    public long getId(Comment object) {
       return object.id;
       }
  }

}
