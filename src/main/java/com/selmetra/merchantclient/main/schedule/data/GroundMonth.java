/*
 * Pairs one Schedule with its list of calendar Months, stored through LiteOrm under an
 * auto-increment _id key.
 */
package com.selmetra.merchantclient.main.schedule.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Unique;
import com.selmetra.merchantclient.common.ui.Calendar.data.Month;

import java.util.List;

public class GroundMonth {

    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    protected long _id;
    /**
     * The schedule is stored in the _productId column and must be non-null and unique, so each
     * schedule has at most one row.
     */
    @Unique
    @NotNull
    @Column("_productId")
    public Schedule schedule;
    public List<Month> months;

}
