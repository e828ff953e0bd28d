/*
 * Groups ordering, page index, page size and a BannerParamlist, which BannerRqs carries as dat.
 */
package com.quarevel.yx.mvp.model.bean

class BannerDat (
        var orderby: String,
        var pageindex: Int,
        var pagesize: Int,
        var paramlist: BannerParamlist
)
