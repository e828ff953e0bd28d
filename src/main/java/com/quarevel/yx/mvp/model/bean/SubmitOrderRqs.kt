/*
 * Wraps a SubmitOrderDat as the dat payload on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class SubmitOrderRqs (
        var dat: SubmitOrderDat) : BaseRqs()
