/*
 * Stand-in for the Baichuan open type (com.alibaba.baichuan.android.trade.model.OpenType): a small
 * stand-in written from this app's callers.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
