/*
 * Holds one page of Style results along with its paging counters, through plain getters and
 * setters that do no checks.
 */
package com.mm.main.app.schema;

import java.util.ArrayList;
import java.util.List;

public class StyleList {
    /**
     * Starts as an empty list, so getData returns null only after setData(null); setData keeps the
     * caller's list object itself.
     */
    private List<Style> Data = new ArrayList<>();
    /**
     * Paging counters stay null until set; nothing checks that PageCurrent is within PageCount or
     * that Data holds PageSize entries.
     */
    private Integer PageCount;
    private Integer PageCurrent;
    private Integer PageSize;
    private Integer RowTotal;

    public List<Style> getData() {
        return Data;
    }

    public void setData(List<Style> data) {
        Data = data;
    }

    public Integer getPageCount() {
        return PageCount;
    }

    public void setPageCount(Integer pageCount) {
        PageCount = pageCount;
    }

    public Integer getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(Integer pageCurrent) {
        PageCurrent = pageCurrent;
    }

    public Integer getPageSize() {
        return PageSize;
    }

    public void setPageSize(Integer pageSize) {
        PageSize = pageSize;
    }

    public Integer getRowTotal() {
        return RowTotal;
    }

    public void setRowTotal(Integer rowTotal) {
        RowTotal = rowTotal;
    }
}
