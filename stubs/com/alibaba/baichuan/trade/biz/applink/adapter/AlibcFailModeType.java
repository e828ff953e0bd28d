/*
 * Stand-in for the Baichuan fail mode (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType):
 * a small stand-in written from this app's callers.
 */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpDOWNLOAD
}
