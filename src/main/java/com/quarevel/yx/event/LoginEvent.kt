/*
 * Posted through EventBus; MainActivity answers it by refreshing the logged-in user's data.
 */
package com.quarevel.yx.event

class LoginEvent(val isLogin: Boolean)
