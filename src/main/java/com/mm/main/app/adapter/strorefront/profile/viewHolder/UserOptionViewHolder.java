/*
 * Shows one menu option in a collection cell: an icon, a name and an optional badge. Both
 * constructors look up the three child views and attach a page-tracking tag to the cell. onBind
 * passes only UserOption cells on to bindOption. bindOption picks the badge's shape and visibility
 * from the option's hint mode and count.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.PageTrackRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.schema.UserOption;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class UserOptionViewHolder extends UICollectView.CellHolder {
    private ImageView iconView;
    private TextView nameView;
    private TextView hintView;

    /**
     * The dot badge is a 6dp square, and the number badge is 18dp tall with its width set by the
     * text; both are converted to pixels once, when the class loads.
     */
    private final static int dotHintSize = DensityUtils.dipToPxRounded(6);
    private final static int numHintSize = DensityUtils.dipToPxRounded(18);

    public UserOptionViewHolder(Context context, int dataType, ViewGroup parent) {
        super(context, dataType, parent);
        getClickListener();
    }

    public UserOptionViewHolder(View itemView) {
        super(itemView);
        getClickListener();
    }

    /**
     * Despite its name, this finds the icon, name and hint views and tags the item view with a
     * fixed menu page source; both constructors call it, so the fields are set before any bind.
     */
    private void getClickListener() {
        iconView = (ImageView) itemView.findViewById(R.id.iv_option_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_option_name);
        hintView = (TextView) itemView.findViewById(R.id.tv_hint);

        FragmentParams pageTrackRouter = PageTrackRouter.createFromUrlWithSource("https://m.shop.example/menu", "主菜单", null);

        UITrackHelper.setPageTrack(itemView, pageTrackRouter);
    }

    @Override
    protected void onBind(UICollectView.Cell itemData, int position, boolean isLoading) {
        // Cells of any other type are ignored, and the views keep whatever the last bind left in
        // them.
        if (itemData instanceof UserOption) {
            bindOption((UserOption)itemData);
        }
    }

    public void bindOption(UserOption userOption) {
        iconView.setImageResource(userOption.getIconRes());
        nameView.setText(userOption.getName());

        int hintNum = userOption.getHintCount();

        // Each branch sets visibility, so a recycled cell never keeps a badge from an earlier
        // option; an unknown or unhandled mode hides it like NO_HINT.
        switch (userOption.getHintMode()) {
            case NO_HINT:
                hintView.setVisibility(View.GONE);
                break;
            case DOT_HINT:
                setHintSize(dotHintSize, dotHintSize);
                // The text is cleared so a count from an earlier number-mode bind does not show
                // inside the dot; the count only decides visibility, for example 5 shows the dot
                // and 0 hides it.
                hintView.setText("");
                hintView.setVisibility(hintNum > 0 ? View.VISIBLE : View.GONE);
                break;
            case NUM_HINT:
                setHintSize(ViewGroup.LayoutParams.WRAP_CONTENT, numHintSize);
                // A count of 3 shows "3" in an 18dp-tall badge; zero or a negative count hides the
                // badge.
                if (hintNum > 0) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(String.valueOf(userOption.getHintCount()));
                } else {
                    hintView.setVisibility(View.GONE);
                }
                break;
            default:
                hintView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Changes the existing layout params in place and sets them back so the view lays out again;
     * the hint view must already have layout params.
     */
    private void setHintSize(int width, int height) {
        ViewGroup.LayoutParams params = hintView.getLayoutParams();
        params.width = width;
        params.height = height;
        hintView.setLayoutParams(params);
    }
}
