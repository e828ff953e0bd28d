/*
 * Stand-in for the Baichuan trade result (com.alibaba.baichuan.trade.biz.context.AlibcTradeResult):
 * a small stand-in written from this app's callers; never produced, as no trade succeeds here.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
