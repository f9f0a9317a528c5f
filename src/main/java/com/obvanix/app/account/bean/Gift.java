/*
 * Gift configuration entry that can be serialized. Two gifts count as equal when their ids match,
 * and the id doubles as the hash code, so hashed collections agree with equals.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * 礼物配置（socket gift_config 下发）
 */
public class Gift implements Serializable {
    public int id;
    public int type;        // 1-连发礼物 4-弹幕 其他-座驾动画
    public String image;
    public int price;       // 钻石
    public int experience;  // 经验值
    public int is_repeat;   // 是否可连发 1-是 0-否

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getExperience() {
        return experience;
    }

    /**
     * Only the value 1 means repeatable; 0 or any other value gives false.
     */
    public boolean isRepeat() {
        return is_repeat == 1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Gift && ((Gift) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
