package com.quarevel.yx.mvp.model.bean

/**
 * 获取城市请求对象
 * */
class CityListRqs(var dat: CityListDat): BaseRqs()
