/*
 * Shows a SKU's flash sale block: the sale price, the struck-through retail price and a countdown
 * to the end of the sale, over a two-colour slanted background. bindSku fills the views only when
 * a different SKU arrives and hides the whole block for SKUs that are not on flash sale, while
 * hide always hides it. The countdown is measured against server time from ServerTimeManager
 * rather than the device clock.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class SkuPriceView {

    private TextView flashSalePrice;
    private TextView retailPrice;
    private View endHintView;
    private CountdownView countdown;
    private Sku sku;
    private View root;

    public SkuPriceView(View root) {
        this.root = root;
        flashSalePrice = root.findViewById(R.id.tv_price_sale);
        DensityUtils.setStrikeThrough(retailPrice);
        endHintView = root.findViewById(R.id.tv_hint_time_end);
        retailPrice = root.findViewById(R.id.tv_price_retail);
        // OR-ing keeps the existing paint flags and adds strike-through to them.
        retailPrice.setPaintFlags(retailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        countdown = root.findViewById(R.id.cv_time_end);
        // The left part uses mm_red and the right part black, split by the slanted edge that the
        // drawable paints.
        root.setBackground(new SlantedBackgroundDrawable(AppContext.getColor(R.color.mm_red), AppContext.getColor(R.color.black)));
    }

    public void bindSku(Sku sku) {
        root.setVisibility(View.VISIBLE);
        // A null SKU, or the same instance as the last bind, skips rebinding. The root stays
        // visible unless that same SKU is not on flash sale.
        if (sku != null && this.sku != sku) {
            this.sku = sku;
            Double price_retail = sku.getPriceRetail();
            Double price_flash_sale = sku.getPriceFlashSale();
            String flashSaleTo = sku.getFlashSaleTo();

            if (sku.isFlashSale()) {
                SpannableStringBuilder sb = new SpannableStringBuilder(PriceFormatUtil.formatCurrency(price_flash_sale));
                RelativeSizeSpan premiumSizeSpan = new RelativeSizeSpan(0.7f);
                // Only the first character of the formatted sale price is drawn at 70% size.
                sb.setSpan( premiumSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                flashSalePrice.setText(sb);
                retailPrice.setVisibility(View.VISIBLE);
                retailPrice.setText(PriceFormatUtil.formatCurrency(price_retail));
                // Remaining time is the parsed sale end minus the current server time; a sale
                // whose end has passed gives zero or less.
                long remainingTime = DateUtils.parseToMillis(flashSaleTo) - ServerTimeManager.getInstance().getServerTime();

                if (remainingTime > 0) {
                    endHintView.setVisibility(View.VISIBLE);
                    countdown.setVisibility(View.VISIBLE);
                    countdown.start( remainingTime);
                } else {
                    // An ended sale hides the countdown and its hint and stops any countdown still
                    // running from an earlier SKU.
                    countdown.setVisibility(View.GONE);
                    endHintView.setVisibility(View.GONE);
                    countdown.stop();
                }
            } else {
                root.setVisibility(View.GONE);
            }

        } else if (sku != null && !sku.isFlashSale()) {
            root.setVisibility(View.GONE);
        }
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Fills the canvas with two quadrilaterals that share one slanted edge, the left colour on the
     * left side and the right colour on the right side.
     */
    static class SlantedBackgroundDrawable extends Drawable {
        private int leftColor,rightColor;
        private Paint paint ;
        private Path path;

        SlantedBackgroundDrawable(int leftColor, int rightColor){
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            path = new Path();
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }
        @Override
        public void draw(@NonNull Canvas canvas) {
            int mw = canvas.getWidth();
            int mh = canvas.getHeight();
            // Example: a 200 by 40 canvas gives delta 22, deltaOffset 9, top 131 and bot 87, so
            // the split runs from x 131 at the top edge to x 87 at the bottom edge.
            int delta = (int) (1.1f*mh/2);
            float deltaOffset = (int) (mw*0.049999952f);
            float top = mw/2+delta+deltaOffset;
            float bot = mw/2-delta+deltaOffset;

            paint.setColor(leftColor);
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(top, 0);
            path.lineTo( bot,mh);
            path.lineTo(0, mh);
            path.close();
            canvas.drawPath(path,paint);

            paint.setColor(rightColor);
            path.reset();
            path.moveTo(mw, 0);
            path.lineTo(top, 0);
            path.lineTo(bot,mh);
            path.lineTo(mw,mh);
            path.close();
            canvas.drawPath(path,paint);

        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reported as translucent, so the background is not treated as fully covering what
            // lies behind it.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setBounds(@NonNull Rect bounds) {
            super.setBounds(bounds);

        }

        @Override
        public void setBounds(int l, int t, int r, int b) {
            super.setBounds(l, t, r, b);
            // Every bounds change is logged at verbose level.
            AppLogger.verboseFormatted("msg","setBounds : ",""+l,""+t,""+r,""+b);
        }
    }
}
