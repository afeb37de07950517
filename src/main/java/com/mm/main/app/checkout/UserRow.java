/*
 * List row for a User, with RowType marking it as a SPACE_ITEM or a DATA_ITEM.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.User;

public class UserRow {
    private User user;
    /**
     * These boxed flags stay null until set, so unboxing getChecked() or getHighlighted() before
     * that throws NullPointerException.
     */
    private Boolean checked;
    private Boolean highlighted;
    private UserRow.RowType rowType;

    public UserRow.RowType getRowType() {
        return rowType;
    }

    public User getUser() {
        return user;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public enum RowType {
        SPACE_ITEM,
        DATA_ITEM
    }

}
