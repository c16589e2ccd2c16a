/*
 * BaseResp subclass that adds no fields; it only gives this response its own type.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.BaseResp;

public class LikeResp extends BaseResp {
}
