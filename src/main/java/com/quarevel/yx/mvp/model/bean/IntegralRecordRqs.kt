/*
 * A request wrapper that carries an IntegralRecordDat paging payload and extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralRecordRqs(var dat: IntegralRecordDat) : BaseRqs()
