/*
 * Holds four counters of new items (activities, friends, maps, messages) as plain ints with
 * getters and setters, and is Serializable for standard Java object streams. No method checks
 * values, so zero or negative counts are stored exactly as given, and each counter reads 0 until
 * it is set.
 */
package com.talsanor.fz.vo.message;

import com.talsanor.fz.util.Utils;

import java.io.Serializable;

public class Notice implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized streams readable while the fields stay
     * compatible; changing it makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 新活动数
     */
    private int newActivityCount;

    /**
     * 新朋友数
     */
    private int newFriendCount;

    /**
     * 新地图数
     */
    private int newMapsCount;

    /**
     * 新消息数
     */
    private int newMessageCount;

    public int getNewActivityCount() {
        return newActivityCount;
    }

    public void setNewActivityCount(int newActivityCount) {
        this.newActivityCount = newActivityCount;
    }

    public int getNewFriendCount() {
        return newFriendCount;
    }

    public void setNewFriendCount(int newFriendCount) {
        this.newFriendCount = newFriendCount;
    }

    public int getNewMapsCount() {
        return newMapsCount;
    }

    public void setNewMapsCount(int newMapsCount) {
        this.newMapsCount = newMapsCount;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    @Override
    public String toString() {
        // The text form comes entirely from Utils.toString, so its format is defined there and not
        // in this class.
        return Utils.toString(this);
    }

}
