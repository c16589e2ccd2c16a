/*
 * Reads the device's own phone number from the system telephony service.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo 
{
	
	private   TelephonyManager telephonyManager;

	public SIMCardInfo(Context context)
	{
	
	 telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	
	}
	
	
	/**
	 * 得到手机号码
	 * 
	 */
	public String getNativePhoneNumber()
	
	{
		String nativePhoneNumber=null;	
		nativePhoneNumber=telephonyManager.getLine1Number();
		return nativePhoneNumber;
	}
	
	
		
}
