package com.quarevel.yx.mvp.model.bean

/**
 * 收藏列表请求对象
 * */
class CollectedRqs(var dat: CollectedDat): BaseRqs()
