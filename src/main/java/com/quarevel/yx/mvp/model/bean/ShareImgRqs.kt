/*
 * Wraps a ShareImgeDat as the dat payload on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class ShareImgRqs (var dat: ShareImgeDat) : BaseRqs()
