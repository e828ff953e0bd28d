/*
 * Holds one product record with coupon counts, prices, shop and promotion details, where the
 * constructor values alone define equality, hashing, copy and text form.
 */
package com.quarevel.yx.mvp.model.bean

import java.io.Serializable

/**
 * Serializable lets a whole record go through Java serialization, so every property type added
 * must also be serializable.
 */
data class HomeProduct(

        /** 券剩余量 */
        val coupon_remain_count : Int,

        /** 券总量 */
        val coupon_total_count : Int,

        val createTime : String,

        val details : String,

        /** 商品图标 */
        val iconUrl : String,

        /** 商品描述 */
        val item_description : String,

        val item_url : String,

        val mateId : String,

        val mateName : String,

        val mkind : String,

        val mstatus : String,

        val mtype : String,

        /** 店铺名称 */
        val nick : String,

        /** 商品主图 */
        val pict_url : String,

        /** 平台id */
        val platformId : String,

        val platformName : String,

        val productId : String,

        /** 商品唯一标识 */
        val productUId : String,

        val productName : String,

        val provcity : String,

        val pstatus : String,

        /** 原价 */
        val reserve_price : String,

        /** 卖家ID */
        val seller_id : String,

        val shop_title : String,

        /** 推广图片 */
        val small_images : String,

        val status : String,

        /** 商品更新时间 */
        val updateTime : String,

        /** 用户身份类型 */
        val user_type : Int,

        /** 已销售数量 */
        val volume : Int,

        val zk_final_price : Double,

        val dsj_price : Double,

        /** 已推广数 */
        val shareCount : String,

        val tk_price : Double
) : Serializable {

    /**
     * Body properties from here on start as empty strings and are left out of equals, hashCode,
     * toString and copy, so records differing only here compare equal.
     */
    val id : String = ""

    /**
     * Mutable selection flag; copy does not carry it, so a copied record starts unchecked.
     */
    var isChecked : Boolean = false

    val category : String = ""

    val categoryId : String = ""

    val commission_rate : String = ""

    val coupon_amount : String = ""

    val coupon_end_time : String = ""

    /**
     * Unlike the other body strings this is var, so coupon text can change after construction.
     */
    var coupon_info : String = ""

    val coupon_share_url : String = ""

    val coupon_start_fee : String = ""

    val coupon_start_time : String = ""

    /** 阿里联盟分享代码 */
    val shareRule : String = ""

    val showInSpread : String = ""

    val spreadTips : String = ""

}
