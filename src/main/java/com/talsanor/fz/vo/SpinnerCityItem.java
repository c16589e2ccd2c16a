/*
 * Serializable entry with a name, an order number and a parent id, each held exactly as set.
 */
package com.talsanor.fz.vo;

import java.io.Serializable;

public class SpinnerCityItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Like every int field here, it stays 0 until it is set.
	 */
	private int orderId;
	private int parentId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
