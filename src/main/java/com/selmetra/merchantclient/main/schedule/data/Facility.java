/*
 * Immutable pair of an image id and a display name, fixed at construction and only read
 * afterwards.
 */
package com.selmetra.merchantclient.main.schedule.data;

/** A venue's facility as shown on its detail screen: an icon and a name. */
public class Facility {

    private final int imageId;
    private final String name;

    public Facility(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
