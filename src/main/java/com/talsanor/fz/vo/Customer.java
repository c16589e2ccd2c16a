/*
 * Keeps the current customer's session and profile in static fields shared by the whole process;
 * initCustomerInfo copies six of them from a UserInfo63, and the rest, such as phoneNumber and the
 * coordinates, are left to direct assignment.
 */
package com.talsanor.fz.vo;

import com.talsanor.fz.vo.user63.UserInfo63;

/**
 * 客户信息
 */

public class Customer {

    public static String sessionId = null;
    public static long talsanorId = 0;
    public static boolean firstLogin =false;

    public static int fristLogin = 0;
    public static int isVisitor = 0;//游客

    public static String phoneNumber = "";
    public static String nickName;
    public static String email;
    public static String avatar;
    public static int experience;
    public static int integral;//存储积分
    public static  String mLatitude;//纬度
    public static  String mLongtitude;//经度
    public static void initCustomerInfo(UserInfo63 cus) {
        // A null argument changes nothing, so values from any earlier call stay in place.
        if (cus != null) {

            talsanorId = cus.getTalsanorID();
            sessionId = cus.getSessionID();
            nickName = cus.getNickName();
            avatar = cus.getAvatar();
            experience  = cus.getExperience();
            integral  = cus.getIntegral();
        }
    }
}
