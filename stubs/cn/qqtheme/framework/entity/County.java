/*
 * Stand-in for AndroidPicker's entity (cn.qqtheme.framework.entity.County): a small stand-in
 * written from this app's callers (the address picker): an area without sub-areas.
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
