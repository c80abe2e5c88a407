/*
 * Serializable, so an instance can be carried in an Intent or Bundle extra.
 */
package com.evnovik.opera.bean;

import java.io.Serializable;

/**
 * 戏曲条目(播放列表中的一项)
 */
public class AiraItem implements Serializable {
    public int dataid;
    public String name;
}
