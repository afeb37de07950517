/*
 * A badge that ObjectBox stores locally and that search filtering uses as a selectable option. add
 * places this badge into the badges list, getIdentifier returns its BadgeId as text, and equals
 * compares BadgeId alone, so two badges with different store ids but the same BadgeId are equal.
 * BadgeCursor and Badge_ read these fields when persisting.
 */
package com.mm.main.app.schema;

import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.service.SearchRequests;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.List;

@Entity
public final class Badge implements FilterOptions, SearchRequests.Identifiable, Serializable {

    private static final long serialVersionUID = 752647223759780377L;

    /**
     * The ObjectBox store key, separate from BadgeId; BadgeCursor.put writes the assigned value
     * back into it.
     */
    @Id
    long id;

    /**
     * Defaults to 0, so an unset badge has the identifier "0".
     */
    private Integer BadgeId = 0;

    private String BadgeNameInvariant;

    private String BadgeCode;

    private Integer BadgeCultureId = 0;

    private String CultureCode;

    public Integer getBadgeId() {
        return BadgeId;
    }

    public void setBadgeId(Integer badgeId) {
        BadgeId = badgeId;
    }

    public String getBadgeNameInvariant() {
        return BadgeNameInvariant;
    }

    public void setBadgeNameInvariant(String badgeNameInvariant) {
        BadgeNameInvariant = badgeNameInvariant;
    }

    public String getBadgeCode() {
        return BadgeCode;
    }

    public void setBadgeCode(String badgeCode) {
        BadgeCode = badgeCode;
    }

    public Integer getBadgeCultureId() {
        return BadgeCultureId;
    }

    public void setBadgeCultureId(Integer badgeCultureId) {
        BadgeCultureId = badgeCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getBadgeName() {
        return BadgeName;
    }

    public void setBadgeName(String badgeName) {
        BadgeName = badgeName;
    }

    /**
     * Declared after its accessors but still persisted; Badge_ registers it as property 7.
     */
    private String BadgeName;

    public Badge() {
    }

    public Badge(String badgeName) {
        BadgeName = badgeName;
    }

    public Badge(Integer badgeId, String badgeName) {
        BadgeId = badgeId;
        BadgeName = badgeName;
    }

    /**
     * Concatenating with "" turns a null BadgeId into the text "null" rather than throwing.
     */
    @Override
    public String getIdentifier() {
        return "" + getBadgeId();
    }

    /**
     * Routes this option into the badges list only; the other lists are left untouched.
     */
    @Override
    public void add(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes, List<Badge> badges, List<Merchant> merchants, List<FilterOption> buttons) {
        badges.add(this);
    }

    @Override
    public boolean isAllItem() {
        return false;
    }

    @Override
    public String obtainPickupName() {
        return getBadgeName();
    }

    /**
     * Calls equals on the other badge's BadgeId, so it throws NullPointerException when that
     * BadgeId is null; a non-Badge argument returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Badge) {
            return ((Badge) obj).getBadgeId().equals(this.getBadgeId());
        } else {
            return false;
        }
    }
}
