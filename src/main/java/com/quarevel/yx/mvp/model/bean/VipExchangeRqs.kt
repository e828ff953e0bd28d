/*
 * Request that wraps a VipExchangeDat payload in dat on top of BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class VipExchangeRqs(var dat: VipExchangeDat) : BaseRqs()
