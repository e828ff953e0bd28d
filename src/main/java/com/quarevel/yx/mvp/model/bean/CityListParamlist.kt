/*
 * City filter fields, both empty strings until the caller sets them.
 */
package com.quarevel.yx.mvp.model.bean

class CityListParamlist {
    var kind = ""
    var parentId = ""
}
