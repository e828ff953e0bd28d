/*
 * Asks MainActivity to switch to the tab at index, 0 to 4.
 */
package com.quarevel.yx.event

class OpenFragmentEvent(val index: Int)
