/*
 * Makes MainActivity reload the user's info when a token is stored.
 */
package com.quarevel.yx.event

class RefreshUserEvent(val isRefresh: Boolean)
