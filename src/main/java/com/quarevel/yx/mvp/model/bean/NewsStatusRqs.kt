/*
 * Request wrapper that carries a NewsStatusDat query in dat and extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class NewsStatusRqs(var dat: NewsStatusDat) : BaseRqs() {
}
