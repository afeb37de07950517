/*
 * Lists storefront countries, and looks up provinces and cities by sending a q query parameter.
 * Provinces and cities come back as Geo lists.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Geo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoApi {

    @GET("geo/country/storefront")
    Call<List<Country>> getCountries();

    @GET("geo/province")
    Call<List<Geo>> getProvinces(@Query("q") String query);

    @GET("geo/city")
    Call<List<Geo>> getCities(@Query("q") String query);
}
