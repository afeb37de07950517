/*
 * Filter list item; its nested categories each carry a mutable total.
 */
package com.mm.main.app.checkout;

public class FilterItem implements ListItem {

    public enum FilterCategory {
        TYPE_IMAGE(0),
        TYPE_I(0),
        TYPE_II(0),
        TYPE_III(0),
        TYPE_IV(0),
        TYPE_V(0),
        TYPE_ALL(0);

        private Integer total;

        FilterCategory(Integer total) {
            this.total = total;
        }

        /**
         * Each constant is one shared instance, so a total set here is seen everywhere that
         * category is used.
         */
        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getTotal() {
            return total;
        }
    }

    @Override
    public ListItemType getItemType() {
        return ListItemType.TYPE_FILTER;
    }
}
