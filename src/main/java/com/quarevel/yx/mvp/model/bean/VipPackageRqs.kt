/*
 * Request that wraps a VipPackageDat payload in dat on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class VipPackageRqs(var dat: VipPackageDat) : BaseRqs()
