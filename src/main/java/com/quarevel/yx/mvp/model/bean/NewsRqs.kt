/*
 * Request wrapper that carries a NewsDat paged query in dat and extends BaseRqs.
 */
package com.quarevel.yx.mvp.model.bean

class NewsRqs(var dat: NewsDat) : BaseRqs()
