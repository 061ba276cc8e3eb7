/*
 * Holds five health entries for one child (weight, height, health status, allergens and blood
 * type), each a ChildrenHealthItem behind a plain getter and setter pair. Any entry stays null
 * until its setter runs. Java serialization of an instance also needs ChildrenHealthItem to be
 * serializable, unless every entry is null.
 */
package com.lanlador.security.dao;

import java.io.Serializable;

/**
 * 孩子的健康数据
 */
public class ChildrenHealthData implements Serializable {
    /**
     * 体重
     */
    private ChildrenHealthItem tizhong;
    /**
     * 身高
     */
    private ChildrenHealthItem shengao;
    /**
     * 健康状态
     */
    private ChildrenHealthItem jiankangzhuangtai;
    /**
     * 过敏物
     */
    private ChildrenHealthItem guominwu;
    /**
     * 血型
     */
    private ChildrenHealthItem xuexing;

    /**
     * 体重
     */
    public ChildrenHealthItem getTizhong() {
        return tizhong;
    }

    /**
     * Stores the given reference as is, with no null check and no copy; every setter in this class
     * works the same way.
     */
    public void setTizhong(ChildrenHealthItem tizhong) {
        this.tizhong = tizhong;
    }

    /**
     * 身高
     */
    public ChildrenHealthItem getShengao() {
        return shengao;
    }

    public void setShengao(ChildrenHealthItem shengao) {
        this.shengao = shengao;
    }

    /**
     * 健康状态
     */
    public ChildrenHealthItem getJiankangzhuangtai() {
        return jiankangzhuangtai;
    }

    public void setJiankangzhuangtai(ChildrenHealthItem jiankangzhuangtai) {
        this.jiankangzhuangtai = jiankangzhuangtai;
    }

    /**
     * 过敏物
     */
    public ChildrenHealthItem getGuominwu() {
        return guominwu;
    }

    public void setGuominwu(ChildrenHealthItem guominwu) {
        this.guominwu = guominwu;
    }

    /**
     * 血型
     */
    public ChildrenHealthItem getXuexing() {
        return xuexing;
    }

    public void setXuexing(ChildrenHealthItem xuexing) {
        this.xuexing = xuexing;
    }
}
