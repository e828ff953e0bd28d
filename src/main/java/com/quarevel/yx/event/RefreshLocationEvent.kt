/*
 * Posted by LbsActivity with the name of the city just chosen.
 */
package com.quarevel.yx.event

class RefreshLocationEvent(val city: String)
