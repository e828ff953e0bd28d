/*
 * Request wrapper that carries a CategoryDat payload and extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class CategoryRqs(var dat: CategoryDat) : BaseRqs()
