/*
 * Lists a merchant's profile description: position 0 shows the name and summary, and each later
 * position shows one image from the description's URL list. getItemCount, getItemViewType and
 * onBindViewHolder all rely on this layout, so the image index is the position minus one.
 * setDescription swaps in a new ProfileDescription and refreshes the whole list.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.storefront.app.R;

import java.util.ArrayList;

public class MerchantProfileDescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the view type of position 0; IMAGE_TYPE covers every later position.
     */
    public static final int DESCRIPTION_TYPE = 1;
    public static final int IMAGE_TYPE = 2;

    Context context;
    /**
     * A null description means an empty list, because getItemCount then returns 0.
     */
    protected ProfileDescription description;

    ProfileDescriptionActivity.DescriptionType listener;

    public MerchantProfileDescriptionAdapter(Context context, ProfileDescription description, ProfileDescriptionActivity.DescriptionType listener) {
        this.context = context;
        this.description = description;
        this.listener = listener;
    }

    public MerchantProfileDescriptionAdapter(Context context, ProfileDescription description) {
        this.context = context;
        this.description = description;
    }

    public void setDescription(ProfileDescription desc) {
        this.description = desc;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DESCRIPTION_TYPE:
                View descriptionView = LayoutInflater.from(context).inflate(R.layout.about_merchant_description, parent, false);
                return new DescriptionViewHolder(descriptionView);
            // Any unknown view type falls through to the image holder, which matches the default
            // branch in onBindViewHolder.
            default:
            case IMAGE_TYPE:
                View imageView = LayoutInflater.from(context).inflate(R.layout.merchant_image, parent, false);
                return new ImageViewHolder(imageView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case DESCRIPTION_TYPE:
                DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) holder;
                descriptionViewHolder.summaryView.setText(description.getSummary());
                descriptionViewHolder.nameView.setText(description.getName());
                break;
            case IMAGE_TYPE:
            default:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // This reads imageUrls directly, not through getImageUrls. With three URLs,
                // position 2 loads the URL at index 1.
                ImageLoader.getInstance().loadImage(this.description.imageUrls.get(position - 1), imageViewHolder.imageView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (description == null)
            return 0;

        // There is one description row plus one row per image URL, e.g. 3 URLs give 4 rows.
        return 1 + this.description.imageUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? DESCRIPTION_TYPE : IMAGE_TYPE;
    }

    public static class ProfileDescription {
        String name;
        String summary;
        ArrayList<String> imageUrls;

        public ProfileDescription(String name, String summary, ArrayList<String> imageUrls) {
            this.name = name;
            this.summary = summary;
            // The list is copied, so later changes to the caller's list do not show here. A null
            // list throws in this constructor instead of later.
            this.imageUrls = new ArrayList<>(imageUrls);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public ArrayList<String> getImageUrls() {
            // This never returns null: if no list is set, an empty one is created and stored on
            // the first call.
            if (this.imageUrls == null)
                this.imageUrls = new ArrayList<>();

            return imageUrls;
        }
    }


    public static class DescriptionViewHolder extends AnalysableRecyclerViewViewHolder {

        public TextView nameView;
        public TextView summaryView;

        public DescriptionViewHolder(View view) {
            super(view);
            // These view IDs come from the about_merchant_description layout, which is inflated
            // for DESCRIPTION_TYPE.
            this.nameView = (TextView) view.findViewById(R.id.tvMerchantName);

            this.summaryView = (TextView) view.findViewById(R.id.tvMerchantProfileDes);
        }
    }

    public static class ImageViewHolder extends AnalysableRecyclerViewViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            // This holder uses the merchant_image layout, which is inflated for IMAGE_TYPE and for
            // any other view type.
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }


}
