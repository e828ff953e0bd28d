/*
 * Stand-in for the Baichuan detail page (com.alibaba.baichuan.android.trade.page.AlibcDetailPage):
 * a small stand-in written from this app's callers; names the product to open.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
