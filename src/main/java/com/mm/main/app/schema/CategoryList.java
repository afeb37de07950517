package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * ObjectBox entity: one of a style's categories with its priority (Style.CategoryList). styleId
 * holds the key of the Style it belongs to. An id of 0 marks an object not stored yet.
 */
@Entity
public final class CategoryList implements Serializable {
    private static final long serialVersionUID = 7526456295622780032L;

    @Id
    long id;
    @Expose
    private Integer Priority;
    private long styleId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getPriority() {
        return Priority;
    }

    public void setPriority(Integer priority) {
        Priority = priority;
    }

    public long getStyleId() {
        return styleId;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }
}
