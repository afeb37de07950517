/*
 * Converts a ListFooter.FooterType to and from its integer id for an ObjectBox property.
 */
package com.mm.main.app.schema.converter;

import com.mm.main.app.checkout.ListFooter;

import io.objectbox.converter.PropertyConverter;

public class NewsFeedFeaturedItemConverter implements PropertyConverter<ListFooter.FooterType, Integer> {
    @Override
    public ListFooter.FooterType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        for (ListFooter.FooterType featuredItem : ListFooter.FooterType.values()) {
            // The first constant whose id equals the stored value wins.
            if (featuredItem.id == databaseValue.intValue()) {
                return featuredItem;
            }
        }
        // An id with no matching footer type reads back as TYPE_NORMAL; a null column stays null.
        return ListFooter.FooterType.TYPE_NORMAL;
    }

    @Override
    public Integer convertToDatabaseValue(ListFooter.FooterType entityProperty) {
        return entityProperty == null ? null : entityProperty.id;
    }
}
