package com.mm.main.app.schema;

/**
 * A flagship entry in a product list: a brand (type 0) or a merchant (type 1), with its id,
 * name, logo and the label shown on the logo.
 */
public class FlagShip {

    private int type;
    private int fId;
    private String name;
    private String identification;
    private String imgUrl;

    public int getType() {
        return type;
    }

    public int getfId() {
        return fId;
    }

    public String getName() {
        return name;
    }

    public String getIdentification() {
        return identification;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
