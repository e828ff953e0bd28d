/*
 * Wraps a RegisterDat as the dat payload, alongside whatever BaseRqs carries.
 */
package com.quarevel.yx.mvp.model.bean

class RegisterRqs (
        var dat:RegisterDat) : BaseRqs()
