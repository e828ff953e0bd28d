/*
 * Stand-in for the Baichuan taoke parameters (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams):
 * a small stand-in written from this app's callers; a data holder.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    private String pid;
    private String adzoneid;
    private Map<String, String> extraParams;

    /** The second and third values are not used by this stand-in. */
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdzoneid() {
        return adzoneid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
