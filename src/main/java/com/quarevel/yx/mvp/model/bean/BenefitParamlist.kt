/*
 * Filter carried inside BenefitDat; status must be given at construction, while kind can be set
 * afterwards.
 */
package com.quarevel.yx.mvp.model.bean

class BenefitParamlist(var status: Int) {
    var kind: String = ""
}
