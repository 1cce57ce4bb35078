/*
 * Models a city list reply: an integer code, a description and a list of RegionEntry records. Each
 * entry holds city, state and country names, ids and codes, plus a pinyin string and a place type.
 * RegionEntry.fillRecord copies only the numeric city id and the Chinese city name into a
 * CityItem; everything else stays in the entry.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;
import java.util.List;

public class CityListResponse implements Serializable {
    /**
     * Fixed IDs here and in RegionEntry keep stored lists readable after compatible changes.
     */
    private static final long serialVersionUID = 5087350264668643753L;

    /**
     * Java serialization matches fields by name. Renaming Code, Desc or Message while keeping the
     * fixed ID makes previously stored lists come back with that field at its default (0 or null).
     */
    private int Code;
    private String Desc;
    /**
     * Null until set; getMessage returns this list itself, not a copy.
     */
    private List<RegionEntry> Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public List<RegionEntry> getMessage() {
        return Message;
    }

    public void setMessage(List<RegionEntry> message) {
        this.Message = message;
    }

    public static class RegionEntry implements Serializable {
        private static final long serialVersionUID = -3419029014000131590L;

        private String city_cn;
        private String city_en;
        private String city_code;
        /**
         * city_id and country_id are primitive ints, so an entry built without them holds 0, not
         * null.
         */
        private int city_id;
        private String country_cn;
        private String country_code;
        private String country_en;
        private int country_id;
        private String pinyin;
        private String place_type;
        private String state_cn;
        private String state_en;

        /**
         * Turns city_id into its decimal text by string concatenation: id 101 becomes "101" and an
         * unset id becomes "0". A null record throws NullPointerException before anything is
         * written.
         */
        public void fillRecord(CityItem record) {
            record.setCityId("" + city_id);
            record.setCityCn(city_cn);
        }

        public String getStateCn() {
            return state_cn;
        }

        public void setStateCn(String state_cn) {
            this.state_cn = state_cn;
        }

        public String getStateEn() {
            return state_en;
        }

        public void setStateEn(String state_en) {
            this.state_en = state_en;
        }


        public int getCityId() {
            return city_id;
        }

        public void setCityId(int city_id) {
            this.city_id = city_id;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getCountryCode() {
            return country_code;
        }

        public void setCountryCode(String country_code) {
            this.country_code = country_code;
        }

        public String getCountryCn() {
            return country_cn;
        }

        public void setCountryCn(String country_cn) {
            this.country_cn = country_cn;
        }

        public String getCountryEn() {
            return country_en;
        }

        public void setCountryEn(String country_en) {
            this.country_en = country_en;
        }

        public int getCountryId() {
            return country_id;
        }

        public void setCountryId(int country_id) {
            this.country_id = country_id;
        }

        public String getPlaceType() {
            return place_type;
        }

        public void setPlaceType(String place_type) {
            this.place_type = place_type;
        }

        public String getCityCn() {
            return city_cn;
        }

        public void setCityCn(String city_cn) {
            this.city_cn = city_cn;
        }

        public String getCityEn() {
            return city_en;
        }

        public void setCityEn(String city_en) {
            this.city_en = city_en;
        }

        public String getCityCode() {
            return city_code;
        }

        public void setCityCode(String city_code) {
            this.city_code = city_code;
        }
    }
}
