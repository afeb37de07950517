/*
 * Holds one geographic entry: an id, an invariant name and a name, all as Strings.
 */
package com.mm.main.app.schema;

public class Geo {

    /**
     * Arguments run id, invariant name, name; the no-argument constructor leaves all three null.
     */
    public Geo(String geoId, String geoNameInvariant, String geoName) {
        this.GeoId = geoId;
        this.GeoNameInvariant = geoNameInvariant;
        this.GeoName = geoName;
    }

    public Geo() {
    }

    String GeoId;
    String GeoNameInvariant;
    String GeoName;

    public String getGeoId() {
        return GeoId;
    }

    public void setGeoId(String geoId) {
        GeoId = geoId;
    }

    public String getGeoNameInvariant() {
        return GeoNameInvariant;
    }

    public void setGeoNameInvariant(String geoNameInvariant) {
        GeoNameInvariant = geoNameInvariant;
    }

    public String getGeoName() {
        return GeoName;
    }

    public void setGeoName(String geoName) {
        GeoName = geoName;
    }
}
