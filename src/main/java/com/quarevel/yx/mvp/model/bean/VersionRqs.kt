/*
 * Request that wraps a VersionDat payload in dat on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class VersionRqs(var dat: VersionDat) : BaseRqs()
