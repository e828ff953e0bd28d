package com.quarevel.yx.mvp.model.bean

/**
 * kind: the banner type (1 home, 2 splash, 3 local page).
 */
class BannerParamlist(var kind: Int)
