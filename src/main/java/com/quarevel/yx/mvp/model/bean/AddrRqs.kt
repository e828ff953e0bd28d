/*
 * Wraps AddrDat as dat on top of BaseRqs to form the address request body.
 */
package com.quarevel.yx.mvp.model.bean

class AddrRqs(
    var dat: AddrDat
) : BaseRqs()
