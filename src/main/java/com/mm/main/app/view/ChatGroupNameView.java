/*
 * Builds the title row for one chat conversation; initView must run first so the bound views exist
 * before setConversation uses them. setConversation picks one of four displays: the conversation's
 * own name; for a customer, the merchant name or a de-duplicated comma list of the other members'
 * merchant names; for an internal chat without a presenter, the queue text with the merchant in
 * parentheses; or else a run of child views in mainView. That run holds each other member's name,
 * an optional curator icon, an optional merchant tag and comma separators. maxLength tracks the
 * pixels used, and canShowPart decides when a trailing "..." is due because more content was left
 * out.
 */
package com.mm.main.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.HashSet;
import java.util.Set;

public class ChatGroupNameView extends LinearLayout {

    protected Unbinder unbinder;

    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtMerchantName)
    TextView txtMerchantName;

    @BindView(R.id.mainView)
    LinearLayout mainView;

    /**
     * Height in pixels given to every name, separator and ellipsis view built by setConversation.
     */
    int rowHeight;
    /**
     * Kept so canShowPart can look at the member list of the conversation being laid out.
     */
    Conv conversation;

    /**
     * Pixel sizes are converted from dip once at construction and used as fixed widths in the
     * layout arithmetic below.
     */
    private int iconSize = DensityUtils.dipToPx(15);
    private int ellipsisWidth = DensityUtils.dipToPx(12);
    private int separatorWidth = DensityUtils.dipToPx(8);
    private int spacing = DensityUtils.dipToPx(2);

    /**
     * Names the part of a member being placed, so canShowPart can tell whether anything of the
     * last member follows it.
     */
    enum DisplayPart {
        USER_NAME,
        CURATOR,
        MERCHANT
    }

    public ChatGroupNameView(Context context) {
        super(context);
        initView();
    }

    public ChatGroupNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatGroupNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatGroupNameView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    void initView() {
        // The layout is inflated without a root and then added as a child, so ButterKnife.bind
        // must come after addView to find its views.
        View view = inflate(getContext(), R.layout.view_chat_group_name, null);
        addView(view);
        this.unbinder = ButterKnife.bind(this);
    }

    public void setConversation(Conv conversation, int viewWidth, int rowHeight) {
        this.conversation = conversation;
        this.rowHeight = rowHeight;
        // Clears the views built by an earlier call so repeated calls do not stack members.
        this.mainView.removeAllViews();

        // Size and bold face are set before any measuring, because the member layout measures text
        // with these two views' Paint objects.
        this.txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_large));
        this.txtMerchantName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_large));
        // Reset because the member-list branch hides this view; a later call taking another branch
        // would otherwise stay invisible.
        this.txtUserName.setVisibility(VISIBLE);

        this.txtMerchantName.setTypeface(null, Typeface.BOLD);
        this.txtUserName.setTypeface(null, Typeface.BOLD);
        if (!TextUtils.isEmpty(conversation.getConvName())) {
            txtUserName.setText(conversation.getConvName());

        } else if (conversation.IAmCustomer()) {
            if (!conversation.isGroupChat()) {
                // One-to-one customer chat shows the merchant name, or an empty title when there
                // is no merchant object.
                txtUserName.setText(conversation.getMerchantObject() != null ? conversation.getMerchantObject().getMerchantName() : "");
            } else {
                StringBuilder merchantNames = new StringBuilder();
                Set<String> addedMerchantNames = new HashSet<>();
                for (UserRole ur : conversation.getOtherUserRoleList()) {
                    // Members without a merchant id or merchant object add nothing to the list.
                    if (ur.getMerchantId() != null && ur.merchantObject != null) {
                        String merchantName = ur.merchantObject.getMerchantName();
                        // Duplicates are found by comparing whole names already added, so a
                        // merchant shared by several members is added once.
                        if (addedMerchantNames.add(merchantName)) {
                            merchantNames.append(merchantName);
                            merchantNames.append(", ");
                        }
                    }
                }
                // Drop the trailing ", "
                if (merchantNames.length() > 1) {
                    // Trimming removes the final space and the substring cuts the comma: "Acme,
                    // Bolt, " (12 chars) trims to 11 chars, then substring(0, 10) gives "Acme,
                    // Bolt". An empty builder skips this and leaves an empty title.
                    merchantNames = new StringBuilder(merchantNames.toString().trim().substring(0, merchantNames.length() - 2));
                }
                txtUserName.setText(merchantNames.toString());
            }
        } else if (conversation.isInternalChat() && conversation.getPresenter() == null) {
            // Gives "queue(merchant)", or "queue()" when there is no merchant object.
            String queue = QueueStatistics.getQueueText(conversation.getQueue());
            String merchantName = conversation.getMerchantObject() != null ? conversation.getMerchantObject().getMerchantName() : "";
            txtUserName.setText(String.format("%s(%s)", queue, merchantName));
        } else {
            // Kept invisible rather than gone, as its Paint still measures each member name below.
            this.txtUserName.setVisibility(INVISIBLE);

            // Lay out each member's name, curator badge and merchant tag until the width runs out
            int twoPartWidth = viewWidth - ellipsisWidth;
            // Pixels already used by views added to mainView; each branch below compares it with
            // viewWidth and twoPartWidth.
            int maxLength = 0;
            int sz = conversation.getOtherUserRoleList().size();
            outerLoop:
            for (int i = 0; i < sz; ++i) {
                String name = conversation.getOtherUserRoleList().get(i).userObject.getDisplayName();
                boolean isCurator = conversation.getOtherUserRoleList().get(i).userObject.isCurator();

                String merchantName = null;
                if (conversation.getOtherUserRoleList().get(i).merchantObject != null) {
                    merchantName = conversation.getOtherUserRoleList().get(i).merchantObject.getMerchantName();
                }

                // A member with an empty display name is skipped whole, including the curator
                // icon, merchant tag and separator.
                if (!TextUtils.isEmpty(name)) {
                    Rect bounds = new Rect();
                    TextView dummy = this.txtUserName;
                    Paint textPaint = dummy.getPaint();
                    textPaint.getTextBounds(name, 0, name.length(), bounds);
                    // Measured glyph bounds plus 2 dip of slack become the view width, so the bold
                    // text fits in the fixed width.
                    int textWidth = bounds.width() + DensityUtils.dipToPx(2);

                    TextView editName = new TextView(getContext());
                    editName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_large));
                    editName.setSingleLine();
                    editName.setHeight(rowHeight);
                    editName.setText(name);
                    editName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    editName.setTypeface(null, Typeface.BOLD);
                    editName.setGravity(Gravity.CENTER);
                    // If the name does not fit in the full width, it gets whatever width is left
                    // and is cut with an end ellipsis, ending the row.
                    if (maxLength + textWidth > viewWidth) {
                        editName.setWidth(viewWidth - maxLength);
                        editName.setEllipsize(TextUtils.TruncateAt.END);
                        this.mainView.addView(editName);
                        break;
                    } else if (maxLength + textWidth > twoPartWidth && canShowPart(DisplayPart.USER_NAME, i)) {
                        editName.setText(String.format("%s%s", name, "..."));
                        editName.setWidth(viewWidth - maxLength);
                        editName.setEllipsize(TextUtils.TruncateAt.END);
                        this.mainView.addView(editName);
                        break;
                    } else {
                        editName.setWidth(textWidth);
                        this.mainView.addView(editName);
                        maxLength += textWidth;
                        if (isCurator) {
                            // The icon takes spacing + iconSize; if that overflows, or reaches the
                            // ellipsis room while more follows, an ellipsis replaces it and the
                            // row stops.
                            if (maxLength + spacing + iconSize > viewWidth) {
                                this.mainView.addView(createEllipsis());
                                break;
                            } else if (maxLength + spacing + iconSize > twoPartWidth && canShowPart(DisplayPart.CURATOR, i)) {
                                this.mainView.addView(createEllipsis());
                                break;
                            }
                            ImageView imageView = new ImageView(getContext());
                            imageView.setImageResource(R.drawable.curator_diamond);
                            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                            iconParams.setMarginStart(spacing);
                            imageView.setLayoutParams(iconParams);

                            this.mainView.addView(imageView);
                            maxLength += iconSize + spacing;
                        }
                        if (!TextUtils.isEmpty(merchantName)) {
                            TextView txtMerchant = new TextView(getContext());
                            txtMerchant.setTypeface(null, Typeface.BOLD);
                            txtMerchant.setBackgroundResource(R.drawable.rounded_border_im_merchant);
                            txtMerchant.setSingleLine();
                            txtMerchant.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_large));
                            txtMerchant.setText(merchantName);
                            txtMerchant.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            txtMerchant.setGravity(Gravity.CENTER);
                            dummy = this.txtMerchantName;
                            textPaint = dummy.getPaint();
                            if (merchantName != null) {
                                textPaint.getTextBounds(merchantName, 0, merchantName.length(), bounds);
                            }
                            // Reuses bounds from the name measurement, now holding the merchant
                            // text's bounds, plus 5 dip of slack.
                            textWidth = bounds.width() + DensityUtils.dipToPx(5);
                            // A tag occupies textWidth + 2*spacing of width plus a spacing margin,
                            // hence 3*spacing in every check and in the maxLength update.
                            if (maxLength + 3 * spacing + textWidth > viewWidth) {
                                int remainingWidth = viewWidth - maxLength;
                                LinearLayout.LayoutParams merchantParams = new LinearLayout.LayoutParams(remainingWidth - spacing, LinearLayout.LayoutParams.WRAP_CONTENT);
                                merchantParams.setMarginStart(spacing);
                                txtMerchant.setLayoutParams(merchantParams);

                                txtMerchant.setWidth(remainingWidth - spacing);
                                txtMerchant.setEllipsize(TextUtils.TruncateAt.END);
                                // When the space left for a shrunk tag is under 3.5 ellipsis
                                // widths (126 px for a 36-px ellipsis), a lone ellipsis is added
                                // instead.
                                if (remainingWidth - spacing < ellipsisWidth * 3 + ellipsisWidth / 2) {
                                    this.mainView.addView(createEllipsis());
                                } else {
                                    this.mainView.addView(txtMerchant);
                                }
                                break;
                            } else if (maxLength + 3 * spacing + textWidth > twoPartWidth && canShowPart(DisplayPart.MERCHANT, i)) {
                                int remainingWidth = viewWidth - maxLength;
                                LinearLayout.LayoutParams merchantParams = new LinearLayout.LayoutParams(remainingWidth - spacing, LinearLayout.LayoutParams.WRAP_CONTENT);
                                merchantParams.setMarginStart(spacing);
                                txtMerchant.setLayoutParams(merchantParams);

                                txtMerchant.setText(String.format("%s%s", merchantName, "..."));
                                txtMerchant.setWidth(remainingWidth - spacing);
                                txtMerchant.setEllipsize(TextUtils.TruncateAt.END);
                                this.mainView.addView(txtMerchant);
                                break;
                            } else {
                                LinearLayout.LayoutParams merchantParams = new LinearLayout.LayoutParams(textWidth + 2 * spacing, LinearLayout.LayoutParams.WRAP_CONTENT);
                                merchantParams.setMarginStart(spacing);
                                txtMerchant.setLayoutParams(merchantParams);

                                txtMerchant.setWidth(textWidth + 2 * spacing);
                                this.mainView.addView(txtMerchant);
                                maxLength += textWidth + 3 * spacing;
                            }
                        }
                        // Separators go only between members; if one would reach the ellipsis
                        // room, an ellipsis ends the row.
                        if (i < sz - 1) {
                            if (maxLength + separatorWidth > twoPartWidth) {
                                this.mainView.addView(createEllipsis());
                                break outerLoop;
                            }
                            this.mainView.addView(createSeparator());
                            maxLength += separatorWidth;
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the ", " view placed between members, with fixed width separatorWidth and height
     * rowHeight.
     */
    private TextView createSeparator() {
        TextView separator = new TextView(getContext());
        separator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_medium));
        separator.setText(", ");
        separator.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        separator.setGravity(Gravity.CENTER);
        separator.setSingleLine();
        separator.setWidth(separatorWidth);
        separator.setHeight(rowHeight);
        return separator;
    }

    /**
     * Builds the fixed-width "..." view that marks content left out of the row.
     */
    private TextView createEllipsis() {
        TextView ellipsis = new TextView(getContext());
        ellipsis.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.standard_font_size_medium));
        ellipsis.setText("...");
        ellipsis.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ellipsis.setGravity(Gravity.CENTER);
        ellipsis.setSingleLine();
        ellipsis.setWidth(ellipsisWidth);
        ellipsis.setHeight(rowHeight);
        return ellipsis;
    }

    // True when more content follows the given part, either a later user or a later part of the last user
    private boolean canShowPart(DisplayPart displayPart, int userIndex) {
        // Any member before the last still has later members to show.
        if (userIndex < conversation.getOtherUserRoleList().size() - 1) {
            return true;
        }
        UserRole user = conversation.getOtherUserRoleList().get(userIndex);
        switch (displayPart) {
            case USER_NAME:
                // For the last member, a name is followed by an icon or tag only if the member is
                // a curator or has a merchant object.
                return user.userObject.isCurator() || user.merchantObject != null;
            case CURATOR:
                return user.merchantObject != null;
        }
        // MERCHANT on the last member returns false, as nothing follows the tag.
        return false;
    }
}
