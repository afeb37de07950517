/*
 * Holds one post image: its image string, position tags, brand and SKU lists, and a flag for
 * whether tags are shown. It can be passed between Android components as a Parcel or written with
 * Java serialization. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. The nested PostTag carries a tag's ids, place and x/y position the same way, and
 * PostImage parcels its tag list through PostTag.CREATOR.
 */
package com.mm.main.app.schema;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostImage implements Parcelable, Serializable {
    /**
     * Kept fixed so Java-serialized instances still read back while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 7581289381295129L;
    /**
     * Android calls this to rebuild single instances and arrays from a Parcel; single instances go
     * through the protected parcel constructor.
     */
    public static final Parcelable.Creator<PostImage> CREATOR = new Parcelable.Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel source) {
            return new PostImage(source);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };

    private boolean isShowTag = true;

    @Expose
    private String Image;
    @Expose
    @Transient
    private List<PostTag> Tags;

    @Expose
    @Transient
    private List<Brand> BrandList = new CopyOnWriteArrayList<>();
    @Expose
    @Transient
    private List<Sku> SkuList = new CopyOnWriteArrayList<>();

    public PostImage() {
    }

    /**
     * Reads in writeToParcel's order: flag byte, image, tags, brands, SKUs; swapping any two reads
     * would misalign every field after them. BrandList is rebuilt as a plain ArrayList and filled
     * by readList, so after unparceling it is no longer a CopyOnWriteArrayList.
     */
    protected PostImage(Parcel in) {
        this.isShowTag = in.readByte() != 0;
        this.Image = in.readString();
        this.Tags = in.createTypedArrayList(PostTag.CREATOR);
        BrandList = new ArrayList<>();
        in.readList(BrandList, Brand.class.getClassLoader());
        this.SkuList = in.createTypedArrayList(Sku.CREATOR);
    }

    /**
     * Leaves isShowTag true and both product lists at their empty defaults.
     */
    public PostImage(String image, List<PostTag> tags) {
        Image = image;
        Tags = tags;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public List<PostTag> getTags() {
        return Tags;
    }

    public void setTags(List<PostTag> tags) {
        Tags = tags;
    }

    public List<Brand> getBrandList() {
        return BrandList;
    }

    public void setBrandList(List<Brand> brandList) {
        BrandList = brandList;
    }

    public List<Sku> getSkuList() {
        return SkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        SkuList = skuList;
    }

    /**
     * Shows only the image and tags; the show flag and the brand and SKU lists are left out.
     */
    @Override
    public String toString() {
        return "PostImage{" +
                "image='" + Image + '\'' +
                ", tags=" + Tags +
                '}';
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag takes one byte, 1 for true and 0 for false, and the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isShowTag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Image);
        dest.writeTypedList(this.Tags);
        // BrandList uses the generic writeList to match readList on the read side, while Tags and
        // SkuList use the typed form read back through each class's CREATOR.
        dest.writeList(this.BrandList);
        dest.writeTypedList(this.SkuList);
    }

    /**
     * A tag created with the no-argument constructor has PostTag 0, Id 0, Place 1 and position
     * (1,1) until its setters are called. It is parcelled field by field with boxed Integers.
     */
    public static class PostTag implements Parcelable, Serializable {
        private static final long serialVersionUID = 7584258123229L;
        public static final Parcelable.Creator<PostTag> CREATOR = new Parcelable.Creator<PostTag>() {
            @Override
            public PostTag createFromParcel(Parcel source) {
                return new PostTag(source);
            }

            @Override
            public PostTag[] newArray(int size) {
                return new PostTag[size];
            }
        };

        /**
         * Boxed Integers, so any of these can be null once set or unparcelled, even though each
         * starts with a non-null default.
         */
        @Expose
        private Integer PostTag = 0;
        @Expose
        private Integer Id = 0;
        @Expose
        private Integer Place = 1;
        @Expose
        private Integer PositionX = 1;
        @Expose
        private Integer PositionY = 1;


        public PostTag() {
        }

        /**
         * Reads Id, Place, PositionX, PositionY and then PostTag, the order writeToParcel uses,
         * which differs from the field declaration order.
         */
        protected PostTag(Parcel in) {
            Id = (Integer) in.readValue(Integer.class.getClassLoader());
            Place = (Integer) in.readValue(Integer.class.getClassLoader());
            PositionX = (Integer) in.readValue(Integer.class.getClassLoader());
            PositionY = (Integer) in.readValue(Integer.class.getClassLoader());
            PostTag = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Stores the arguments as given, nulls included, replacing every default.
         */
        public PostTag(Integer id, Integer place, Integer positionX, Integer positionY, Integer postTag) {
            Id = id;
            Place = place;
            PositionX = positionX;
            PositionY = positionY;
            PostTag = postTag;
        }

        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public Integer getPlace() {
            return Place;
        }

        public void setPlace(Integer place) {
            Place = place;
        }

        public Integer getPositionX() {
            return PositionX;
        }

        public void setPositionX(Integer positionX) {
            PositionX = positionX;
        }

        public Integer getPositionY() {
            return PositionY;
        }

        public void setPositionY(Integer positionY) {
            PositionY = positionY;
        }

        public Integer getPostTag() {
            return PostTag;
        }

        public void setPostTag(Integer postTag) {
            PostTag = postTag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue records each value's type with it, so a null Integer comes back as null
            // from readValue.
            dest.writeValue(this.Id);
            dest.writeValue(this.Place);
            dest.writeValue(this.PositionX);
            dest.writeValue(this.PositionY);
            dest.writeValue(this.PostTag);
        }

        @Override
        public String toString() {
            return "PostTag{" +
                    "Id=" + Id +
                    ", Place=" + Place +
                    ", PositionX=" + PositionX +
                    ", PositionY=" + PositionY +
                    ", PostTag=" + PostTag +
                    '}';
        }
    }

}
