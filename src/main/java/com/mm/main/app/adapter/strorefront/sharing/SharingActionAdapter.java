/*
 * Shows a row of share actions, each a SuggestionItem drawn as an icon and a label, and reports
 * taps by position to an OnActionListener. RecyclerView's create and bind callbacks delegate to
 * createHolder and bindHolder. bindHolder also sets per-position margins, so the first and last
 * cells get the wider edge spacing. Each holder reaches the adapter's listener through a weak
 * reference and forwards its layout position on click.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.SuggestionItem;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SharingActionAdapter extends RecyclerView.Adapter
{

    /**
     * Private copy of the items passed in, so outside changes to the caller's list do not alter
     * the row count.
     */
    private ArrayList<SuggestionItem> items;
    /**
     * Called with the tapped cell's position without a null check, so it must be non-null whenever
     * a cell can be tapped.
     */
    private OnActionListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((SharingActionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public interface OnActionListener
    {
        /**
         * Receives the position of the tapped item, which indexes the item list given to the
         * constructor.
         */
        void onActionSelected(int position);
    }

    public SharingActionAdapter(ArrayList<SuggestionItem> items, Context context, OnActionListener listener)
    {

        this.listener = listener;
        // A null list throws NullPointerException here.
        this.items = new ArrayList<>(items);
        this.context = context;
    }

    public SharingActionHolder createHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sharing_item, parent, false);
        return new SharingActionHolder(itemView, this);
    }

    public void bindHolder(SharingActionHolder holder, int position)
    {

        SuggestionItem suggestionItem = items.get(position);
        // The item's rank is used as a drawable resource id and its keyword as the label text.
        holder.imgIcon.setImageResource(suggestionItem.getRank());
        holder.tvName.setText(suggestionItem.getKeyword());

        int dimMargin = (int) context.getResources().getDimension(R.dimen.margin_sharing_item);
        int dimLRMargin = (int) context.getResources().getDimension(R.dimen.margin_sharing_left_right);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins by position, with L as the edge margin and M as the item spacing: for three
        // items, positions 0, 1 and 2 get (L,0,M,0), (0,0,M,0) and (0,0,L,0). A single item takes
        // only the first branch, so it gets no right edge margin.
        if (position == 0)
        {
            params.setMargins(dimLRMargin, 0, dimMargin, 0);
        }
        else if (position == items.size() - 1)
        {
            params.setMargins(0, 0, dimLRMargin, 0);
        }
        else
        {
            params.setMargins(0, 0, dimMargin, 0);
        }

        holder.rootView.setLayoutParams(params);
        holder.rootView.requestLayout();

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public static class SharingActionHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.imgView)
        ImageView imgIcon;
        @BindView(R.id.txtName)
        TextView tvName;

        protected Unbinder unbinder;
        WeakReference<SharingActionAdapter> adapterRef;

        public SharingActionHolder(View itemView, SharingActionAdapter adapter)
        {

            super(itemView);

            // The weak reference lets the holder reach the adapter's listener without keeping a
            // discarded adapter alive; a click after the adapter is collected does nothing.
            adapterRef = new WeakReference<SharingActionAdapter>(adapter);

            unbinder = ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View view)
                {
                    // Both analytics agents are notified of the click before it is forwarded.
                    VdsAgent.onClick(this, view);
                    CodeInjectPluginAgent.onViewClick(view);
                    if (adapterRef != null)
                    {
                        if (adapterRef.get() != null)
                        {
                            // getLayoutPosition gives the position as currently laid out, which is
                            // the value the listener receives.
                            adapterRef.get().listener.onActionSelected(getLayoutPosition());
                        }
                    }
                }
            });
        }

    }

}
