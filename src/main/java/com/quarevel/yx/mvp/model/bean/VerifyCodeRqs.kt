/*
 * BaseRqs subclass that wraps one mutable VerifyCodeDat as dat.
 */
package com.quarevel.yx.mvp.model.bean

class VerifyCodeRqs(var dat: VerifyCodeDat):BaseRqs()
