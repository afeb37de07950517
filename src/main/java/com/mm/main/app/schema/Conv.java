/*
 * Models a chat conversation that is stored through ObjectBox and serialized with Gson, and works
 * out from its member list who the current user is and which side of the chat they are on. Fields
 * marked transient hold links kept only in memory. updateUsers fills in the user objects, my own
 * role, the list of other members and a key-to-role map, and updateMerchants attaches merchant
 * objects to the conversation and to each role. The role checks and the thumbnail logic read that
 * state, so they give full answers only after both passes have run. Thumbnail URLs are chosen by
 * conversation type, then either loaded as bitmaps delivered on the main thread or hashed into an
 * avatar key.
 */
package com.mm.main.app.schema;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.DefaultImages;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.IM.SystemMessages.SystemMessage;
import com.mm.main.app.schema.converter.ConvStateConverter;
import com.mm.main.app.schema.converter.ConvStatusConverter;
import com.mm.main.app.schema.converter.ConvTypeConverter;
import com.mm.main.app.schema.converter.QueueTypeConverter;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Entity
public final class Conv extends SystemMessage {
    // internal fields
    @Id
    long id;
    /**
     * Stored long read and written only through getMMObjectId/setMMObjectId; the transient
     * MMObject below is filled separately by updateMerchants.
     */
    long MMObjectId;

    /**
     * Set to Merchant.MM() by updateMerchants when any role has merchant id 0, and reset to null
     * at the start of each pass; the thumbnail code needs it non-null before adding the MM icon
     * for agents.
     */
    @Transient
    private Merchant MMObject;

    @Expose
    String ConvKey;
    @Expose
    String ConvName;

    /**
     * Assigned by updateUsers; getMe falls back to the session user while it is null.
     */
    @Transient
    private User me;
    /**
     * Members with their roles, read from JSON but not written to the box; isGroupChat counts it
     * and updateUsers/updateMerchants enrich its entries in place.
     */
    @Expose
    @Transient
    private List<UserRole> UserList = new ArrayList<>();

    /**
     * User keys checked by isFollowUp against the socket manager's current key.
     */
    @Expose
    @Transient
    private List<String> UserListFlag = new ArrayList<>();

    @Expose
    @Transient
    private List<String> UserListHidden = new ArrayList<>();

    /**
     * Null means the conversation has no merchant (isMerchantChat is false); 0 is treated as the
     * MM merchant by updateMerchants and isMMConv.
     */
    @Expose
    Integer MerchantId;
    @Expose
    Integer SenderMerchantId;
    @Expose
    @Transient
    private Msg MsgLast;
    @Expose
    @Convert(converter = ConvTypeConverter.class, dbType = Integer.class)
    @SerializedName("ConvType")
    ConvType convType;

    /**
     * Stored ids persisted by ConvCursor with the other columns; nothing in this class reads or
     * assigns them.
     */
    long myMsgLastId;
    long myUserRoleId;
    long meId;
    long myMMObjectId;

    /**
     * Starts at 0, but setMsgNotReadCount can store null, which is why getMsgNotReadCount maps
     * null back to 0.
     */
    @Expose
    Integer MsgNotReadCount = 0;

    @Expose
    @Convert(converter = ConvStatusConverter.class, dbType = Integer.class)
    ConvStatus Status;

    @Expose
    @Convert(converter = ConvStateConverter.class, dbType = Integer.class)
    ConvState State;

    @Expose
    @Convert(converter = QueueTypeConverter.class, dbType = Integer.class)
    QueueStatistics.QueueType Queue;

    /**
     * Cached role of the current user; set by updateUsers, or lazily by loadMyUserRoleIfNeeded
     * when still null.
     */
    @Transient
    private UserRole myUserRole;

    long myMerchantObjectId;

    /**
     * The conversation's own merchant, filled by updateMerchants; stays null for chats without
     * MerchantId or when the map has no entry.
     */
    @Transient
    private Merchant merchantObject;

    /**
     * Null until updateUsers runs; afterwards it maps user key to role for members whose user
     * object was found, plus any roles added through addUserRoles.
     */
    @Transient
    private Map<String, UserRole> userRoleObjectMap;

