/*
 * Holds several alternative groups of recommended styles for one component and shows one group at
 * a time, chosen at random. create walks the component's data array and tags every entry with a
 * tracking ComponentVid. It converts each entry's DObj into a Style through a fastjson round trip
 * and keeps the styles and the raw entries in two parallel lists of lists. pickRandomIndex then
 * picks which group index is current.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelRecommendCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Style;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyRecommendSection extends ChannelCell {

    /**
     * styles.get(i).get(j) is the Style parsed from dataLists.get(i).get(j), so both lists have
     * the same shape.
     */
    private List<List<Style>> styles;
    private List<List<ComponentData>> dataLists;
    /**
     * Stays 0 until pickRandomIndex runs; create calls it before returning.
     */
    private int index = 0;

    public DailyRecommendSection(Component component) {
        super(component);
    }

    public List<List<ComponentData>> getDataLists() {
        return dataLists;
    }

    public List<List<Style>> getStyles() {
        return styles;
    }

    public void setStyles(List<List<Style>> styles) {
        this.styles = styles;
    }

    @Override
    public String cellType() {
        return "daily_recommend";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String type) {
        return new ChannelRecommendCell(context, R.layout.cell_today_recommend, parent);
    }

    public static DailyRecommendSection create(Component component, String channelVid, int channelIndex) {
        DailyRecommendSection section = new DailyRecommendSection(component);
        List<List<Style>> styleGroups = new ArrayList<>();
        List<List<ComponentData>> dataGroups = new ArrayList<>();
        for (int i = 0; i < component.getDataArray().size(); i++) {
            List<Style> group = new ArrayList<>();
            List<ComponentData> data = component.getDataArray().get(i).getData();
            dataGroups.add(data);
            // Each group gets its own vid prefix. For example, comId "c7" and group 2 give "c7-2",
            // while j records the entry's position inside that group.
            String componentVid = component.getComId() + "-" + i;
            for (int j = 0; j < data.size(); j++) {
                ComponentData componentData = data.get(j);
                componentData.setVid(new ComponentVid(channelVid, componentVid, channelIndex, componentData.getDType(), componentData.getDId(), j));
                Style style = JSON.parseObject(JSON.toJSONString(componentData.getDObj()), Style.class);
                group.add(style);
            }
            styleGroups.add(group);
        }
        section.setStyles(styleGroups);
        section.dataLists = dataGroups;
        section.pickRandomIndex();
        return section;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Picks a uniform index from 0 to styles.size() minus one. styles must be non-empty, since
     * Random.nextInt throws IllegalArgumentException for a bound of zero. Calling this again can
     * switch the shown group.
     */
    public void pickRandomIndex() {
        Random random = new Random();
        index = random.nextInt(styles.size());
    }

    @Override
    public int cellGridSpanSize() { return 0; }

    @Override
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }
}
