/*
 * Holds id and kind as strings, both empty until set.
 */
package com.quarevel.yx.mvp.model.bean

class HelpParamlist{
    var id :String = ""
    var kind :String = ""
}
