/*
 * Open base giving subclasses mutable ret, msg and ver fields, where ret starts at 0 and ver at
 * "1".
 */
package com.quarevel.yx.mvp.model.bean

open class BaseBean{
    var ret:Int=0
    var msg:String=""
    var ver:String="1"
}
