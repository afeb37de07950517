/*
 * Row model for a discover feed, tagged with a DiscoverType. The post constructor fixes the type
 * to POST and records the post's position. The other two constructors take the type from the
 * caller, so a banner list can carry any type. Users and tags have no constructor and are filled
 * only through setters.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.User;

import java.util.List;

public class DiscoverItem {

    public enum DiscoverType {
        TOP_BANNER,
        CURATOR_LIST,
        HASH_TAGS,
        POST
    }

    private List<BannerItem> banners;
    private List<User> users;
    private List<Tag> tags;

    private Post post;
    /**
     * Stays 0 unless the post constructor sets it.
     */
    private int position = 0;
    private DiscoverType type;

    /**
     * Leaves every list null. Post also stays null for good, because it has no setter.
     */
    public DiscoverItem(DiscoverType type) {
        this.type = type;
    }

    public DiscoverItem(Post post, int position) {
        this.post = post;
        this.position = position;
        this.type = DiscoverType.POST;
    }

    public DiscoverItem(List<BannerItem> banners, DiscoverType type) {
        this.banners = banners;
        this.type = type;
    }

    public Post getPost() {
        return post;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public DiscoverType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }
}
