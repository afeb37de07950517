/*
 * Caches style lists and aggregations for each search zone in four concurrent maps, a current pair
 * and a cached pair. A single shared instance keeps one current zone, and forZone switches it.
 * Every getter and setter afterwards reads or writes only that zone's entry, so callers select the
 * zone right before use, and a switch made by one caller affects all others. Setting null removes
 * the zone's entry; style lists are stored as copies, aggregations by reference.
 */
package com.mm.main.app.manager;

import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZoneStyleCache{

    /**
     * Current style list for each zone.
     */
    private final Map<SearchCriteria.ZoneType, List<Style>> styles = new ConcurrentHashMap<>();
    /**
     * Second style list for each zone, set apart from the current one through setCachedStyles.
     */
    private final Map<SearchCriteria.ZoneType, List<Style>> cachedStyles = new ConcurrentHashMap<>();

    private final Map<SearchCriteria.ZoneType, Aggregations> aggregations =  new ConcurrentHashMap<>();
    private final Map<SearchCriteria.ZoneType, Aggregations> cachedAggregations =  new ConcurrentHashMap<>();

    /**
     * Starts at NONE; forZone with a non-null zone changes it, and getInstance leaves it as it is.
     */
    private SearchCriteria.ZoneType zone = SearchCriteria.ZoneType.NONE;

    private ZoneStyleCache(){

    }

    public static ZoneStyleCache getInstance(){
        return forZone(null);
    }

    /**
     * Switches the shared zone and returns the same instance. For example, after forZone(NONE),
     * getInstance().getStyles() still reads the NONE entry until another zone is chosen; a null
     * zone keeps the current one.
     */
    public static ZoneStyleCache forZone(SearchCriteria.ZoneType zone){
        ZoneStyleCache instance = ZoneStyleCacheHolder.instance;

        if (zone != null) {
            instance.zone = zone;
        }

        return instance;
    }

    /**
     * Returns the stored list itself, or null when the zone has none.
     */
    public List<Style> getStyles(){
        return styles.get(zone);
    }

    public void setStyles(List<Style> styles){
        if (zone == null) {
            return;
        }

        if(styles == null){
            this.styles.remove(zone);
            return;

        }
        // Stores a copy, so later changes to the caller's list do not reach the cache.
        this.styles.put(zone, new ArrayList<>(styles));
    }

    public Aggregations getAggregations() {
            return aggregations.get(zone);
    }

    public List<Style> getCachedStyles() {
        return cachedStyles.get(zone);
    }

    public void setCachedStyles(List<Style> bkStyles) {
        if(bkStyles == null){
            this.cachedStyles.remove(zone);
            return;
        }

        // Copied for the same reason as in setStyles.
        this.cachedStyles.put(zone, new ArrayList<>(bkStyles));
    }

    public void setAggregations(Aggregations aggregations) {
        if(aggregations == null){
            this.aggregations.remove(zone);
            return;

        }

        // Stored by reference, so changes to the object after this call show up in the cache.
        this.aggregations.put(zone, aggregations);
    }

    public void setCachedAggregations(Aggregations cachedAggregations) {
        if(cachedAggregations == null){
            this.cachedAggregations.remove(zone);
            return;
        }

        this.cachedAggregations.put(zone, cachedAggregations);
    }

    public Aggregations getCachedAggregations() {
        return this.cachedAggregations.get(zone);
    }

    private static class ZoneStyleCacheHolder {
        private static final ZoneStyleCache instance = new ZoneStyleCache();
    }


}
