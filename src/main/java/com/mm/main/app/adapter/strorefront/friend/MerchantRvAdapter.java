/*
 * Shows a sectioned list in which each filtered merchant is a section header followed by rows for
 * its customer-service queues, and opens an internal chat from those rows. Merchants come in
 * through the constructor or setMerchants, and filterMerchants narrows filteredMerchants by
 * display name. The SectionedAdapter base then drives getSectionCount, getSectionItemCount,
 * bindHeader and bindItem from that list. A row click goes through MerchantItemClickListener to
 * onMerchantClicked, which either reports the merchant and queue type to the listener or offers
 * merchants across the MM boundary in a dialog. startChat takes the section and the index chosen
 * in that dialog and sends a start-chat message over the IM socket.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.AgentChatActivity;
import com.mm.main.app.adapter.strorefront.sectioned.SectionedAdapter;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartInternalChatMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantRvAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

    private StorefrontActivity activity;
    private List<User> users;
    private MerchantSelectListener listener;
    /**
     * Parallel to displayNames: the label at index i describes the merchant at index i, and
     * startChat reads this list by the dialog's chosen index.
     */
    private List<Merchant> targetMerchants = new ArrayList<>();
    private List<String> displayNames = new ArrayList<>();
    private List<Merchant> allMerchants = new ArrayList<>();
    /**
     * Sections index into this list, not allMerchants, so a section number is only meaningful for
     * the filter state it was bound under.
     */
    private List<Merchant> filteredMerchants = new ArrayList<>();
    /**
     * When true, row clicks always open the cross-merchant dialog and bindItem labels only row 0,
     * as the general queue.
     */
    private boolean singleQueue = false;


    public interface MerchantSelectListener {
        void onMerchantSelected(Merchant selectedMerchant, QueueStatistics.QueueType type);
    }

    /**
     * Both lists are separate copies, so clearing filteredMerchants during filtering leaves
     * allMerchants and the caller's list intact.
     */
    public MerchantRvAdapter(StorefrontActivity activity, List<Merchant> merchants, boolean singleQueue) {
        this.activity = activity;
        this.allMerchants = new ArrayList<>(merchants);
        this.filteredMerchants = new ArrayList<>(merchants);
        this.singleQueue = singleQueue;
    }

    // Collects the merchants on the other side of the MM / non-MM boundary as chat targets
    private void loadCrossMerchants(Merchant merchant) {
        CustomerServiceMerchants merchants = UserSession.getInstance().getMerchants();
        targetMerchants.clear();
        displayNames.clear();
        notifyDataSetChanged();

        // The test holds exactly when m and merchant differ in isMM. For example, an MM merchant
        // yields only non-MM targets, each labelled as the user's display name followed by that
        // merchant's name in parentheses.
        for (Merchant m : merchants.getMerchants()) {
            if ((merchant.isMM() && !m.isMM()) || (!merchant.isMM() && m.isMM())) {
                displayNames.add(UserSession.getInstance().getUser().getDisplayName() + "(" + m.getMerchantDisplayNameOrEmpty() + ")");
                targetMerchants.add(m);
            }
        }
    }

    public void setListener(MerchantSelectListener listener) {
        this.listener = listener;
    }

    public void setMerchants(List<Merchant> merchants) {
        // users comes from the first merchant; an empty list leaves it null.
        users = merchants.isEmpty() ? null : merchants.get(0).getUsers();
        // allMerchants keeps the given list itself, while filteredMerchants gets a copy, so
        // filtering never clears the caller's list.
        this.allMerchants = merchants;
        this.filteredMerchants = new ArrayList<>(this.allMerchants);
        onDataChanged();
    }

    /**
     * Matching is a case-insensitive substring test on the display name: filter "AB" keeps "Cabin
     * Store". A null or empty filter restores every merchant. If allMerchants is null or empty,
     * the current filtered list is left as it is and only a refresh is sent.
     */
    public void filterMerchants(String filter) {
        if (allMerchants != null && allMerchants.size() > 0) {
            filteredMerchants.clear();
            notifyDataSetChanged();
            if (TextUtils.isEmpty(filter)) {
                filteredMerchants.addAll(allMerchants);
                notifyDataSetChanged();
            } else {
                for (Merchant m : allMerchants) {
                    if (m.getMerchantDisplayNameOrEmpty().toLowerCase().contains(filter.toLowerCase())) {
                        filteredMerchants.add(m);
                        notifyDataSetChanged();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // -2 is the section header type, -1 a queue item
        int resourceId = viewType != -2 ? R.layout.merchant_queue_item : R.layout.staff_list_section;

        v = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);

        switch (viewType) {
            case -2:
                vh = new StaffSectionViewHolder(v);
                break;
            case -1:
                vh = new StaffItemViewHolder(v);
                break;
            // Any other view type still inflates the queue layout but returns a null holder.
            default:
                vh = null;
                break;
        }
        return vh;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int sectionIndex) {
        // The guards skip out-of-range or null entries, in which case the header keeps whatever
        // text its view already had.
        StaffSectionViewHolder sectionHolder = (StaffSectionViewHolder) holder;
        if (this.filteredMerchants != null && this.filteredMerchants.size() > sectionIndex && this.filteredMerchants.get(sectionIndex) != null &&
                this.filteredMerchants.get(sectionIndex).getMerchantDisplayNameOrEmpty() != null) {
            sectionHolder.txtMerchantName.setText(this.filteredMerchants.get(sectionIndex).getMerchantDisplayNameOrEmpty());
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int sectionIndex, int realPosition, int subPosition) {
        Merchant merchant = filteredMerchants.get(sectionIndex);
        StaffItemViewHolder staffHolder = (StaffItemViewHolder) holder;
        // Presales is the fallback type for any row position that none of the branches below
        // match; such a row also keeps its previous text.
        QueueStatistics.QueueType currentType = QueueStatistics.QueueType.Presales;

        if (singleQueue) {
            if (realPosition == 0) {
                staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_GENERAL));
                currentType = QueueStatistics.QueueType.General;
            }
        } else {
            // The row position picks the queue. For an MM merchant, positions 0 to 2 are general,
            // business and escalation. For others, 0 to 3 are pre-sale, post-sale, general and
            // escalation. Example: a non-MM merchant at position 1 shows the post-sale label with
            // type Postsales.
            if (merchant != null && merchant.isMM()) {
                if (realPosition == 0) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_GENERAL));
                    currentType = QueueStatistics.QueueType.General;
                } else if (realPosition == 1) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_BUSINESS));
                    currentType = QueueStatistics.QueueType.Business;
                } else if (realPosition == 2) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_ESCAL));
                    currentType = QueueStatistics.QueueType.Escalation;
                }
            } else {
                if (realPosition == 0) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_PRE_SALE));
                    currentType = QueueStatistics.QueueType.Presales;
                } else if (realPosition == 1) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_POST_SALE));
                    currentType = QueueStatistics.QueueType.Postsales;
                } else if (realPosition == 2) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_GENERAL));
                    currentType = QueueStatistics.QueueType.General;
                } else if (realPosition == 3) {
                    staffHolder.txtName.setText(activity.getResources().getString(R.string.LB_CS_QUEUE_ESCAL));
                    currentType = QueueStatistics.QueueType.Escalation;
                }
            }
        }

        if (merchant != null) {
            if (staffHolder.imgBrandLogo != null) {
                // MM merchants show the app launcher icon. Others get their header logo at the
                // small merchant size, loaded from the URL built here.
                if (merchant.isMM()) {
                    staffHolder.imgBrandLogo.setImageResource(R.mipmap.ic_launcher);
                } else {
                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(),
                            ImageUrlUtil.ImageSize.Small,
                            ImageUrlUtil.ImageType.Merchant);

                    ImageLoader.getInstance()
                            .loadImage(imageUrl,
                                    staffHolder.imgBrandLogo);
                }
            }

            // The listener captures the queue type chosen above and the section index, which
            // onMerchantClicked later uses to pick the source merchant.
            staffHolder.itemView.setOnClickListener(new MerchantItemClickListener(this, merchant, currentType, sectionIndex));
        }
    }

    final void onMerchantClicked(Merchant merchant, QueueStatistics.QueueType type, int section, View v) {
        // The listener path applies only when a listener is set and queues are not merged.
        // Otherwise the cross-merchant targets are rebuilt for this merchant and offered in a
        // dialog.
        if (singleQueue || listener == null)
            loadCrossMerchants(merchant);
        else {
            listener.onMerchantSelected(merchant, type);
            return;
        }

        // Dialog items follow displayNames order, so the chosen index lines up with
        // targetMerchants as filled by loadCrossMerchants just above.
        CharSequence[] s = displayNames.toArray(new CharSequence[displayNames.size()]);
        DialogUtils.showItemsDialog(activity, null, s, new MerchantDialogClickListener(this, section));
    }

    /**
     * Must follow loadCrossMerchants, because which indexes targetMerchants. The section indexes
     * filteredMerchants to give the merchant the chat is started from.
     */
    final void startChat(int section, DialogInterface dialog, int which) {
        List<UserRole> members = new ArrayList<>();
        // The member list holds only the current user, tagged with the chosen target merchant's
        // id.
        members.add(new UserRole(UserSession.getInstance().getUserKey(), targetMerchants.get(which).getMerchantId()));
        ImSocketManager.getInstance().sendWithFallback(
                new ConvStartInternalChatMessage(
                        members, targetMerchants.get(which).getMerchantId(),
                        filteredMerchants.get(section).getMerchantId()),
                activity,
                message -> {
                    String data = message.getData();
                    // A chat screen opens only when the reply carries data. That data is parsed
                    // into a Conv and passed to AgentChatActivity under the "ConversationObject"
                    // extra.
                    if (data != null) {
                        Intent intent = new Intent(activity, AgentChatActivity.class);
                        Conv conversation = new Conv(data);
                        intent.putExtra("ConversationObject", conversation);
                        activity.startActivity(intent);
                    }
                });
    }

    @Override
    public int getSubViewType(int section, int position, int realPosition) {
        return super.getSubViewType(section, position, realPosition);
    }

    @Override
    public int getSectionItemCount(int sectionIndex) {
        // With a listener, a section shows 3 rows only when it is section 0 and its merchant is
        // MM, and 4 rows otherwise. An MM merchant in a later section also gets 4. Without a
        // listener, each section has a single row.
        Merchant merchant = filteredMerchants.get(sectionIndex);

        if (listener != null) {
            return (sectionIndex == 0 && merchant.isMM()) ? 3 : 4;
        } else {
            return 1;
        }
    }

    @Override
    public int getSectionCount() {
        // One section per filtered merchant, so header and item binding read filteredMerchants by
        // section index.
        return filteredMerchants.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int section) {
        // Every section uses the same swipe layout id.
        return R.id.swipeLayout;
    }

    /**
     * Row holder for a queue entry: ButterKnife fills the logo and name fields from the item view
     * at construction, and the returned Unbinder is kept.
     */
    public static class StaffItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgBrandLogo)
        ImageView imgBrandLogo;

        @BindView(R.id.txtName)
        TextView txtName;

        protected Unbinder unbinder;

        public StaffItemViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder showing one merchant's name, bound by ButterKnife at construction in the same
     * way as the row holder.
     */
    public static class StaffSectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtMerchantName)
        TextView txtMerchantName;

        protected Unbinder unbinder;

        public StaffSectionViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
