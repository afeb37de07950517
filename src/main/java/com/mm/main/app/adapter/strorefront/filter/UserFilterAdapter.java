/*
 * Keeps a searchable list of users for a filter screen, with originalUsers as the source and
 * visibleUsers as the current result that getCount, getItem and toggleSelection read. UserFilter
 * rebuilds visibleUsers from originalUsers by matching display names. The selectionEnabled flag is
 * only stored and returned here; nothing else in this adapter reads it.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.schema.User;

import java.util.ArrayList;
import java.util.List;

public class UserFilterAdapter extends BaseAdapter implements Filterable{
    protected final StorefrontActivity activity;
    protected List<FilterItem2<User>> originalUsers;
    protected List<FilterItem2<User>> visibleUsers;

    private UserFilter userFilter = new UserFilter();
    /**
     * Starts false; setSelectionEnabled and isSelectionEnabled are its only uses in this class.
     */
    private boolean selectionEnabled = false;

    public UserFilterAdapter(StorefrontActivity activity, List<FilterItem2<User>> users) {
        this.activity = activity;
        originalUsers = new ArrayList<>(users);
        visibleUsers = new ArrayList<>(users);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    @Override
    public int getCount() {
        return visibleUsers.size();
    }

    @Override
    public Filter getFilter() {
        return userFilter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Flips a visible user's checked flag in place, ignoring negative positions and without
     * notifying; the item is the same object held in originalUsers.
     */
    public void toggleSelection(Integer position) {
        if (position >= 0) {
            visibleUsers.get(position).setChecked(!visibleUsers.get(position).isChecked());
        }
    }

    @Override
    public Object getItem(int position) {
        return visibleUsers.get(position);
    }

    public List<FilterItem2<User>> getOriginalUsers() {
        // Unlike getVisibleUsers this returns the internal list itself, so adding or removing
        // through it changes what later searches start from.
        return originalUsers;
    }

    public List<FilterItem2<User>> getVisibleUsers() {
        return new ArrayList<>(visibleUsers);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Filters the original users, updates the visible users, and calls notifyDataSetChanged.
     */
    private class UserFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Lowercasing both the constraint and each display name makes the substring match
            // ignore case, e.g. "ann" finds "Joanna".
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();

            FilterResults result = new FilterResults();
            final List<FilterItem2<User>> list = originalUsers;

            int count = list.size();
            final ArrayList<FilterItem2<User>> newlist = new ArrayList<>(count);

            if (!TextUtils.isEmpty(constraint))
            {
                for (FilterItem2<User> user : originalUsers)
                {
                    String searchText = getSearchText(user.getValue()).toLowerCase();
                    if (searchText.contains(constraint))
                    {
                        newlist.add(user);
                    }
                }
            }
            else
            {
                // An empty or null constraint shows all users in original order.
                newlist.addAll(originalUsers);
            }

            result.values = newlist;
            result.count = newlist.size();

            return result;
        }

        String getSearchText(User user) {
            // A null or empty display name becomes "", which no non-empty constraint can match, so
            // such users appear only while the search text is empty.
            return TextUtils.isEmpty(user.getDisplayName()) ? "" : user.getDisplayName();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FilterItem2<User>> newlist = (ArrayList<FilterItem2<User>>) results.values;

            // Copies the result before showing it and redraws the list.
            visibleUsers = new ArrayList<>(newlist);
            notifyDataSetChanged();
        }
    }
}
