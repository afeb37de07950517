/*
 * Shows a price either as a highlighted sale price above a struck-through original price, or as
 * the regular price alone with the original hidden. setPricesWithFlag chooses among three cases in
 * order. The first is a flash sale, when the caller asks for one and the sku reports it. The
 * second is a sale price above zero while ServerTimeManager says the sku's sale window is open.
 * Otherwise the plain price is shown.
 */
package com.mm.main.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

public class MMPriceView extends LinearLayout {
    @BindView(R.id.txtSalePrice)
    public TextView txtSalePrice;

    @BindView(R.id.txtOriPrice)
    public TextView txtOriPrice;

    protected Unbinder unbinder;

    public MMPriceView(Context context) {
        super(context);
        initView();
    }

    public MMPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MMPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public MMPriceView(Context context, AttributeSet attrs, int defStyle,
                       int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    void initView() {
        View view = inflate(getContext(), R.layout.view_price, null);
        this.addView(view);

        unbinder = ButterKnife.bind(this);

        // The strike-through flag is set once here, so every price later written to txtOriPrice
        // appears crossed out.
        txtOriPrice.setPaintFlags(txtOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Never takes the flash-sale branch.
     */
    public void setPrices(Sku sku, Double salePrice, Double price) {
        setPricesWithFlag(sku, salePrice, price, false);
    }

    public void setPricesWithFlag(Sku sku, Double salePrice, Double price, boolean checkFlash) {
        // A null sale price leaves both views showing whatever they held before, even when price
        // is given.
        if (salePrice == null) return;

        // In the flash branch the salePrice argument is not shown; the sku's own flash price is
        // displayed instead.
        if (checkFlash && sku.isFlashSale()) {
            txtSalePrice.setText(PriceFormatUtil.formatCurrency(sku.getPriceFlashSale()));
            txtSalePrice.setTextColor(ContextCompat.getColor(getContext(), R.color.primary1));
            txtOriPrice.setVisibility(View.VISIBLE);

            txtOriPrice.setText(PriceFormatUtil.formatCurrency(price));

        } else if ((salePrice>0) && (ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale().intValue() != 0))) {
            // Reached when salePrice is above zero and the server time falls in the sku's sale
            // period, with isSale passed as a flag when nonzero. For example, a salePrice of 0
            // falls through to the regular branch even during a sale.
            txtSalePrice.setText(PriceFormatUtil.formatCurrency(salePrice));
            txtSalePrice.setTextColor(ContextCompat.getColor(getContext(), R.color.primary1));
            txtOriPrice.setVisibility(View.VISIBLE);

            txtOriPrice.setText(PriceFormatUtil.formatCurrency(price));

        } else {
            // With no regular price either, the views keep their previous content.
            if (price == null) return;

            txtSalePrice.setText(PriceFormatUtil.formatCurrency(price));
            txtSalePrice.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary2));
            // GONE rather than INVISIBLE, so the hidden original price takes no room in the row.
            txtOriPrice.setVisibility(View.GONE);
        }
    }

}
