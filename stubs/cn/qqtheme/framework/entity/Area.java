/*
 * Stand-in for AndroidPicker's entities (cn.qqtheme.framework.entity): a small stand-in written
 * from this app's callers: the id and name shared by Province, City and County; toString() is the
 * name, so an area can be shown as it is in a list or picker.
 */
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId = "";
    private String areaName = "";

    protected Area() {
    }

    protected Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
