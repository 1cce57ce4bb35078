package com.ixbevia.appbase.bean;

import java.io.Serializable;

/**
 * A chosen city: what a region row (CityListResponse.RegionEntry.fillRecord) and the queried
 * coordinates fill in, and what SessionManager keeps as the last chosen city.
 */
public class CityItem implements Serializable {
    private String cityId;
    private String cityCn;
    private double lng;
    private double lat;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCn() {
        return cityCn;
    }

    public void setCityCn(String cityCn) {
        this.cityCn = cityCn;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
