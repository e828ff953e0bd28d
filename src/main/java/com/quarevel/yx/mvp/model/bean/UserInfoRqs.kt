/*
 * The user info request body, wrapping the query as dat.
 */
package com.quarevel.yx.mvp.model.bean

class UserInfoRqs(var dat: UserInfoDat) : BaseRqs()
