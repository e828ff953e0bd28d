/*
 * Wraps a SearchProductDat as the dat payload on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class SearchProductRqs (
        var dat: SearchProductDat
) : BaseRqs()
