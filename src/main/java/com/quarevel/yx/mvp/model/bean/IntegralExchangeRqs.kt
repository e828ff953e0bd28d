/*
 * Wraps an IntegralExchangeDat payload in a request type that extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class IntegralExchangeRqs(var dat:IntegralExchangeDat):BaseRqs()
