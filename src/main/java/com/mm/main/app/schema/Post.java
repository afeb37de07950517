/*
 * Models a social post that is stored locally by ObjectBox, read and written as JSON through
 * Gson's @Expose fields, and shared into chat through the Sharable methods. Fields marked
 * @Transient (author, merchant, image list and the brand, merchant, user, comment, like and SKU
 * lists) are left out of the ObjectBox row and travel only as JSON. The copy constructor takes its
 * own list copies but shares their elements, while merge overwrites most fields from a newer post
 * yet combines comments by correlation key and likes by user key. getSkuList rebuilds the SKU list
 * from the images on each call, while getOriginalSkuList returns the stored list untouched.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Entity
public final class Post implements Sharable, Serializable {

  private static final long serialVersionUID = 7526472295622776149L;

  /**
   * ObjectBox key for the local row, separate from the server PostId; 0 lets ObjectBox assign a
   * new key on put.
   */
  @Id
  long id;

  /**
   * All other defaults come from the field initializers, so each new post gets its own random
   * CorrelationKey and GroupKey.
   */
  public Post() {
    this.IsShowTag = true;
  }

  //copy constructor
  public Post(Post p) {
    // A null source leaves every field at its default. Fields not copied below (id, skuString,
    // IsShowTag, Feature, IsSelfLiked, isMulti, impressionKey, the feed flags and the sync flag)
    // also keep their defaults.
    if (p != null) {
      this.PostId = p.getPostId();
      this.MerchantId = p.getMerchantId();
      this.IsMerchantIdentity = p.getIsMerchantIdentity();
      this.PostText = p.getPostText();
      this.PostImage = p.getPostImage();
      this.StatusId = p.getStatusId();
      this.LastModified = p.getLastModified();
      this.LastCreated = p.getLastCreated();
      this.UserKey = p.getUserKey();
      // getUser never returns null, so this always builds a new User.
      this.User = new User(p.getUser());
      // Images is shared by reference with the source, unlike the lists below, so changes to that
      // list show in both posts.
      this.Images = p.getImages();
      if (p.getMerchant() != null) {
        this.Merchant = new Merchant(p.getMerchant());
      }
      // The copy is a plain ArrayList holding the same element objects; a null source list leaves
      // this field at its empty default rather than null.
      if (p.getBrandList() != null) {
        this.BrandList = new ArrayList<>(p.getBrandList());
      }
      if (p.getMerchantList() != null) {
        this.MerchantList = new ArrayList<>(p.getMerchantList());
      }
      if (p.getUserList() != null) {
        this.UserList = new ArrayList<>(p.getUserList());
      }
      if (p.getPostCommentList() != null) {
        this.PostCommentList = new ArrayList<>(p.getPostCommentList());
      }
      // Reads the stored list so the copy does not trigger getSkuList's rebuild from images.
      if (p.getOriginalSkuList() != null) {
        this.SkuList = new ArrayList<>(p.getOriginalSkuList());
      }
      this.isExpand = p.isExpand();
      if (p.getLikeList() != null) {
        this.LikeList = new ArrayList<>(p.getLikeList());
      }
      this.isLocal = p.getLocal();
      this.CorrelationKey = p.getCorrelationKey();
      this.GroupKey = p.getGroupKey();
      this.totalCommentPage = p.getTotalCommentPage();
      this.LikeCount = p.getLikeCount();
      this.CommentCount = p.getCommentCount();

      if (p.getUserSource() != null) {
        this.UserSource = new User(p.getUserSource());
      }

      this.userKeyReferrer = p.getUserKeyReferrer();
      this.isLiked = p.isLiked();
    }
  }

  /**
   * Lists and objects are kept by reference, not copied. postId, totalCommentPage, likeCount and
   * commentCount are unboxed into int fields, so passing null for any of them throws
   * NullPointerException. UserKey, UserSource, Feature, IsSelfLiked and userKeyReferrer keep their
   * defaults.
   */
  public Post(
      Integer postId,
      String skuString,
      Integer merchantId,
      Integer isMerchantIdentity,
      String postText,
      String postImage,
      Integer statusId,
      Date lastModified,
      Date lastCreated,
      User user,
      boolean isShowTag,
      Merchant merchant,
      List<Brand> brandList,
      List<Merchant> merchantList,
      List<User> userList,
      List<Comment> postCommentList,
      List<Sku> skuList,
      boolean isExpand,
      List<User> likeList,
      Boolean isLocal,
      String correlationKey,
      String groupKey,
      Integer totalCommentPage,
      Integer likeCount,
      Integer commentCount,
      boolean isLiked) {

    PostId = postId;
    this.skuString = skuString;
    MerchantId = merchantId;
    IsMerchantIdentity = isMerchantIdentity;
    PostText = postText;
    PostImage = postImage;
    StatusId = statusId;
    LastModified = lastModified;
    LastCreated = lastCreated;
    User = user;
    IsShowTag = isShowTag;
    Merchant = merchant;
    BrandList = brandList;
    MerchantList = merchantList;
    UserList = userList;
    PostCommentList = postCommentList;
    SkuList = skuList;
    this.isExpand = isExpand;
    LikeList = likeList;
    this.isLocal = isLocal;
    CorrelationKey = correlationKey;
    GroupKey = groupKey;
    this.totalCommentPage = totalCommentPage;
    LikeCount = likeCount;
    CommentCount = commentCount;
    this.isLiked = isLiked;
  }

  public String getUserKey() {
    return UserKey;
  }

  public void setUserKey(String userKey) {
    UserKey = userKey;
  }

  public User getUserSource() {
    return UserSource;
  }

  public void setUserSource(User userSource) {
    this.UserSource = userSource;
  }

  public void setTotalCommentPage(Integer totalCommentPage) {
    this.totalCommentPage = totalCommentPage;
  }

  public int getLikeCount() {
    return LikeCount;
  }

  public void setLikeCount(int likeCount) {
    LikeCount = likeCount;
  }

  public void incrementLikeCount() {
    LikeCount = LikeCount + 1;
  }

  /**
   * Stops at zero: a count of 0 stays 0 rather than becoming -1.
   */
  public void decrementLikeCount() {
    if (LikeCount > 0) {
      LikeCount = LikeCount - 1;
    }
  }

  public int getCommentCount() {
    return CommentCount;
  }

  public void setCommentCount(int commentCount) {
    CommentCount = commentCount;
  }

  private String impressionKey;

  public void incrementCommentCount() {
    CommentCount = CommentCount + 1;
  }

  public void decrementCommentCount() {
    CommentCount = CommentCount - 1;
  }

  @Expose
  private int PostId = 0;
  @Expose
  private Integer MerchantId = 0;
  @Expose
  private Integer IsMerchantIdentity = 0;
  @Expose
  private String PostText = "";
  @Expose
  private String PostImage = "";
  @Expose
  private Integer StatusId = 2;
  @Expose
  private Date LastModified = new Date();
  @Expose
  private Date LastCreated = new Date();
  @Expose
  private String UserKey = "";
  @Expose
  @Transient
  User User = new User();
  @Expose
  private boolean IsShowTag = true;
  @Expose
  @Transient
  Merchant Merchant = new Merchant();
  /**
   * CopyOnWriteArrayList lets one thread iterate while another adds. Setters, merge and the copy
   * constructor can replace these lists with plain lists.
   */
  @Expose
  @Transient
  private List<Brand> BrandList = new CopyOnWriteArrayList<>();
  @Expose
  @Transient
  private List<Merchant> MerchantList = new CopyOnWriteArrayList<>();
  @Expose
  @Transient
  private List<User> UserList = new CopyOnWriteArrayList<>();
  @Expose
  @Transient
  private List<Comment> PostCommentList = new CopyOnWriteArrayList<>();
  @Expose
  @Transient
  private List<Sku> SkuList = new CopyOnWriteArrayList<>();
  @Expose
  private Boolean isExpand = false;
  @Expose
  @Transient
  private List<User> LikeList = new CopyOnWriteArrayList<>();
  @Expose
  Boolean isLocal = false;
  @Expose
  private String CorrelationKey = StringUtils2.randomUuid();
  @Expose
  private String GroupKey = StringUtils2.randomUuid();
  @Expose
  private int totalCommentPage = 0;
  @Expose
  private int LikeCount = 0;
  @Expose
  private int CommentCount = 0;
  @Expose
  private int Feature = 0;
  @Expose
  private int IsSelfLiked = 0;

  private boolean isMulti = false;
  @Expose
  @Transient
  private List<PostImage> Images = new CopyOnWriteArrayList<>();

  /**
   * Local like flag, separate from the server value IsSelfLiked; the copy constructor copies it
   * but merge leaves it as is.
   */
  private boolean isLiked = false;
  @Expose
  @Transient
  private User UserSource;

  public String getGroupKey() {
    return GroupKey;
  }

  public void setGroupKey(String groupKey) {
    GroupKey = groupKey;
  }

  public Boolean getLocal() {
    return isLocal;
  }

  public void setLocal(Boolean isLocal) {
    this.isLocal = isLocal;
  }

  /**
   * Only the flags on the images change; the post's own IsShowTag is untouched (see setIsShowTag).
   * A null or empty image list does nothing.
   */
  public void setShowTag(boolean showTag) {
    if (getImages() != null && !getImages().isEmpty()) {
      for (PostImage pi : getImages()) {
        pi.setShowTag(showTag);
      }
    }
  }

  public Integer getStatusId() {
    return StatusId;
  }

  public String getCorrelationKey() {
    return CorrelationKey;
  }

  public void setCorrelationKey(String correlationKey) {
    CorrelationKey = correlationKey;
  }

  /**
   * p, its comment list and its like list must be non-null. Objects and most lists are taken from
   * p by reference, while comments and likes are combined with the current ones. isLiked,
   * IsShowTag, Feature, skuString, UserSource and userKeyReferrer stay as they were.
   */
  public void merge(Post p) {
    this.PostId = p.getPostId();
    this.MerchantId = p.getMerchantId();
    this.PostText = p.getPostText();
    this.PostImage = p.getPostImage();
    this.StatusId = p.getStatusId();
    this.LastModified = p.getLastModified();
    this.LastCreated = p.getLastCreated();
    this.UserKey = p.getUserKey();
    this.User = p.getUser();
    this.Merchant = p.getMerchant();
    this.BrandList = p.getBrandList();
    this.MerchantList = p.getMerchantList();
    this.UserList = p.getUserList();
    this.Images = p.getImages();

    List<Comment> pComments = new ArrayList<>(p.getPostCommentList());

    Collections.sort(pComments, new Comparator<Comment>() {
      @Override
      public int compare(Comment o1, Comment o2) {
        return o2.getLastModified().compareTo(o1.getLastModified());
      }
    });
    // Append p's comments, then deduplicate by correlation key. The LinkedHashMap keeps each key
    // where it first appeared but takes the value put last, so p's version wins. Example: this
    // [A1,B1] plus p [B2,C2] gives [A1,B1,B2,C2], then [A1,B2,C2]. All comments with a null key
    // collapse into one.
    this.PostCommentList.addAll(p.getPostCommentList());
    Map<String, Comment> map = new LinkedHashMap<>();
    for (Comment s : this.PostCommentList) {
      map.put(s.getCorrelationKey(), s);
    }
    this.PostCommentList.clear();
    this.PostCommentList.addAll(map.values());

    // Same union for likes, keyed by user key: this [u1,u2] plus p [u2',u3] gives [u1,u2',u3],
    // where u2' is p's object.
    this.LikeList.addAll(p.getLikeList());
    Map<String, User> likemap = new LinkedHashMap<>();
    for (User u : this.LikeList) {
      likemap.put(u.getUserKey(), u);
    }
    this.LikeList.clear();
    this.LikeList.addAll(likemap.values());

    // Takes p's stored SKU list by reference without rebuilding it from images.
    this.SkuList = p.getOriginalSkuList();
    this.isExpand = p.isExpand();
    this.isLocal = p.getLocal();
    this.CorrelationKey = p.getCorrelationKey();
    this.GroupKey = p.getGroupKey();
    this.totalCommentPage = p.getTotalCommentPage();
    this.IsMerchantIdentity = p.getIsMerchantIdentity();

    // A local count is kept unless it is 0 and p's is positive. Example: local 3 and p 5 keeps 3;
    // local 0 and p 5 gives 5; local 0 and p 0 stays 0.
    if (this.LikeCount == 0 && p.getLikeCount() > 0) {
      this.LikeCount = p.getLikeCount();
    }
    if (this.CommentCount == 0 && p.getCommentCount() > 0) {
      this.CommentCount = p.getCommentCount();
    }
    this.IsSelfLiked = p.getIsSelfLiked();

  }

  public int getIsSelfLiked() {
    return IsSelfLiked;
  }

  public void setIsSelfLiked(int isSelfLiked) {
    IsSelfLiked = isSelfLiked;
  }

  public void setPostId(Integer postId) {
    PostId = postId;
  }

  public void setMerchantId(Integer merchantId) {
    MerchantId = merchantId;
  }

  public void setPostImage(String postImage) {
    PostImage = postImage;
  }

  public void setStatusId(Integer statusId) {
    StatusId = statusId;
  }

  public void setLastModified(Date lastModified) {
    LastModified = lastModified;
  }

  public void setLastCreated(Date lastCreated) {
    LastCreated = lastCreated;
  }

  public void setUser(User user) {
    User = user;
  }

  public void setMerchant(Merchant merchant) {
    Merchant = merchant;
  }

  public void setBrandList(List<Brand> brandList) {
    BrandList = brandList;
  }

  public void setMerchantList(List<Merchant> merchantList) {
    MerchantList = merchantList;
  }

  public void setUserList(List<User> userList) {
    UserList = userList;
  }

  public boolean isExpand() {
    return isExpand;
  }

  public void setExpand(boolean expand) {
    isExpand = expand;
  }

  public void setSkuList(List<Sku> skuList) {
    this.SkuList = skuList;
  }

  public List<Comment> getPostCommentList() {
    return PostCommentList;
  }

  public void setPostCommentList(List<Comment> postCommentList) {
    this.PostCommentList = postCommentList;
  }

  public int getPostId() {
    return PostId;
  }

  public int getMerchantId() {
    return MerchantId;
  }

  public String getPostText() {
    return PostText;
  }

  public void setPostText(String postText) {
    this.PostText = postText;
  }

  public String getPostImage() {
    return PostImage;
  }

  public Date getLastModified() {
    return LastModified;
  }

  public Date getLastCreated() {
    return LastCreated;
  }

  /**
   * When User is null this returns a new User that is not stored, so changes made to it are lost.
   */
  public User getUser() {
    if (User != null) {
      return User;
    } else {
      return new User();
    }
  }

  public Merchant getMerchant() {
    return Merchant;
  }

  public List<Brand> getBrandList() {
    return BrandList;
  }

  public List<Merchant> getMerchantList() {
    return MerchantList;
  }

  public List<User> getUserList() {
    return UserList;
  }

  public List<Sku> getOriginalSkuList() {
    return SkuList;
  }

  /**
   * Rebuilds SkuList in place from the images, in image order, keeping duplicates. Example: images
   * with [s1,s2] and [] give [s1,s2]. With a non-null image list, any SKUs set through setSkuList
   * are cleared, even when the image list is empty. Because the same list object is cleared, any
   * post sharing it through merge or setSkuList sees the change.
   */
  public List<Sku> getSkuList() {
    if (getImages() != null) {
      SkuList.clear();
      for (PostImage pi : getImages()) {
        if (pi.getSkuList() != null && !pi.getSkuList().isEmpty()) {
          SkuList.addAll(pi.getSkuList());
        }
      }
    }
    return SkuList;
  }

  public List<User> getLikeList() {
    return LikeList;
  }

  public void setLikeList(List<User> likeList) {
    this.LikeList = likeList;
  }

  public boolean isLiked() {
    return isLiked;
  }

  public void setLiked(boolean liked) {
    isLiked = liked;
  }

  public int getTotalCommentPage() {
    return totalCommentPage;
  }

  public void setTotalCommentPage(int totalCommentPage) {
    this.totalCommentPage = totalCommentPage;
  }

  public Integer getIsMerchantIdentity() {
    return IsMerchantIdentity;
  }

  public void setIsMerchantIdentity(Integer isMerchantIdentity) {
    IsMerchantIdentity = isMerchantIdentity;
  }

  public List<PostImage> getImages() {
    return Images;
  }

  public void setImages(List<PostImage> images) {
    Images = images;
  }

  @Override
  public MessageType getMsgType(boolean isExternalShare) {
    if(isExternalShare){
      return MessageType.OUTGOING_POST;
    }else {
      return MessageType.INCOMING_POST;
    }
  }

  /**
   * The share key is the PostId as text, so an unsaved post with PostId 0 yields "0".
   */
  @Override
  public String getShareKey() {
    return Integer.toString(this.getPostId());
  }

  @Override
  public ImSocketManager.MsgDataType getMessageDataType() {
    return ImSocketManager.MsgDataType.Post;
  }

  @Override
  public String getShareBitmapUrl() {

    String imageUrl;
    // Uses the first image's URL when it exists and is non-empty, otherwise PostImage. The first
    // image's getImage() must not return null. The chosen URL is then resized as a large post
    // image.
    imageUrl =
        (getImages() != null
            && !getImages().isEmpty()
            && getImages().get(0) != null
            && !getImages().get(0).getImage().isEmpty()) ? getImages().get(0).getImage()
            : getPostImage();

    return ImageUrlUtil.buildResizedImageUrl(imageUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
  }

  private String userKeyReferrer;

  public String getUserKeyReferrer() {
    // Because getUser never returns null, an unset referrer always falls back to the author's user
    // key.
    if (userKeyReferrer == null && getUser() != null) {
      return getUser().getUserKey();
    }

    return userKeyReferrer;
  }

  public void setUserKeyReferrer(String userKeyReferrer) {
    this.userKeyReferrer = userKeyReferrer;
  }

  /**
   * These feed flags are public, not exposed to Gson and not copied by the copy constructor; the
   * only reader here is toString.
   */
  public boolean isNewsfeed;

  public boolean isCuratorfeed;

  public boolean isProfilefeed;

  public int getFeature() {
    return Feature;
  }

  public void setFeature(int feature) {
    Feature = feature;
  }

  public void setPostId(int postId) {
    PostId = postId;
  }

  public String getImpressionKey() {
    return impressionKey;
  }

  public void setImpressionKey(String impressionKey) {
    this.impressionKey = impressionKey;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  /**
   * The post-level flag, separate from the per-image flags that setShowTag changes.
   */
  public boolean getIsShowTag() {
    return IsShowTag;
  }

  public void setIsShowTag(boolean isShowTag) {
    IsShowTag = isShowTag;
  }

  public Boolean getIsLocal() {
    return isLocal;
  }

  public void setIsLocal(Boolean isLocal) {
    this.isLocal = isLocal;
  }

  public boolean getIsLiked() {
    return isLiked;
  }

  public void setIsLiked(boolean isLiked) {
    this.isLiked = isLiked;
  }

  public void setMerchantId(int merchantId) {
    MerchantId = merchantId;
  }

  public Boolean getIsExpand() {
    return isExpand;
  }

  public void setIsExpand(Boolean isExpand) {
    this.isExpand = isExpand;
  }


  /**
   * Set only through the all-args constructor or its setter; neither the copy constructor nor
   * merge carries it over.
   */
  private String skuString;

  public String getSkuString() {
    return skuString;
  }

  public void setSkuString(String skuString) {
    this.skuString = skuString;
  }

  public boolean isMulti() {
    return isMulti;
  }

  public void setMulti(boolean multi) {
    isMulti = multi;
  }

  @Override
  public String toString() {
    return "Post{" +
        "id=" + id +
        ", PostId=" + PostId +
        ", MerchantId=" + MerchantId +
        ", IsMerchantIdentity=" + IsMerchantIdentity +
        ", PostText='" + PostText + '\'' +
        ", PostImage='" + PostImage + '\'' +
        ", StatusId=" + StatusId +
        ", LastModified=" + LastModified +
        ", LastCreated=" + LastCreated +
        ", UserKey='" + UserKey + '\'' +
        ", User=" + User +
        ", IsShowTag=" + IsShowTag +
        ", Merchant=" + Merchant +
        ", BrandList=" + BrandList +
        ", MerchantList=" + MerchantList +
        ", UserList=" + UserList +
        ", PostCommentList=" + PostCommentList +
        ", SkuList=" + SkuList +
        ", skuString='" + skuString + '\'' +
        ", isExpand=" + isExpand +
        ", LikeList=" + LikeList +
        ", isLocal=" + isLocal +
        ", CorrelationKey='" + CorrelationKey + '\'' +
        ", GroupKey='" + GroupKey + '\'' +
        ", totalCommentPage=" + totalCommentPage +
        ", LikeCount=" + LikeCount +
        ", CommentCount=" + CommentCount +
        ", UserSource=" + UserSource +
        ", isNewsfeed=" + isNewsfeed +
        ", isCuratorfeed=" + isCuratorfeed +
        ", isProfilefeed=" + isProfilefeed +
        ", userKeyReferrer='" + userKeyReferrer + '\'' +
        ", impressionKey='" + impressionKey + '\'' +
        ", images=" + Images +
        ", isLiked=" + isLiked +
        '}';
  }

  /**
   * One field backs both accessor pairs below; it is not exposed, copied or merged.
   */
  private long syncFLag;
  public long getSyncFLag() {
    return syncFLag;
  }
  public void setSyncFLag(long syncFLag) {
    this.syncFLag = syncFLag;
  }

  /**
   * The PostId as decimal text, so PostId 42 yields "42".
   */
  public String data_unique_id() { return "" + PostId; }
  public long get_sync_flag() {
    return syncFLag;
  }
  public void set_sync_flag(long sync_flag) {
    this.syncFLag = sync_flag;
  }
}
