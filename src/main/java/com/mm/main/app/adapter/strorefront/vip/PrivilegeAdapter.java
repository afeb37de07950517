/*
 * Feeds a RecyclerView list of VIP privileges, where each row shows a privilege's translation code
 * as text and an icon loaded from a fixed base URL plus the icon path. Binding stores the
 * Privilege in the row view's tag. One shared click listener reads that tag and opens the
 * privilege-condition screen with it. The adapter keeps its own copy of the list it was given.
 */
package com.mm.main.app.adapter.strorefront.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.vip.VipPrivilegeConditionActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Privilege;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<Privilege> privileges;
    static class PrivilegeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPrivilege)
        ImageView imgPrivilege;
        @BindView(R.id.txvPrivilege)
        TextView txvPrivilege;

        /**
         * Every holder shares one listener instance that holds no row state, so the clicked row's
         * data is found through the view tag set in onBindViewHolder.
         */
        private View.OnClickListener clickListener = PrivilegeClickListener.INSTANCE;

        protected Unbinder unbinder;

        public PrivilegeHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(clickListener);
        }

        /**
         * A view with no tag, as after binding a null privilege, opens nothing.
         */
        final static void openPrivilegeCondition(
                View view) {
            Privilege data = (Privilege) view.getTag();
            if (data != null) {
                Intent vipPrivilegeActivityIntent = new Intent(view.getContext(), VipPrivilegeConditionActivity.class);
                vipPrivilegeActivityIntent.putExtra("VIP_PRIVILEGE_EXTRA", data);
                vipPrivilegeActivityIntent.putExtra("VIP_PAGE_CONTENT_TYPE", VipPrivilegeConditionActivity.VipPageContentType.PRIVILEGE);
                view.getContext().startActivity(vipPrivilegeActivityIntent);
            }
        }
    }
    public PrivilegeAdapter(Context context, List<Privilege> data) {
        this.context = context;
        // Copying means later changes to the caller's list don't reach the adapter; a null list
        // makes this throw.
        this.privileges = new ArrayList<>(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege, parent, false);
        return new PrivilegeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeHolder currentHolder = (PrivilegeHolder) holder;

        Privilege privilege =  privileges.get(position);
        // Recycled rows must be reset: a null entry clears the tag, text and image so nothing from
        // the previously bound privilege stays visible or clickable.
        if (privilege != null) {
            currentHolder.itemView.setTag(privilege);
            currentHolder.txvPrivilege.setText(privilege.getTranslationCode());
            String url = "https://cdn.shop.example/marketing/vip/"+privilege.getIconUrl();
            ImageLoader.getInstance().loadImageWithContext(context, url, currentHolder.imgPrivilege);
        } else {
            currentHolder.itemView.setTag(null);
            currentHolder.txvPrivilege.setText(null);
            currentHolder.imgPrivilege.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        if (privileges == null) {
            return 0;
        }
        return privileges.size();
    }
}
