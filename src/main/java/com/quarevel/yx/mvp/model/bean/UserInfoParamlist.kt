/*
 * The filter of a user info query: the customer's id.
 */
package com.quarevel.yx.mvp.model.bean

class UserInfoParamlist(var customerId: String)
