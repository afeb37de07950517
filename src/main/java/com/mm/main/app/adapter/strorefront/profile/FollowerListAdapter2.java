/*
 * Extends the follower list adapter with sorting, add and follow button visibility, and impression
 * tracking. addUsers appends users to originalUsers, sorts them by display name, makes
 * visibleUsers the same list and rebuilds followedKeys from it. Each getView call styles the row
 * and hides the follow button on the signed-in user's own row. It also records an impression Track
 * through AnalyticsManager and stores the returned key as the row item's title. The view key given
 * at construction or by setViewKey tags every impression.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FollowerListAdapter2 extends FollowerListAdapter implements Analysable {
    /**
     * getView reads this for every row. Once hideAddButton clears it, every row built afterwards
     * hides btnAdd, because nothing in this class sets it back to true.
     */
    private boolean showAddButton = true;
    private String viewKey = "";

    public FollowerListAdapter2(StorefrontActivity context, List<FilterItem2<User>> originalUsers, String viewKey) {
        super(context, originalUsers);
        this.viewKey = viewKey;
    }

    public void hideAddButton() {
        showAddButton = false;
    }

    private void buildUserKeyMap(List<FilterItem2<User>> originalUsers) {
        // A fresh map replaces the old one each time, so keys of users no longer in the list are
        // dropped. Every listed user maps to true, and a duplicate user key keeps a single entry.
        followedKeys = new ConcurrentHashMap<>();

        for (FilterItem2<User> originalUser : originalUsers) {
            followedKeys.put(originalUser.getValue().getUserKey(), true);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (showAddButton) {
            view.findViewById(R.id.btnAdd).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.btnAdd).setVisibility(View.GONE);
        }
        //bold name and set color to black
        ((TextView) view.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(activity,R.color.black));
        ((TextView) view.findViewById(R.id.tvName)).setTypeface(null, Typeface.BOLD);
        //checking: if the current user logged in the same as the following user -> do not show follow button
        if (visibleUsers.get(position).getValue().getUserKey().equals(UserSession.getInstance().getUserKey())) {
            view.findViewById(R.id.btnFollow).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.btnFollow).setVisibility(View.VISIBLE);
        }
        // An impression is recorded each time a row is built, including when a recycled view is
        // rebound during scrolling. The key returned by AnalyticsManager is kept on the list item
        // through setTitle.
        visibleUsers.get(position).setTitle(recordImpression(buildTrack(position)));
        return view;
    }

    @Override
    public void addUsers(List<User> users) {
        for (User user : users){
            originalUsers.add(new FilterItem2<>(user));
        }
        //sorting by name
        Collections.sort(originalUsers, (one, two) -> {
            // The comparison stays 0 whenever either side has a null user or a null display name.
            // Otherwise the names are compared in lower case, e.g. "bob" sorts before "Carl".
            int compare = 0;
            if (one != null && one.getValue() != null && one.getValue().getDisplayName() != null && two != null && two.getValue() != null) {
                if (two.getValue().getDisplayName() != null) {
                    compare = one.getValue().getDisplayName().toLowerCase().compareTo(two.getValue().getDisplayName().toLowerCase());
                }
            }
            return compare;
        });
        // visibleUsers and originalUsers become the same list object, so clear() empties that one
        // list through both references.
        visibleUsers = originalUsers;
        buildUserKeyMap(originalUsers);
        notifyDataSetChanged();
    }

    public void clear() {
        visibleUsers.clear();
        originalUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * This list keeps no impression key or view record of its own; both methods return null, and
     * only impressions and actions reach AnalyticsManager.
     */
    @Override
    public String getImpressionKey() {
        return null;
    }

    @Override
    public String recordView(Track track) {
        return null;
    }

    @Override
    public String recordImpression(Track track) {
        return AnalyticsManager.getInstance().record(track);
    }

    @Override
    public String recordAction(Track track) {
        return AnalyticsManager.getInstance().record(track);
    }

    @Override
    public String getViewKey() {
        return viewKey;
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }
    private Track buildTrack(int position) {
        FilterItem2<User> user = visibleUsers.get(position);
        String impressionType = "User";
        String impressionRef = "";
        String impressionDisplayName = "";
        // The analytics position is one-based: adapter position 0 is sent as "1".
        String positionIndex = String.format("%d", position + 1);

        String merchantCode = "";
        if (user != null && user.getValue() != null) {
            User value = user.getValue();
            // A getIsMerchant value of 1 reports the impression type as "MerchantUser"; any other
            // value keeps "User".
            if (value.getIsMerchant() == 1) {
                impressionType = "MerchantUser";
            }
            impressionRef = value.getUserKey()!=null ? value.getUserKey() : "";
            impressionDisplayName = value.getUserName()!=null ? value.getUserName() : "";
            merchantCode = value.getMerchant().getMerchantCode();
        }

        // Fields with no source here are sent as empty strings or None. The fixed location and
        // component strings mark the impression as coming from this follower listing.
        return new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey())
                .setImpressionType(impressionType)
                .setImpressionRef(impressionRef)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(impressionDisplayName)
                .setPositionLocation("MyFollow-User")
                .setPositionComponent("FollowerListing")
                .setPositionIndex(positionIndex)
                .setMerchantCode(merchantCode)
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None.toString())
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None.toString())
                .setReferrerRef("");
    }
}
