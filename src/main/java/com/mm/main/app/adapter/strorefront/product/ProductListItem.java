/*
 * Wraps products and brand headers for one mixed list. groupByBrand turns a style list into
 * product items, looks up each distinct brand through BrandCache and inserts brand items among the
 * products. buildFlatList produces products only, and equals compares the type and the wrapped
 * data.
 */
package com.mm.main.app.adapter.strorefront.product;

import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Style;

import java.util.ArrayList;
import java.util.List;

public class ProductListItem {
    enum ItemType{
        PRODUCT,
        BRAND
    }

    private ItemType type;
    private Object data;

    public ProductListItem(ItemType type,Object data) {
        this.type = type;
        this.data = data;
    }

    public ItemType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public static List<ProductListItem> groupByBrand(List<Style> style_list){
        List<ProductListItem> result = new ArrayList<>();
        List<Integer> brandIds = new ArrayList<>();
        List<Brand> existingBrands = new ArrayList<>();
        int size = style_list.size();
        //generate brand groups
        for(int i=0;i<size;i++){

            if(!brandIds.contains(style_list.get(i).getBrandId())){
                Brand brand = new Brand();
                brand.setBrandId(style_list.get(i).getBrandId());
                //set first page
                brand.setPageNo(i/30);
                brandIds.add(style_list.get(i).getBrandId());
                existingBrands.add(brand);
            }
            ProductListItem product = new ProductListItem(ItemType.PRODUCT,style_list.get(i));
            result.add(product);
        }

        int[] bids = new int[brandIds.size()];
        for(int i=0;i<brandIds.size();i++){
            bids[i] = brandIds.get(i).intValue();
        }

        // Brands missing from the cache get no header; the loop below keeps first-appearance order
        // and copies each page number onto the cached brand object.
        final List<Brand> brandlist = new ArrayList<>(BrandCache.getInstance().getBrandsByIds(bids));
        List<Brand> insertion_brands = new ArrayList<>();
        for(int i=0;i<existingBrands.size();i++) {
            for(int k=0;k < brandlist.size();k++){
                if(brandlist.get(k).getBrandId().equals(existingBrands.get(i).getBrandId())){
                    brandlist.get(k).setPageNo(existingBrands.get(i).getPageNo());
                    insertion_brands.add(brandlist.get(k));
                    break;
                }
            }
        }

        int cur = 0;
        int brandInsertIndex = 0;

        //insert brand items into the style list
        while(cur < result.size()){
            // At most one brand is inserted per step, only at indexes 0, 6, 12 and so on, counted
            // in the growing list that already holds inserted brands, and only once cur/30 reaches
            // that brand's page. Example: with brand A at styles 0 to 4 and brand B from style 5,
            // A goes in at index 0 and B at index 6, just before the sixth style.
            if(cur == 0 ||cur%6 == 0){
                if(brandInsertIndex < insertion_brands.size()) {
                    if(insertion_brands.get(brandInsertIndex).getPageNo() <= cur/30){
                        Brand brand = insertion_brands.get(brandInsertIndex);
                        ProductListItem item = new ProductListItem(ItemType.BRAND,brand);
                        result.add(cur,item);
                        brandInsertIndex++;
                    }
                }
            }
            cur++;
        }
        return result;
    }

    public  static List<ProductListItem> buildFlatList(List<Style> style_list){
        List<ProductListItem> result = new ArrayList<>();
        int size = style_list.size();
        for(int i=0;i<size;i++){
            ProductListItem product = new ProductListItem(ItemType.PRODUCT,style_list.get(i));
            result.add(product);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing types by identity is enough because they are enum constants.
        if(obj == null || (obj instanceof ProductListItem) == false){
            return false;
        }
        else{
            ProductListItem item = (ProductListItem)obj;
            return getType()== item.getType() && getData().equals(item.getData());
        }
    }
}
