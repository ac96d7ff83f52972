/*
 * Holds one venue's detail reply as public fields and turns the raw size and capacity strings into
 * display text through StringUtils. Every class here is Serializable, so the whole reply can
 * travel in an Intent or Bundle. The toString methods print the raw fields, not the formatted
 * ones.
 */
package com.selmetra.merchantclient.main.schedule.data;

import com.selmetra.merchantclient.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/** Reply of selmetra.venue.querydetail: one venue's details. */
public class GroundDetailResult implements Serializable {

    public GroundDetail venueDetail;

    @Override
    public String toString() {
        return "GroundDetailResult{venueDetail=" + venueDetail + "}";
    }

    public static class GroundDetail implements Serializable {
        public String venueArea;
        public String length;
        public String width;
        public String height;
        public String venueMaxiMum;
        public List<Gallery> gallerys;
        public List<Layouts> layouts;
        public List<String> facilitys;
        public List<String> features;

        /** The area with its unit, "" when unknown. */
        public String getArea() {
            // Each getter checks for null or empty before formatting, so a missing value shows as
            // "" and is never passed to StringUtils.
            return StringUtils.isNullOrEmpty(venueArea) ? "" : StringUtils.getAreaString(venueArea);
        }

        /** Length x width with their units, "" when either is unknown. */
        public String getLongWidht() {
            if (StringUtils.isNullOrEmpty(length) || StringUtils.isNullOrEmpty(width)) {
                return "";
            }
            // With length "20" and width "10", the result is getLengthString("20") + "x" +
            // getLengthString("10").
            return StringUtils.getLengthString(length) + "x" + StringUtils.getLengthString(width);
        }

        public String getHeight() {
            return StringUtils.isNullOrEmpty(height) ? "" : StringUtils.getLengthString(height);
        }

        public String getPeopleNum() {
            return StringUtils.isNullOrEmpty(venueMaxiMum) ? ""
                    : StringUtils.getPersonString(venueMaxiMum);
        }

        @Override
        public String toString() {
            // Lists print through the nested classes' toString, and a missing list prints as null.
            return "GroundDetail{area=" + venueArea + ", length=" + length + ", width=" + width
                    + ", height=" + height + ", people=" + venueMaxiMum + ", gallerys=" + gallerys
                    + ", layouts=" + layouts + ", facilitys=" + facilitys + ", features="
                    + features + "}";
        }

        public static class Gallery implements Serializable {
            public String imgUrl;

            @Override
            public String toString() {
                return imgUrl;
            }
        }

        public static class Layouts implements Serializable {
            public String layout;
            public String peopleNum;

            @Override
            public String toString() {
                // Layout "U" for 30 people prints as "U/30"; a missing field prints as null.
                return layout + "/" + peopleNum;
            }
        }
    }
}
