/*
 * Describes a bookable product: its name, dimensions, venue capacity and area, offer price and
 * nested ground detail. It is Serializable and stored through LiteOrm.
 */
package com.selmetra.merchantclient.main.schedule.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.io.Serializable;

public class Schedule implements Serializable{

    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    protected long _id;

    public   GroundDetailResult groundDetail;

    /**
     * This id is a separate field from the auto-increment database key _id.
     */
    public long id;
    public String productName;
    public String width;// 宽
    public String length;// 长
    public String height;// 高

    public String venueMaxiMum;
    public String venueArea;// 场馆面积

    public float offerPrice;

}
