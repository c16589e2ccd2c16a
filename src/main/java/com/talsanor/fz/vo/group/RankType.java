/*
 * Serializable class with no fields beyond its fixed version id.
 */
package com.talsanor.fz.vo.group;

import java.io.Serializable;

public class RankType implements Serializable {
	private static final long serialVersionUID = 1L;
}
