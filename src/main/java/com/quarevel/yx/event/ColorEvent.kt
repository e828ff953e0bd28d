/*
 * An EventBus message carrying a single refresh flag, isRefresh.
 */
package com.quarevel.yx.event

class ColorEvent(val isRefresh: Boolean)
