/*
 * Wraps a list of HomeChannel objects in a lowercase results field, with a getter and setter.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.HomeChannel;

import java.util.List;

public class ChannelResponse {
    List<HomeChannel> results;

    public List<HomeChannel> getResults() {
        return results;
    }

    public void setResults(List<HomeChannel> results) {
        this.results = results;
    }
}
