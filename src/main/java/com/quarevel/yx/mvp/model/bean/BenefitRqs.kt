/*
 * Request envelope that extends BaseRqs with the BenefitDat paging and filter payload.
 */
package com.quarevel.yx.mvp.model.bean

class BenefitRqs(
    var dat: BenefitDat
) : BaseRqs()
