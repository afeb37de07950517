/*
 * Keeps SearchCriteria objects in a process-wide concurrent map under random UUIDs, so code can
 * pass an id around and look up the object later. register creates a new id on each call.
 * updateCriteria copies fields into the stored object in place. findId maps an object back to its
 * id by identity. No method here removes entries.
 */
package com.mm.main.app.manager;

import com.mm.main.app.schema.SearchCriteria;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SearchCriteriaRegistry {

    private static final ConcurrentHashMap<UUID, SearchCriteria> criteriaById = new ConcurrentHashMap<>();

    private SearchCriteriaRegistry(){
    }

    public static SearchCriteriaRegistry getInstance(){
        return SearchCriteriaRegistryHolder.instance;
    }

    /**
     * Registering the same object twice gives two ids; findId then returns whichever one the map
     * iterates first.
     */
    public UUID register(SearchCriteria searchCriteria){
        UUID id = UUID.randomUUID();
        criteriaById.put(id, searchCriteria);
        return id;
    }

    public SearchCriteria getCriteria(UUID criteriaId){
        return criteriaById.get(criteriaId);
    }

    /**
     * An unknown id or a null criteria changes nothing. copyFrom changes the stored object itself,
     * so every holder of that object sees the update.
     */
    public void updateCriteria(UUID criteriaId, SearchCriteria criteria){
        if(criteriaById.get(criteriaId) != null){
            if(criteria == null){
                return;
            }

            criteriaById.get(criteriaId).copyFrom(criteria);
        }
    }

    public UUID findId(SearchCriteria sc){
        for(Map.Entry<UUID, SearchCriteria> e : criteriaById.entrySet()){
            // Compared by identity, so an equal but distinct object gives null.
            if(e.getValue() == sc){
                return e.getKey();
            }
        }

        return null;
    }

    private static class SearchCriteriaRegistryHolder {
        private static final SearchCriteriaRegistry instance = new SearchCriteriaRegistry();
    }
}