    /**
     * contains the other users who are not me
     */
    @Transient
    private final List<UserRole> otherUserRoleList = new ArrayList<>();

    /**
     * Internal chats show at most two avatars; private and other chats show at most three.
     */
    private static final int UserLimitForThumbnail = 2;
    private static final int UserLimitForPrivateThumbnail = 3;
    private static final long serialVersionUID = 764572295622780020L;

    /**
     * Newest first; if either timestamp is null the pair compares as equal, so such conversations
     * are not pushed to either end.
     */
    public static Comparator<Conv> compareConversationDescending = new Comparator<Conv>() {
        @Override
        public int compare(Conv o1, Conv o2) {
            if (o2.getTimestamp() != null && o1.getTimestamp() != null) {
                return o2.getTimestamp().compareTo(o1.getTimestamp());
            }
            return 0;
        }
    };

    /**
     * Oldest first, with the same null rule as the descending comparator.
     */
    public static Comparator<Conv> CompareConversationAscending = new Comparator<Conv>() {
        @Override
        public int compare(Conv o1, Conv o2) {
            if (o2.getTimestamp() != null && o1.getTimestamp() != null) {
                return o1.getTimestamp().compareTo(o2.getTimestamp());
            }
            return 0;
        }
    };

    public enum ConvType {
        Unknown(0),
        Customer(1),
        Internal(2),
        Private(3);

        public final int id;

        ConvType(int id) {
            this.id = id;
        }
    }

    public enum ConvStatus {
        Unknown(0),
        Open(1),
        Closed(2);

        public final int id;

        ConvStatus(int id) {
            this.id = id;
        }

    }

    public enum ConvState {
        Unknown(0),
        Customer(1),
        Agent(2),
        New(3);

        public final int id;

        ConvState(int id) {
            this.id = id;
        }
    }

    public Conv() {
    }

    public Conv(String convKey) {
        ConvKey = convKey;
    }

    public void setConvType(ConvType convType) {
        this.convType = convType;
    }

    public String getConvKey() {
        return ConvKey;
    }
    public List<String> getUserListHidden() {
        return UserListHidden;
    }

    public void setUserListHidden(List<String> userListHidden) {
        UserListHidden = userListHidden;
    }

    public void setConvKey(String convKey) {
        ConvKey = convKey;
    }

