/*
 * BaseRqs subclass that carries one mutable VendorDat payload.
 */
package com.quarevel.yx.mvp.model.bean

class VendorRqs(var dat: VendorDat):BaseRqs()
