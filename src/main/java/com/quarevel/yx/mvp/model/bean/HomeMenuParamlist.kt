/*
 * Declares no properties or body, so instances hold no state of their own.
 */
package com.quarevel.yx.mvp.model.bean

class HomeMenuParamlist
