/*
 * Carries the fields shared by responses (a string code, the ints next and receiveStatus, and a
 * long serverDt) as a serializable bean with plain getters and setters; its text form comes from
 * Utils.toString.
 */
package com.talsanor.fz.vo;

import com.talsanor.fz.util.Utils;

import java.io.Serializable;

public class BaseResp implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

    private String code;
    private int next;
    private int receiveStatus;
    private long serverDt;

	public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setServerDt(long serverDt) {
        this.serverDt = serverDt;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public long getServerDt() {
        return serverDt;
    }

    @Override
    public String toString() {
        return Utils.toString(this);
    }
}
