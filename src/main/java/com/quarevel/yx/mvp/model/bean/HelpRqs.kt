/*
 * Extends BaseRqs and adds a HelpDat in the mutable property dat.
 */
package com.quarevel.yx.mvp.model.bean

class HelpRqs(var dat: HelpDat):BaseRqs()
