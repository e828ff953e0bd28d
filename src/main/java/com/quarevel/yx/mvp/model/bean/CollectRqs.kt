package com.quarevel.yx.mvp.model.bean

/**
 * 收藏请求对象
 * */
class CollectRqs(var dat: CollectDat): BaseRqs()
