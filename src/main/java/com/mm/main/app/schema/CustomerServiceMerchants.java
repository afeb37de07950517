/*
 * Holds the merchants offered for customer service and derives two views from them: their IDs and
 * a color per merchant. The color map is built on first use from an Android color array and then
 * cached in merchantColors, so later calls, even after setMerchants, return that same map.
 */
package com.mm.main.app.schema;

import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

import com.mm.main.app.application.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.content.R;

public class CustomerServiceMerchants implements Serializable {


    List<Merchant> Merchants = new ArrayList<>();

    public CustomerServiceMerchants() {
    }

    public List<Merchant> getMerchants() {
        return Merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        Merchants = merchants;
    }

    /**
     * Builds a new list on each call, in merchant order; a null Merchants yields an empty list,
     * not null.
     */
    public List<Integer> getMerchantIds(){
        List<Integer> result = new ArrayList<>();
        if(Merchants!=null){
            for (Merchant m:Merchants) {
                result.add(m.getMerchantId());
            }
        }
        return result;
    }

    /**
     * Stays null until getMerchantColors first runs.
     */
    Map<Integer, Integer> merchantColors = null;
    public Map<Integer, Integer> getMerchantColors(){
        if(merchantColors == null){
            merchantColors = new ConcurrentHashMap<>();
            if(Merchants!=null){
                // Palette colors are read by index; getColor falls back to 0 when an entry holds
                // no color.
                TypedArray a = MyApplication.appContext.getResources().obtainTypedArray(R.layout.autofill_keyboard_accessory_icon);
                int colorId = 0;
                // Non-MM merchants cycle through the color palette; MM always gets red
                for (Merchant m:Merchants) {
                    if(!m.isMM()){
                        merchantColors.put(m.getMerchantId(), a.getColor(colorId, 0));
                        // The index only moves for non-MM merchants and wraps after the last
                        // entry: with a palette of 3, successive non-MM merchants get indices 0,
                        // 1, 2, 0 and so on.
                        if(colorId < a.length()-1)colorId++;
                        else colorId = 0;
                    } else {
                        merchantColors.put(m.getMerchantId(), ContextCompat.getColor(MyApplication.appContext, com.mm.storefront.app.R.color.mm_red));
                    }
                }
                // Releases the TypedArray once every color is read; it must not be read after
                // this.
                a.recycle();
            }
        }
        return merchantColors;
    }
}
