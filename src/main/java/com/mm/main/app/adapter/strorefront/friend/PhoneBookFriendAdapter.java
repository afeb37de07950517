/*
 * Shows a phone-book friend list in a RecyclerView with four row kinds (add one friend, add all,
 * chat, invite), chosen per item by its type, and lets a text search narrow the list by title. The
 * full list is fixed at construction; filtering only replaces the displayed copy, which every
 * position lookup reads. The type enum's ordinal is the view type, so getItemViewType and
 * onCreateViewHolder must keep the same mapping. Clicks on row buttons go to a
 * FriendActionListener, and are ignored when the listener is null.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.checkout.FriendInviteItem;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Unfiltered source for every search; the constructor copies the caller's list, so later
     * changes to that list don't reach the adapter.
     */
    private List<FriendInviteItem> allFriends;
    /**
     * Rows now shown; getItemViewType, onBindViewHolder and getItemCount all index this list, and
     * publishResults replaces it with a fresh copy.
     */
    private List<FriendInviteItem> displayedFriends;
    private Context context;
    private FriendActionListener listener;
    private ViewKeyProvider host;

    public PhoneBookFriendAdapter(Context context, List<FriendInviteItem> friends, FriendActionListener listener, ViewKeyProvider host) {
        this.allFriends = new ArrayList<>(friends);
        this.context = context;
        this.listener = listener;
        this.host = host;
        this.displayedFriends = new ArrayList<>(friends);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so indexing values() gives back the
        // constant at that position in declaration order; reordering the enum changes ordinals but
        // stays consistent as both sides use the same enum.
        FriendInviteItem.FriendInviteType type = FriendInviteItem.FriendInviteType.values()[viewType];
        switch (type) {
            case TYPE_ADD_FRIEND: {
                // attachToRoot is false because the RecyclerView attaches the row itself.
                View itemCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_phone_book_friend, parent, false);
                // Each holder looks up its views in its constructor, so the inflated layout must
                // contain every id its fields name.
                return new AddFriendViewHolder(itemCell, context);
            }
            case TYPE_ADD_ALL: {
                View itemCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_phone_book_add_all, parent, false);
                return new AddAllFriendViewHolder(itemCell, context);
            }
            case TYPE_CHAT_FRIEND: {
                View itemCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_phone_book_chat, parent, false);
                return new ChatFriendViewHolder(itemCell, context);
            }
            case TYPE_INVITE: {
                View itemCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_phone_book_invite, parent, false);
                return new InviteFriendViewHolder(itemCell, context);
            }
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return displayedFriends.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each cast relies on onCreateViewHolder having built the holder from this same item's
        // type; changing one switch without the other causes a ClassCastException.
        switch (displayedFriends.get(position).getType()) {
            case TYPE_ADD_FRIEND:
                ((AddFriendViewHolder) holder).bind(displayedFriends.get(position), listener);
                break;
            case TYPE_ADD_ALL:
                ((AddAllFriendViewHolder) holder).bind(displayedFriends.get(position), listener);
                break;
            case TYPE_CHAT_FRIEND:
                ((ChatFriendViewHolder) holder).bind(displayedFriends.get(position), listener);
                break;
            case TYPE_INVITE:
                ((InviteFriendViewHolder) holder).bind(displayedFriends.get(position), listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if displayedFriends is null.
        return this.displayedFriends == null ? 0 : this.displayedFriends.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter calls this on a worker thread; it only reads allFriends and
                // builds a result, leaving displayedFriends for publishResults.
                FilterResults filterResults = new FilterResults();
                // An empty query restores the whole list; otherwise the query is lowercased and
                // matched as a substring of each title, e.g. "an" keeps "Anna" and "Joan" but
                // drops "Bob".
                List<FriendInviteItem> filteredFriends = constraint.length() == 0 ? allFriends : filterFriends(constraint.toString().toLowerCase());
                filterResults.values = filteredFriends;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                List<FriendInviteItem> filteredFriends = (List<FriendInviteItem>) filterResults.values;
                // Runs on the UI thread; the copy keeps displayedFriends a separate list even when
                // the empty query returned allFriends itself.
                displayedFriends = new ArrayList<>(filteredFriends);
                // No item-level diff is computed, so the RecyclerView rebinds every visible row
                // after each search.
                notifyDataSetChanged();
            }
        };
    }

    private List<FriendInviteItem> filterFriends(String keyword) {
        List<FriendInviteItem> matchingFriends = new ArrayList<>();
        for (FriendInviteItem friend : allFriends) {
            // Items with a null title never match a non-empty query; both sides are lowercased
            // with the default locale, so matching ignores case.
            if (friend.getTitle() != null && friend.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                matchingFriends.add(friend);
            }
        }
        return matchingFriends;
    }

    public List<FriendInviteItem> getDisplayedFriends() {
        // Returns a copy, so callers can change the result without altering the rows on screen.
        return new ArrayList<>(this.displayedFriends);
    }

    public static class AddFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvPhoneNumber)
        TextView tvPhoneNumber;

        @BindView(R.id.btnAddFriend)
        ButtonAddFriend btnAddFriend;

        private Context context;
        protected Unbinder unbinder;

        public AddFriendViewHolder(View itemView, Context context) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            this.context = context;
            // Colour and label are the same for every add row, so they are set once per holder
            // here rather than in bind.
            btnAddFriend.updateButton(R.color.primary1, StringUtils2.getLocalizedString("LB_CA_ADD_FRIEND"));
        }

        public void bind(FriendInviteItem friend, FriendActionListener listener) {
            tvName.setText(friend.getTitle());
            tvPhoneNumber.setText(friend.getSubtitle());
            // The click listener is set again on each bind so a recycled holder reports the item
            // it now shows, not an earlier one.
            btnAddFriend.setOnClickListener(view -> onAddClicked(listener, friend, view));
        }

        final static void onAddClicked(FriendActionListener listener, FriendInviteItem friend, View view) {
            // An adapter built with a null listener simply ignores clicks.
            if (listener != null) {
                listener.onAddClicked(friend);
            }
        }
    }

    public static class AddAllFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvAllFriendNumber)
        TextView tvAllFriendNumber;

        @BindView(R.id.btnAddFriend)
        ButtonAddFriend btnAddFriend;
        protected Unbinder unbinder;

        private Context context;

        public AddAllFriendViewHolder(View itemView, Context context) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            this.context = context;
            // The title and button label never change, so they are set once when the holder is
            // created.
            tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_PHONEBOOK_FRIEND_NO"));
            btnAddFriend.updateButton(R.color.white, StringUtils2.getLocalizedString("LB_CA_ADD_ALL_FRIEND"));
        }

        public void bind(FriendInviteItem item, FriendActionListener listener) {
            // The lambda captures this item, so add-all reports the summary row's own item rather
            // than a list of friends.
            btnAddFriend.setOnClickListener(view -> onAddAllClicked(listener, item, view));
            // Shows the item's count in plain decimal, e.g. a count of 12 becomes "12".
            tvAllFriendNumber.setText(String.format("%d", item.getCount()));
        }

        final static void onAddAllClicked(FriendActionListener listener, FriendInviteItem friend, View view) {
            if (listener != null) {
                listener.onAddAllClicked(friend);
            }
        }
    }

    public static class ChatFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.imgChatIcon)
        ImageView imgChatIcon;
        protected Unbinder unbinder;
        private Context context;

        public ChatFriendViewHolder(View itemView, Context context) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void bind(FriendInviteItem chatFriend, FriendActionListener listener) {
            tvName.setText(chatFriend.getTitle());
            // Only the chat icon reacts to taps; the name text gets no listener.
            imgChatIcon.setOnClickListener(view -> onChatClicked(listener, chatFriend, view));
        }

        final static void onChatClicked(FriendActionListener listener, FriendInviteItem chatFriend, View view) {
            if (listener != null) {
                listener.onChatClicked(chatFriend);
            }
        }
    }

    public static class InviteFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.btnAddFriend)
        ButtonAddFriend btnInviteFriend;

        private Context context;
        protected Unbinder unbinder;

        public InviteFriendViewHolder(View itemView, Context context) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            this.context = context;
            // The invite label and colour are fixed per holder, so bind sets only the name and
            // click target.
            btnInviteFriend.updateButton(R.color.colorPrimary, StringUtils2.getLocalizedString("LB_CA_REF_INVITE"));
        }

        public void bind(FriendInviteItem friend, FriendActionListener listener) {
            tvName.setText(friend.getTitle());
            btnInviteFriend.setOnClickListener(view -> onInviteClicked(listener, friend, view));
        }

        final static void onInviteClicked(FriendActionListener listener, FriendInviteItem friend, View view) {
            if (listener != null) {
                listener.onInviteClicked(friend);
            }
        }
    }

    /**
     * Callbacks for the four row actions; each receives the FriendInviteItem of the row whose
     * control was tapped.
     */
    public interface FriendActionListener {
        void onAddAllClicked(FriendInviteItem item);
        void onAddClicked(FriendInviteItem item);
        void onInviteClicked(FriendInviteItem item);
        void onChatClicked(FriendInviteItem item);
    }
}
