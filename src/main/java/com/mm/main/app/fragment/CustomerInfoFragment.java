/*
 * Shows a customer's profile and account details inside a chat screen and reports analytics for
 * it. newInstance packs the conversation into arguments, and onCreateView reads it back.
 * onCreateView then shows the photo and name from the user field at once. It also asks the user
 * API for the merchant-side record of that user, and bindUser writes the reply into the gender,
 * age, account-status and time fields. The caller must set the user field before the view is
 * created; when it is null, nothing is loaded and onViewKeySet records nothing.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

import retrofit2.Response;

public class CustomerInfoFragment extends BaseFragment {

  /**
   * The conversation is serialized under the "CONV" key, which onCreateView reads back;
   * columnCount goes under "column-count".
   */
  public static CustomerInfoFragment newInstance(int columnCount, Conv conv) {
    CustomerInfoFragment fragment = new CustomerInfoFragment();
    Bundle args = new Bundle();
    args.putInt("column-count", columnCount);
    args.putSerializable("CONV", conv);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The inflated view's context, passed to ApiCallback for the user request.
   */
  Context context;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false, so container supplies only layout parameters; the returned view is
    // attached by the fragment framework.
    View view = inflater.inflate(R.layout.fragment_customer_info, container, false);
    // Binding happens before any bound field is touched, and the resulting Unbinder is handed to
    // the base class.
    setUnbinder(ButterKnife.bind(this, view));
    context = view.getContext();

    // Requires the arguments set by newInstance; the conversation supplies the merchant id below
    // and the timestamps in bindUser.
    conversation = (Conv) getArguments().getSerializable("CONV");

    if (user != null) {
      // The request is keyed by the customer's user key and the conversation's merchant id. Its
      // reply arrives after onCreateView has returned and fills the detail fields only when it has
      // a body.
      ServiceProvider.getInstance().getUserApi()
          .getUserForMerchant(user.getUserKey(), conversation.getMerchantId())
          .enqueue(new ApiCallback<User>(context) {
            @Override
            public void onSuccess(Response<User> response) {
              // This local shadows the field. The details come from the server's copy, while the
              // photo and name below come from the caller-supplied object.
              User user = response.body();
              if (user != null) {
                bindUser(user);
              }
            }
          });

      // Requests a small, user-type variant of the profile image and shows the placeholder
      // drawable until it loads.
      final String resizedUrl = ImageUrlUtil.buildResizedImageUrl(
          user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
      ImageLoader.getInstance()
          .loadImageWithPlaceholder(resizedUrl, R.drawable.placeholder, profilePic);
      // A null display name leaves the username text as the layout defines it.
      if (user.getDisplayName() != null) {
        txtUsername.setText(user.getDisplayName());
      }
    }

    return view;
  }

  /**
   * Set from the arguments in onCreateView and read again by bindUser when the reply arrives.
   */
  Conv conversation;
  /**
   * Public so that the caller can assign the customer before the view is created; both
   * onCreateView and onViewKeySet depend on it.
   */
  public User user;

  @BindView(R.id.user_photo)
  CircleImageView profilePic;
  @BindView(R.id.txt_username)
  TextView txtUsername;
  @BindView(R.id.tvGender)
  TextView tvGender;
  @BindView(R.id.tvAge)
  TextView tvAge;

  @BindView(R.id.tvAccount)
  TextView tvAccount;

  @BindView(R.id.tvChatSessionTime)
  TextView tvChatSessionTime;
  @BindView(R.id.tvRegisterTime)
  TextView tvRegisterTime;

  /**
   * Maps status codes 1 to 4 to localized labels. The labels are looked up once, when the enum
   * class is first initialized, so they keep the language in effect at that moment.
   */
  public enum AccountStatus {
    DELETED(StringUtils2.getLocalizedString("LB_USER_STATUS_DEL"), 1),
    ACTIVE(StringUtils2.getLocalizedString("LB_USER_STATUS_ACTIVE"), 2),
    PENDING(StringUtils2.getLocalizedString("LB_USER_STATUS_PENDING"), 3),
    INACTIVE(StringUtils2.getLocalizedString("LB_USER_STATUS_INACTIVE"), 4);

    private final String desc;
    private final int value;

    AccountStatus(String desc, int value) {
      this.desc = desc;
      this.value = value;
    }

    @Override
    public String toString() {
      return desc;
    }

    /**
     * Numeric code matching User.getStatusId. bindUser switches on literal numbers, so changing a
     * value here does not change which label it shows.
     */
    public int value() {
      return value;
    }
  }

  @Override
  public Track getTrack() {
    // Uses the display name of ImSocketManager's user, not the customer field; it falls back to an
    // empty string when there is none.
    User user = ImSocketManager.getInstance().getUser();
    String viewName = user != null ? user.getDisplayName() : "";

    return new Track(AnalyticsApi.Type.View)
        .setAuthorRef("")
        .setAuthorType(AuthorType.None)
        .setBrandCode("")
        .setMerchantCode("")
        .setReferrerRef("")
        .setReferrerType(ReferrerType.None)
        .setViewDisplayName(viewName)
        .setViewParameters("")
        .setViewLocation("CustomerInfo")
        .setViewRef("")
        .setViewType("IM");
  }

  @Override
  public void onViewKeySet(String viewKey) {
    super.onViewKeySet(viewKey);
    if (user == null) {
      return;
    }

    // Curator takes precedence. A curator is typed Curator with an empty merchant code even if it
    // has merchants. A non-curator with one or more merchants becomes MerchantUser with its
    // merchant id as the code. Any other user stays User.
    String impressionType = "User";
    String merchantCode = "";
    if (user.isCurator()) {
      impressionType = "Curator";
    } else if (user.getMerchantList().size() > 0) {
      impressionType = "MerchantUser";
      merchantCode = user.getMerchantId().toString();
    }

    Track track = new Track(AnalyticsApi.Type.Impression)
        .setViewKey(viewKey)
        .setImpressionType(impressionType)
        .setImpressionRef(user.getUserKey())
        .setImpressionVariantRef("")
        .setImpressionDisplayName(user.getDisplayName())
        .setPositionLocation("CustomerInfo")
        .setPositionComponent("CustomerDetailedInfo")
        .setPositionIndex("")
        .setMerchantCode(merchantCode)
        .setBrandCode("")
        .setParentType("")
        .setParentRef("")
        .setAuthorType("")
        .setAuthorRef("")
        .setReferrerType("")
        .setReferrerRef("");
    AnalyticsManager.getInstance().record(track);
  }

  private void bindUser(User user) {
    // "F" shows the female label. Any other non-empty value, such as "M" or "U", shows the male
    // label. A null or empty gender leaves the text unchanged.
    if (user.getGender() != null && !TextUtils.isEmpty(user.getGender())) {
      if (user.getGender().equals("F")) {
        tvGender.setText(StringUtils2.getLocalizedString("LB_CA_GENDER_F"));
      } else {
        tvGender.setText(StringUtils2.getLocalizedString("LB_CA_GENDER_M"));
      }
    }

    if (user.getAge() != null) {
      tvAge.setText(user.getAge().toString());
    }

    // Only codes 1 to 4 set a label; 0 or any other code leaves tvAccount as it was.
    if (user.getStatusId() != 0) {
      switch (user.getStatusId()) {
        case 1:
          tvAccount.setText(AccountStatus.DELETED.toString());
          break;
        case 2:
          tvAccount.setText(AccountStatus.ACTIVE.toString());
          break;
        case 3:
          tvAccount.setText(AccountStatus.PENDING.toString());
          break;
        case 4:
          tvAccount.setText(AccountStatus.INACTIVE.toString());
          break;
      }
    }

    // One formatter, with a seconds-precision pattern and the app's locale, serves every time
    // field on the screen.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        LocaleManager.getInstance().getLocale());

    if (user.getLastCreated() != null) {
      tvRegisterTime.setText(sdf.format(user.getLastCreated()));
    }

    // The session time may be written up to three times, and the last write wins. An open
    // conversation shows its start timestamp. A closed one shows its closing time when present,
    // and the session-end label otherwise.
    if (conversation.getTimestamp() != null) {
      tvChatSessionTime.setText(sdf.format(conversation.getTimestamp()));
    }

    if (conversation.isClosed()) {
      tvChatSessionTime.setText(StringUtils2.getLocalizedString("LB_CS_CHAT_SESSION_END"));

      if (conversation.getTimestampClosed() != null) {
        tvChatSessionTime.setText(sdf.format(conversation.getTimestampClosed()));
      }
    }
  }
}
