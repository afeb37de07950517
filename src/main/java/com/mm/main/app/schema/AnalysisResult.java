/*
 * Bundles a list of Msg results with two single Msg references, latest and oldest, all set once
 * through the constructor and only read afterwards.
 */
package com.mm.main.app.schema;

import java.util.List;

public class AnalysisResult {
    List<Msg> result;
    Msg latest;
    Msg oldest;

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getResult.
     */
    public AnalysisResult(List<Msg> result, Msg latest, Msg oldest) {
        this.result = result;
        this.latest = latest;
        this.oldest = oldest;
    }

    public Msg getOldest() {
        return oldest;
    }

    public List<Msg> getResult() {
        return result;
    }

    public Msg getLatest() {
        return latest;
    }
}
