/*
 * Keeps a product's SKUs together with its size and color option lists, and works out which
 * options can be picked. Each constructor copies the three lists and then rebuilds three lookups
 * from the SKUs: one by a composite size and color key, one by size id and one by color key. The
 * query methods set the enabled flag on the option wrappers in place and return the shared option
 * lists, so each call overwrites the flags left by the call before it.
 */
package com.mm.main.app.backpress;

import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.Sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkuMatrix implements Serializable {
    private final List<Sku> skus = new ArrayList();

    private final List<SerializableWrapper<ProductSize>> sizeOptions = new CopyOnWriteArrayList<>();

    private final List<SerializableWrapper<ProductColor>> colorOptions = new CopyOnWriteArrayList<>();

    private final Map<String, Sku> skuByKey = new ConcurrentHashMap();

    private final Map<String, List<Sku>> skusBySizeId = new ConcurrentHashMap();

    private final Map<String, List<Sku>> skusByColorKey = new ConcurrentHashMap();

    /**
     * Copies list entries by reference, so the option wrappers are shared with the source matrix,
     * and enabling one in either matrix shows in both. Only the lookups are rebuilt.
     */
    public SkuMatrix(SkuMatrix skuMatrix) {
        this.skus.clear();
        this.skus.addAll(skuMatrix.skus);
        this.sizeOptions.clear();
        this.sizeOptions.addAll(skuMatrix.sizeOptions);
        this.colorOptions.clear();
        this.colorOptions.addAll(skuMatrix.colorOptions);
        refreshIndexes();
    }

    public SkuMatrix(List<Sku> skus, List<SerializableWrapper<ProductSize>> sizeOptions, List<SerializableWrapper<ProductColor>> colorOptions) {
        this.skus.clear();
        this.skus.addAll(skus);
        this.sizeOptions.clear();
        this.sizeOptions.addAll(sizeOptions);
        this.colorOptions.clear();
        this.colorOptions.addAll(colorOptions);
        refreshIndexes();
    }

    /**
     * Must run after the SKU list changes, because every lookup is derived from it. When two SKUs
     * share a composite key, only the later one stays in skuByKey, while both stay in the size and
     * color lists.
     */
    private void refreshIndexes() {
        this.skuByKey.clear();
        this.skusBySizeId.clear();
        this.skusByColorKey.clear();
        for (Sku sku : this.skus) {
            this.skuByKey.put(buildSkuKey(sku), sku);
            addToIndex(this.skusBySizeId, sku, String.valueOf(sku.getSizeId()));
            addToIndex(this.skusByColorKey, sku, sku.getColorKey());
        }
    }

    /**
     * Groups SKUs under a key, creating the key's list when the first SKU for it arrives.
     */
    private void addToIndex(Map<String, List<Sku>> stringListMap, Sku sku, String key) {
        List<Sku> skuList;
        if (stringListMap.containsKey(key)) {
            skuList = stringListMap.get(key);
            skuList.add(sku);
        } else {
            skuList = new ArrayList<>();
            skuList.add(sku);
            stringListMap.put(key, skuList);
        }
    }

    private String buildSkuKey(Sku sku) {
        return formatSkuKey(sku.getSizeId(), sku.getSkuColor(), sku.getColorId());
    }

    /**
     * The key joins size id, color name and color id with underscores: size 3, color Red and id 7
     * give 3_Red_7.
     */
    private String formatSkuKey(int sizeId, String colorName, int colorId) {
        return sizeId + "_" + colorName + "_" + colorId;
    }

    public List<SerializableWrapper<ProductSize>> getAvailableSizes() {
        for (SerializableWrapper<ProductSize> sizeW : this.sizeOptions) {
            sizeW.setEnabled(this.skusBySizeId.containsKey(String.valueOf(sizeW.getValue().getSizeId())));
        }
        return this.sizeOptions;
    }

    public List<SerializableWrapper<ProductColor>> getAvailableColors() {
        for (SerializableWrapper<ProductColor> colorW : this.colorOptions) {
            colorW.setEnabled(this.skusByColorKey.containsKey(String.valueOf(colorW.getValue().getColorKey())));
        }
        return this.colorOptions;
    }

    /**
     * Enables a size only if some SKU has that size together with the given color's name and id. A
     * size wrapper with a null value keeps its previous flag, and so does every size when the
     * color's value is null.
     */
    public List<SerializableWrapper<ProductSize>> getSizesForColor(SerializableWrapper<ProductColor> colorW) {
        for (SerializableWrapper<ProductSize> sizeW : this.sizeOptions) {
            if (sizeW.getValue() != null && colorW.getValue() != null) {
                sizeW.setEnabled(this.skuByKey.containsKey(formatSkuKey(sizeW.getValue().getSizeId(),
                        colorW.getValue().getSkuColor(),
                        colorW.getValue().getColorId())));
            }
        }
        return this.sizeOptions;
    }

    /**
     * Mirrors getSizesForColor: enables each color that forms an existing SKU with the given size.
     * Null wrappers are skipped.
     */
    public List<SerializableWrapper<ProductColor>> getColorsForSize(SerializableWrapper<ProductSize> sizeW) {
        for (SerializableWrapper<ProductColor> colorW : this.colorOptions) {
            if (colorW != null) {
                String key = formatSkuKey(sizeW.getValue().getSizeId(), colorW.getValue().getSkuColor(),
                        colorW.getValue().getColorId());
                colorW.setEnabled(this.skuByKey.containsKey(key));
            }
        }
        return this.colorOptions;
    }

    public List<SerializableWrapper<ProductSize>> getSizes() {
        return this.sizeOptions;
    }

    public List<SerializableWrapper<ProductColor>> getColors() {
        return this.colorOptions;
    }
}
