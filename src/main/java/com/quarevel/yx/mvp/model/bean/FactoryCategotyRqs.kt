package com.quarevel.yx.mvp.model.bean

/**
 * 根据平台id查询厂家类别Rqs
 */
class FactoryCategotyRqs(var dat: FactoryCategotyDat) : BaseRqs() {

}
