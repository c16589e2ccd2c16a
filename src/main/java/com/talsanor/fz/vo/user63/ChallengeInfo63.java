/*
 * Serializable class holding nothing but its serialization version id.
 */
package com.talsanor.fz.vo.user63;

import java.io.Serializable;

public class ChallengeInfo63 implements Serializable {
	private static final long serialVersionUID = 1L;
}