    public List<UserRole> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserRole> userList) {
        UserList = userList;
    }

    public Msg getMsgLast() {
        return MsgLast;
    }

    public void setMsgLast(Msg msgLast) {
        MsgLast = msgLast;
    }

    /**
     * Example: a stored null gives 0 here, while getBaseMsgNotReadCount returns the raw null.
     */
    public Integer getMsgNotReadCount() {
        if (MsgNotReadCount != null) {
            return MsgNotReadCount;
        }
        return 0;
    }

    public Integer getBaseMsgNotReadCount() {
        return MsgNotReadCount;
    }

    public void setMsgNotReadCount(Integer msgNotReadCount) {
        MsgNotReadCount = msgNotReadCount;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public ConvStatus getStatus() {
        return Status;
    }

    public ConvState getState() {
        return State;
    }

    public List<String> getUserListFlag() {
        return UserListFlag;
    }

    public Integer getSenderMerchantId() {
        return SenderMerchantId;
    }

    public QueueStatistics.QueueType getQueue() {
        return Queue;
    }

    /**
     * Uses the socket manager's user key, whereas loadMyUserRoleIfNeeded matches against
     * UserSession's key.
     */
    public String me() {
        return ImSocketManager.getInstance().getUserKey();
    }

    public UserRole getMyUserRole() {
        return this.myUserRole;
    }

    /**
     * Scans UserList only while no role is cached; the first role whose key equals the session key
     * wins, and the result stays null when nobody matches or the list is empty.
     */
    public UserRole loadMyUserRoleIfNeeded() {
        if (this.myUserRole == null) {
            if (this.UserList != null && this.UserList.size() > 0) {
                for (UserRole userRole : this.UserList) {
                    if (UserSession.getInstance().getUserKey().equals(userRole.getUserKey())) {
                        this.myUserRole = userRole;
                        break;
                    }
                }
            }
        }
        return this.myUserRole;
    }

    /**
     * Null until my role is resolved and updateMerchants has attached its merchant.
     */
    public Merchant myMerchantObject() {
        if (this.myUserRole != null) {
            return this.myUserRole.merchantObject;
        }
        return null;
    }

    public ConvType getConvType() {
        return convType;
    }

    /**
     * True for any non-null MerchantId, whatever the conversation type.
     */
    public Boolean isMerchantChat() {
        return MerchantId != null;
    }

    /**
     * More than two members counts as a group, e.g. three users gives true and two gives false.
     */
    public Boolean isGroupChat() {
        return UserList.size() > 2;
    }

    public Boolean isMyClient() {
        // false whenever the session has no merchants or no id list; otherwise true only if this
        // chat's merchant is one of mine.
        Boolean myMerchant = UserSession.getInstance().getMerchants() != null ? (UserSession.getInstance().getMerchants().getMerchantIds() != null ? UserSession.getInstance().getMerchants().getMerchantIds().contains(MerchantId) : false) : false;
        // IAmCustomer may load my role lazily as a side effect.
        return MerchantId != null && convType == ConvType.Customer && !IAmCustomer() && myMerchant;
    }

    public Boolean isMyAgent() {
        return MerchantId != null && convType == ConvType.Customer && !UserSession.getInstance().getMerchants().getMerchantIds().contains(MerchantId);
    }

    /**
     * Friend chats are exactly the Private type.
     */
    public Boolean isFriendChat() {
        return convType == ConvType.Private;
    }

    public Boolean isCustomerChat() {
        return convType == ConvType.Customer;
    }

    public Boolean isInternalChat() {
        return convType == ConvType.Internal;
    }

    public Boolean isClosed() {
        return Status == ConvStatus.Closed;
    }

    public String getConvName() {
        return ConvName;
    }


    /**
     * Returns false when the socket manager has no user key.
     */
    public Boolean isFollowUp() {
        String me = me();
        if (me != null) {
            return UserListFlag.contains(me);

        } else {
            return false;
        }
    }

    public Boolean isOwner() {
        return myUserRole.getMerchantId().equals(MerchantId);
    }

    /**
     * Any status other than Closed counts as chatting, including Unknown and null.
     */
    public Boolean isChatting() {
        return Status != ConvStatus.Closed;
    }

    public User getMe() {
        if (me == null) {
            return UserSession.getInstance().getUser();
        } else {
            return me;
        }
    }

    public Merchant getMerchantObject() {
        return merchantObject;
    }

    /**
     * Decides per message: TransferSource auto messages go only to customers; comment, forward and
     * transfer-comment types are hidden from customers; a TransferRedirect reaches a non-customer
     * only when that user is MM and the message stays on, while customers always see it;
     * everything else is shown.
     */
    public boolean shouldShowComment(Msg msg) {
        if (ImSocketManager.ConvEntryType.TransferSource.equalsName(msg.getAutoMsg())) {
            return IAmCustomer(); //show only to customers
        }
        if (msg.getDataType() == ImSocketManager.MsgDataType.Comment ||
                msg.getDataType() == ImSocketManager.MsgDataType.ForwardDescription ||
                msg.getDataType() == ImSocketManager.MsgDataType.ForwardImage ||
                msg.getDataType() == ImSocketManager.MsgDataType.ForwardProduct ||
                msg.getDataType() == ImSocketManager.MsgDataType.TransferComment) {
            if (IAmCustomer()) {
                return false;
            }
        } else if (msg.getDataType() == ImSocketManager.MsgDataType.TransferRedirect) {
            if (!IAmCustomer()) {
                return IAmMM() && msg.isStayOn();
            }
        }
        return true;
    }

    /**
     * Rebuilds the derived member state from scratch. Roles whose key is missing from the map stay
     * in UserList but are left out of both otherUserRoleList and the key map; when me is null,
     * every found role lands in the other list.
     */
    void updateUsers(User me, Map<String, User> userObjectMap) {
        otherUserRoleList.clear();
        userRoleObjectMap = new ConcurrentHashMap<>();
        this.me = me;
        // Cleared so that a role matched in an earlier pass does not survive when the current user
        // is not in this member list.
        this.myUserRole = null;

        for (UserRole role : this.UserList) {
            User user = userObjectMap.get(role.UserKey);
            if (user != null) {
                // The user object is attached to the shared role, so the same UserRole instances
                // seen through UserList carry it afterwards.
                role.userObject = user;
                if (me != null && user.getUserKey().equals(me.getUserKey())) {
                    this.myUserRole = role;
                } else {
                    otherUserRoleList.add(role);
                }
                userRoleObjectMap.put(user.getUserKey(), role);
            }
        }
    } //End updateUsers

    /**
     * Appends to UserList and the key map but not to otherUserRoleList; expects updateUsers to
     * have created the map first.
     */
    public void addUserRoles(List<UserRole> userRoles) {
        this.UserList.addAll(userRoles);

        for (UserRole userRole : userRoles) {
            userRoleObjectMap.put(userRole.getUserKey(), userRole);
        }
    }

    public Map<String, UserRole> getUserRoleObjectMap() {
        return userRoleObjectMap;
    }

    /**
     * Merchant id 0 resolves to Merchant.MM() without a lookup; a null MerchantId leaves
     * merchantObject as it was.
     */
    public void updateMerchants(Map<Integer, Merchant> merchantObjectMap) {
        if (MerchantId != null) {
            if (MerchantId.equals(0)) {
                merchantObject = Merchant.MM();
            } else {
                merchantObject = merchantObjectMap.get(MerchantId);
            }
        }

        MMObject = null;
        for (UserRole role : this.UserList) {
            Integer merchantId = role.getMerchantId();
            // A role with id 0 first gets the MM merchant; if the map also holds an entry for 0,
            // the lookup below replaces it.
            if (merchantId != null && merchantId.equals(0)) {
                MMObject = Merchant.MM();
                role.merchantObject = MMObject;
            }

            Merchant merchant = null;
            if (role.MerchantId != null) {
                merchant = merchantObjectMap.get(role.MerchantId);
            }
            // A role whose merchant is not in the map keeps whatever merchant object it had
            // before.
            if (merchant != null) {
                role.merchantObject = merchant;
            }
        }
    } //End updateMerchants

    /**
     * Prefers the role's user object; only when no role is mapped for the key does it ask
     * UserSession. A role mapped without a user object yields null, with no fallback.
     */
    public User userForKey(String userKey) {
        User user;
        UserRole role = userRoleForKey(userKey);
        if (role != null) {
            user = role.userObject;
        } else {
            user = UserSession.getInstance().findUser(userKey);
        }
        return user;
    }

    private UserRole userRoleForKey(String userKey) {
        UserRole userRole = null;
        if (userRoleObjectMap != null) {
            userRole = userRoleObjectMap.get(userKey);
        }
        return userRole;
    }


    /**
     * First other member in UserList order; null before updateUsers runs or when no other member
     * was resolved.
     */
    public User getPresenter() {
        if (otherUserRoleList.size() > 0) {
            return otherUserRoleList.get(0).userObject;
        }
        return null;
    }

    public Merchant getMerchantPresenter() {
        if (otherUserRoleList.size() > 0) {
            return otherUserRoleList.get(0).merchantObject;
        }
        return null;
    }

    public List<UserRole> getOtherUserRoleList() {
        return otherUserRoleList;
    }

    /**
     * Null keys never match, even when both sides are null.
     */
    public boolean sameConv(Conv conv) {
        String convKey = getConvKey();
        String otherKey = conv != null ? conv.getConvKey() : null;
        return convKey != null && otherKey != null && convKey.equals(otherKey);
    }

    public boolean isAllowInviteGroupChat() {
        return !IAmCustomer();
    }

    /**
     * Only group chats qualify; friend and internal groups always allow leaving, and in customer
     * groups a customer never may, MM always may, and an agent may only under the rule below.
     */
    public boolean isAllowLeaveChat() {
        if (!isGroupChat()) {
            return false;
        }

        if (isFriendChat()) {
            return true;
        } else if (isInternalChat()) {
            return true;
        } else if (isCustomerChat()) {
            if (IAmCustomer()) {
                return false;
            }
            if (IAmMM()) {
                return true;
            } else if (IAmAgent()) {
                // Agent can leave only when there is a member in that team
                for (UserRole otherUserRole : otherUserRoleList) {
                    if (otherUserRole.getMerchantId() != null && otherUserRole.getMerchantId().equals(MerchantId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only for one-to-one chats that are not customer chats.
     */
    public boolean shouldStartNewConv() {
        return !isCustomerChat() && !isGroupChat();
    }

    public User customer() {
        UserRole userRole = customerUserRole();
        return userRole != null ? userRole.userObject : null;
    }

    /**
     * The customer is the first member with no merchant id; returns null when every member has
     * one.
     */
    public UserRole customerUserRole() {
        for (UserRole userRole : getUserList()) {
            if (userRole.getMerchantId() == null) {
                return userRole;
            }
        }
        return null;
    }

    /**
     * Depends on updateMerchants having attached a merchant to my role.
     */
    public boolean IAmMM() {
        return myUserRole != null && myUserRole.merchantObject != null && myUserRole.merchantObject.isMM();
    }

    /**
     * Reads the cached role only, unlike IAmCustomer, which loads it on demand.
     */
    public boolean IAmAgent() {
        return MerchantId != null && this.myUserRole != null && myUserRole.getMerchantId() != null && MerchantId.equals(myUserRole.getMerchantId());
    }

    public boolean IAmCustomer() {
        UserRole myUserRole = loadMyUserRoleIfNeeded();
        return myUserRole != null && convType == ConvType.Customer && myUserRole.getMerchantId() == null;
    }

    public boolean isMMConv() {
        return MerchantId.equals(0);
    }

    /**
     * Picks avatar URLs by type. Internal uses the first two other members. A customer sees the
     * merchant logo, or only the MM icon flag when the merchant is 0. Staff see the customer, plus
     * the merchant logo if MM, plus the MM icon if agent of a non-MM conversation. Private and
     * other types take up to three other members.
     */
    private UrlsForThumbnail getUrlsForThumbnail() {
        List<String> urls = new ArrayList<>();

        boolean appendMMIcon = false;

        if (convType == ConvType.Internal) {
            int userCount = Math.min(otherUserRoleList.size(), UserLimitForThumbnail);  // first 2 only
            for (int i = 0; i < userCount; i++) {
                UserRole userRole = otherUserRoleList.get(i);
                if (userRole != null && userRole.userObject != null) {
                    // An empty string keeps a slot for a member without a profile image.
                    String profileImage = TextUtils.isEmpty(userRole.userObject.getProfileImage()) ? "" : ImageUrlUtil.buildResizedImageUrl(userRole.userObject.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    urls.add(profileImage);
                }
            }
        } else if (convType == ConvType.Customer) {
            // My side of a customer chat decides whether the merchant or the customer is shown.
            if (IAmCustomer()) {
                // customer
                if (!MerchantId.equals(0)) {
                    if (merchantObject != null && merchantObject.getHeaderLogoImage() != null) {
                        String merchantHeaderLogo = ImageUrlUtil.buildResizedImageUrl(merchantObject.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                        urls.add(merchantHeaderLogo);
                    }
                } else {
                    // conversation with MM itself: show the MM icon
                    appendMMIcon = true;
                }
            } else {
                User user = customer();
                if (user != null) {
                    String profileImage = TextUtils.isEmpty(user.getProfileImage()) ? "" : ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    urls.add(profileImage);
                }

                if (IAmMM() && merchantObject != null && merchantObject.getHeaderLogoImage() != null) {
                    String merchantHeaderLogo = ImageUrlUtil.buildResizedImageUrl(merchantObject.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                    urls.add(merchantHeaderLogo);
                }

                if (MMObject != null && IAmAgent() && !isMMConv()) {
                    appendMMIcon = true;
                }
            }
        } else {
            List<UserRole> userRoleList = otherUserRoleList;
            // In a group the first three entries of the full member list are used, which may
            // include me; e.g. five members gives UserList entries 0 to 2.
            if (isGroupChat()) {
                userRoleList = UserList;
            }
            int userCount = Math.min(userRoleList.size(), UserLimitForPrivateThumbnail);
            for (int i = 0; i < userCount; i++) {
                UserRole userRole = userRoleList.get(i);
                if (userRole.userObject != null) {
                    String profileImage = TextUtils.isEmpty(userRole.userObject.getProfileImage()) ? "" : ImageUrlUtil.buildResizedImageUrl(userRole.userObject.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                    urls.add(profileImage);
                }
            }
        }

        return new UrlsForThumbnail(urls, appendMMIcon);
    }

    public interface BitmapDownloadListener {
        void onFinish(List<Bitmap> images);
    }

    /**
     * With no URLs the listener is called at once on the caller's thread, with an empty list or
     * just the launcher icon. Otherwise the bitmaps load first, the icon goes after them, and the
     * listener is posted to the main looper.
     */
    public void fetchThumbnail(Context context, BitmapDownloadListener listener) {
        UrlsForThumbnail urlsForThumbnail = getUrlsForThumbnail();
        List<String> urls = urlsForThumbnail.getUrls();
        final boolean finalAppendMMIcon = urlsForThumbnail.appendMMIcon;

        if (urls.isEmpty()) {   // no user info to fetch
            List<Bitmap> emptyList = new ArrayList<>();
            if (finalAppendMMIcon) {
                emptyList.add(DefaultImages.getLauncherIcon());
            }
            listener.onFinish(emptyList);
            return;
        }

        ImageLoader.getInstance().loadBitmapList(context, urls, new BitmapListListUpdater(urls) {
            @Override
            public void onComplete(List<Bitmap> images) {
                if (finalAppendMMIcon) {
                    images.add(DefaultImages.getLauncherIcon());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(images);
                    }
                });
            }
        });
    }

    /**
     * Pairs the chosen avatar URLs with whether the MM launcher icon should follow them.
     */
    public static class UrlsForThumbnail {
        List<String> urls;        // List of image urls
        boolean appendMMIcon;  // Append MM Icon to the url list

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public boolean isAppendMMIcon() {
            return appendMMIcon;
        }

        public void setAppendMMIcon(boolean appendMMIcon) {
            this.appendMMIcon = appendMMIcon;
        }

        public UrlsForThumbnail(List<String> urls, boolean appendMMIcon) {
            this.urls = urls;
            this.appendMMIcon = appendMMIcon;
        }
    }

    /**
     * Builds a key from the same inputs the thumbnail uses, e.g. icon flag true and URL "a/b.jpg"
     * gives "true.a/b.jpg", then "true.a.b.jpg" after slash replacement, then its MD5. Each empty
     * URL still adds a dot, so the number of avatars shows in the key.
     */
    public String getGroupAvatarKey() {
        UrlsForThumbnail urlsForThumbnail = getUrlsForThumbnail();
        List<String> urls = urlsForThumbnail.getUrls();
        boolean appendMMIcon = urlsForThumbnail.isAppendMMIcon();

        StringBuilder stringBuilder = new StringBuilder();

        if (appendMMIcon) {
            stringBuilder.append(String.valueOf(true));
        }

        for (String url : urls) {
            stringBuilder.append(".");
            stringBuilder.append(url);
        }

        stringBuilder = new StringBuilder(stringBuilder.toString().replace("/", "."));

        return StringUtils2.md5(stringBuilder.toString());
    }

    /**
     * Null when my role is not resolved or the chat has no merchant; otherwise the message carries
     * only my role, the queue and the merchant id.
     */
    @Nullable
    public ConvStartToCSMessage getRestartMessage() {
        UserRole userRole = getMyUserRole();
        if (userRole != null && getMerchantId() != null) {
            return new ConvStartToCSMessage(Collections.singletonList(userRole), getQueue(), null, getMerchantId());
        } else {
            return null;
        }
    }

    /**
     * Anything other than Internal or Private, including Unknown and null, is reported as a
     * customer chat.
     */
    public String getConvTypeForAnalytic() {
        String type = "Chat-Customer";
        if (getConvType() == ConvType.Internal) {
            type = "Chat-Internal";
        } else if (getConvType() == ConvType.Private) {
            type = "Chat-Friend";
        }
        return type;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMMObjectId() {
        return this.MMObjectId;
    }

    public void setMMObjectId(long MMObjectId) {
        this.MMObjectId = MMObjectId;
    }

}
