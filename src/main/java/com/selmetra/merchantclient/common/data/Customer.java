/*
 * Customer row mapped through litesuits ORM annotations, with setPinyin filling the search
 * columns; call it before saving, because searchString is required and unique.
 */
package com.selmetra.merchantclient.common.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Unique;
import com.selmetra.merchantclient.common.utils.Pinyin4jUtil;

import java.io.Serializable;

public class Customer implements Serializable{
	@PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
	@Column("_id")
	protected long _id;
	
	@Column("_pinyinName")
	public String pinyinName;
	
	@Column("_searchString")
	@NotNull
    @Unique
	public String searchString;
	
	
	public String company;
    public String modifier;
    public String creator;
    public long id;
    public long merchantSubuserId;
    public String name;
    public String phone;
	
    /**
     * Null name, phone or company concatenate as the text null. Two customers with equal name,
     * phone and company give the same searchString and clash on the unique column.
     */
    public void setPinyin(){
    	pinyinName = Pinyin4jUtil.getPingYin(name);
    	searchString = name + phone + company + pinyinName;
    }
}
