/*
 * Numbers three phone-verification purposes as 0, 1 and 2, each one more than the last.
 */
package com.talsanor.config;

public class PhoneType {
    public final static int REGISTER_PHONE_NUMBER = 0;

    public final static int FORGET_PASSWORD_TYPE = REGISTER_PHONE_NUMBER + 1;

    public final static int BIND_PHONE_TYPE = FORGET_PASSWORD_TYPE + 1;

}
