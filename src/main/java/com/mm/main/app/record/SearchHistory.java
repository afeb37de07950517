/*
 * Keeps one record per searched keyword, saves the whole map through CacheManager under a single
 * key, and turns it into a keyword list with the newest first. recordSearch updates the map and
 * writes it back in full. getHistory reloads from the cache only when the map in memory is empty,
 * so a new process picks up saved history on its first read. The hotword and the SharedPrefUtils
 * search cache are stored apart from the map. All state lives in one lazily created instance
 * reached through getInstance.
 */
package com.mm.main.app.record;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.CacheManager;
import com.mm.main.app.utils.SharedPrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class that handles the saving and loading of search histories
 */
public class SearchHistory implements Serializable {
  /**
   * Key under which the whole entries map is saved, loaded and deleted in CacheManager.
   */
  private final String cacheKey = "search_cache";
  private static SearchHistory instance;

  /**
   * Keyed by the exact keyword string, so repeating a search replaces that keyword's record
   * instead of adding a second one; ConcurrentHashMap rejects null keys, so a null keyword throws
   * NullPointerException.
   */
  private Map<String, SearchRecord> entries = new ConcurrentHashMap<>();

  private SearchHistory() {
    //encourage the object to follow singleton pattern
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static SearchHistory getInstance() {
    if (instance == null) {
      instance = new SearchHistory();
    }

    return instance;
  }

  /**
   * Returns keywords ordered by their last search time, newest first; the count plays no part in
   * the order. Example: records a@100, b@300 and c@200 give [b, c, a]. The list is empty when
   * neither memory nor cache holds any entries.
   */
  public List<String> getHistory() {
    // Reloads only when the map is null or empty and a cached copy exists, so a non-empty map is
    // never refreshed from the cache.
    if ((entries == null || entries.isEmpty()) && CacheManager.getInstance(MyApplication.appContext).exists(cacheKey)) {
      entries = (Map<String, SearchRecord>) CacheManager.getInstance(MyApplication.appContext).load(cacheKey);
    }

    List<String> result = new ArrayList<String>();

    if ((entries != null) && !entries.isEmpty()) {
      List<SearchRecord> records = new ArrayList<>(entries.values());
      // Comparing o2 before o1 sorts by descending timestamp.
      Collections.sort(records, (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));

      for (SearchRecord record : records) {
        result.add(record.getKeyword());
      }
    }

    return result;
  }

  /**
   * A repeated keyword gets its count raised by one and a fresh timestamp, which moves it to the
   * front of getHistory. A new keyword starts at count 1. Example: "shoes" at count 2 becomes
   * count 3, stamped with the current time.
   */
  public void recordSearch(String keyword) {
    if (entries == null) {
      //if entries is missing, re-initialize it
      entries = new ConcurrentHashMap<>();
    }

    if (entries.containsKey(keyword)) {
      int newCount = entries.get(keyword).getCount() + 1;
      entries.put(keyword, new SearchRecord(keyword, newCount, System.currentTimeMillis()));
    } else {
      entries.put(keyword, new SearchRecord(keyword, 1, System.currentTimeMillis()));
    }

    // The whole map is saved after every search so the cache matches memory; the keyword also goes
    // to SharedPrefUtils.saveSearchCache, the store that getSessionId reads and clearStoredData
    // clears.
    CacheManager.getInstance(MyApplication.appContext).save(entries, cacheKey);
    SharedPrefUtils.saveSearchCache(keyword, MyApplication.appContext);
  }

  /**
   * Stored under the HOTWORD preference key; getHotword returns an empty string until a hotword is
   * saved.
   */
  public void saveHotword(String hotword) {
    SharedPrefUtils.putString("HOTWORD", hotword, MyApplication.appContext);
  }

  public String getHotword() {
    return SharedPrefUtils.getString("HOTWORD", "", MyApplication.appContext);
  }

  public String getSessionId() {
    return SharedPrefUtils.getSearchCache(MyApplication.appContext);
  }

  /**
   * Clears only the SharedPrefUtils search cache. The entries map and its CacheManager copy stay;
   * clearHistory removes those.
   */
  public void clearStoredData() {
    SharedPrefUtils.clearSearchCache(MyApplication.appContext);
  }

  /**
   * Empties the map and also deletes the cached copy; without the delete, the next getHistory
   * would see an empty map and reload the old entries.
   */
  public void clearHistory() {
    if (entries != null) {
      entries.clear();
    }
    CacheManager.getInstance(MyApplication.appContext).delete(cacheKey);
  }

  /**
   * Asks the search API for complete suggestions and saves the first result's search term as the
   * hotword. An empty response body leaves the saved hotword as it was.
   */
  public void fetchRemoteHotword() {
    ServiceProvider.getInstance().getSearchApi().getCompleteSuggestions(1, 10, null, null)
            .enqueue(new ApiCallback<List<CompleteResponse>>(MyApplication.appContext) {
              @Override
              public void onSuccess(retrofit2.Response<List<CompleteResponse>> response) {
                if (!response.body().isEmpty()) {
                  saveHotword(response.body().get(0).getSearchTerm());
                }
              }
            });
  }

  /**
   * Serializable so the whole entries map can be written by CacheManager. count is how many times
   * the keyword was searched; timestamp is the last search time in epoch milliseconds, taken from
   * System.currentTimeMillis.
   */
  static class SearchRecord implements Serializable {
    String keyword;
    Integer count;
    long timestamp;

    SearchRecord(String keyword, Integer count, long timestamp) {
      this.keyword = keyword;
      this.count = count;
      this.timestamp = timestamp;
    }

    String getKeyword() {
      return keyword;
    }

    Integer getCount() {
      return count;
    }

    public long getTimestamp() {
      return timestamp;
    }
  }
}
