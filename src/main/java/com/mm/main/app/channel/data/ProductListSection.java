/*
 * Builds one product cell per data entry of a component. parseList converts each entry's DObj into
 * a Style with a fastjson round trip and copies the entry's existing ComponentVid, which getVid
 * exposes to the cell.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ProductCellHolder;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.Style;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListSection extends ChannelCell {

    private ComponentVid vid;
    private Style style;

    public ProductListSection(Component component) {
        super(component);
    }

    public ComponentVid getVid() {
        return vid;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public String cellType() {
        return "product_list";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new ProductCellHolder(context, R.layout.cell_channel_product_list, parent);
    }

    /**
     * The result keeps the order of component.getData(), and an empty data list gives an empty
     * result. The vid is copied as it stands, so it is whatever was set on the entry before this
     * call.
     */
    public static List<ProductListSection> parseList(Component component) {
        List<ProductListSection> sections = new ArrayList<>();
        for (int i = 0; i < component.getData().size(); i++) {
            ProductListSection section = new ProductListSection(component);
            section.setStyle(JSON.parseObject(JSON.toJSONString(component.getData().get(i).getDObj()),Style.class));
            section.vid = component.getData().get(i).getVid();
            sections.add(section);
        }
        return sections;
    }

    @Override
    public int cellGridSpanSize() { return 0;}

    /**
     * Unlike the other channel sections in this package, this one returns false here.
     */
    @Override
    public boolean isExclusiveLine() {
        return false;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() {return false;}
}
