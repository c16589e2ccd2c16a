/*
 * Stores and reads small app settings through Android SharedPreferences, each value under a fixed
 * key in one of several named preference files picked by the constants below. Most methods are
 * static and take a Context: they open the file in private mode (0), then either read with a
 * default or write through an editor and commit. The help_data file holds the today-number,
 * contacts-count and first-open-contacts keys side by side. Only the complete-profile file has
 * clear methods, and these are instance methods that use the stored Context. The nested classes
 * carry template camera ids, auth fields and push flags as plain values.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	/**
	 * Used only by the instance clear methods; the static methods take their own Context instead.
	 */
	Context mContext;

	/**
	 * The file name ends with a space, so this file is reached only through this constant and not
	 * through a retyped "completeprofile".
	 */
	public static final String preferencesCompleteProfile = "completeprofile ";
	public static final String preferencesbCompleteProfile = "bCompleteProfile";
	public static final String preferencesPreTime = "pretime";
	public static final String preferencesbPhoneNick = "phone_nick";

	public static final String templateCameraMode = "template_camera_mode";
	public static final String templateData = "template_data";// 模板数据
	public static final String helpData = "help_data";// 提示
	public static final String templateTagData = "template_tag_data";// 模板数据

	public PreferencesUtil(Context context) {
		mContext = context;
	}

	/**
	 * Empties the whole complete-profile file, removing both the flag and the time written by
	 * savePreferences; commit writes synchronously before returning.
	 */
	public void clearCompleteProfilePreferences() {
		SharedPreferences prefs = mContext.getSharedPreferences(
				preferencesCompleteProfile, 0);

		SharedPreferences.Editor editor = prefs.edit();

		editor.clear();
		editor.commit();
	}

	/**
	 * Puts the flag and the time in one editor, so a single commit stores both together.
	 */
	public static void savePreferences(Context context, boolean bCompleteProfile, long previousTime) {
		SharedPreferences settings = context.getSharedPreferences(
				PreferencesUtil.preferencesCompleteProfile, 0);
		settings.edit()
				.putBoolean(PreferencesUtil.preferencesbCompleteProfile,
						bCompleteProfile)
						.putLong(PreferencesUtil.preferencesPreTime, previousTime)
						.commit();
	}

	/**
	 * Clears only the complete-profile file; the help, phone-nick and template files keep their
	 * values.
	 */
	public void clearAllPreferences() {
		clearCompleteProfilePreferences();
	}

	/**
	 * Generic string read where preferencesType names the file and preferencesValueType the key;
	 * it returns null when the key is absent. For example, (templateData, "last_template_data")
	 * gives the same value as getLastTempalte.
	 */
	public static String getPreferenceStringValue(Context context,
			String preferencesType, String preferencesValueType) {
		SharedPreferences prefs = context.getSharedPreferences(preferencesType,
				0);
		String value = prefs.getString(preferencesValueType, null);

		return value;
	}

	public static void saveTodayNumberPreferences(Context context,
			String todayNumber) {
		
		SharedPreferences settings = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		settings.edit().putString("isToday", todayNumber).commit();
	}

	/**
	 * Returns "0" when nothing has been saved yet, so a fresh install yields "0" rather than null.
	 */
	public static String getTodayNumberPreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		String testState = prefs.getString("isToday", "0");
		return testState;
	}

	/**
	 * Plain holder for a client id, secret and redirect URI; only the redirect URI can be changed
	 * after construction.
	 */
	public static class AuthData {
		private String clientId;
		private String secret;
		private String redirect_uri;

		public AuthData(String clientId, String secret, String redirect_uri) {
			this.clientId = clientId;
			this.secret = secret;
			this.redirect_uri = redirect_uri;
		}

		public String getRedirect_uri() {
			return redirect_uri;
		}

		public void setRedirect_uri(String redirect_uri) {
			this.redirect_uri = redirect_uri;
		}

		public String getClientId() {
			return clientId;
		}

		public String getSecret() {
			return secret;
		}

	}

	public static void saveContactsCount(Context context, String contactsCount) {
		SharedPreferences settings = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		settings.edit().putString("contactsCount", contactsCount).commit();
	}

	/**
	 * Stored as a string and read back with "0" as the default, the same pattern as
	 * getTodayNumberPreferences in the help_data file.
	 */
	public static String getContactsCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		String testState = prefs.getString("contactsCount", "0");
		return testState;
	}

	public static void savePreferencesPhoneNick(Context context,
			String isHasPhoneNick) {
		SharedPreferences settings = context.getSharedPreferences(
				PreferencesUtil.preferencesbPhoneNick, 0);
		settings.edit()
				.putString("phonenick", isHasPhoneNick)
				.commit();
	}

	/**
	 * Defaults to an empty string, unlike the template getters, which default to null.
	 */
	public static String getPreferencesPhoneNick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PreferencesUtil.preferencesbPhoneNick, 0);
		String testState = prefs.getString("phonenick", "");
		return testState;
	}
	
	public static void saveFirstOpenContactsStatue(Context context,
			int status) {
		
		SharedPreferences settings = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		settings.edit().putInt("open_contacts_status", status).commit();
	}

	/**
	 * Returns 0 when no status was ever saved, so a stored 0 cannot be told apart from the unsaved
	 * state.
	 */
	public static int getFirstOpenContactsStatue(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PreferencesUtil.helpData, 0);
		int testState = prefs.getInt("open_contacts_status", 0);
		return testState;
	}

    public static void saveLastTempalte(Context context,String templateName)
    {
    	SharedPreferences settings =
				context.getSharedPreferences(templateData, 0);
		settings.edit().putString("last_template_data", templateName).commit();
    }
    
    /**
     * Returns null until saveLastTempalte has run at least once.
     */
    public  static String getLastTempalte(Context context)
    {
    	SharedPreferences prefs = context.getSharedPreferences(
    			templateData, 0);
		String testState = prefs.getString("last_template_data", null);
		return testState;
    }
    
    public static void saveLastTempalteTag(Context context,String templateName)
    {
    	SharedPreferences settings =
				context.getSharedPreferences(templateTagData, 0);
		settings.edit().putString("last_tag_data", templateName).commit();
    }
    
    public  static String getLastTempalteTag(Context context)
    {
    	SharedPreferences prefs = context.getSharedPreferences(
    			templateTagData, 0);
		String testState = prefs.getString("last_tag_data", null);
		return testState;
    }

    /**
     * Both ids go into one commit, so the pair is written together.
     */
    public static void saveLastTempalteCameraModel(Context context,int firstCameraId,int secCameraId)
    {
    	SharedPreferences settings =
				context.getSharedPreferences(templateCameraMode, 0);
		settings.edit().putInt("tempate_camera_first", firstCameraId).putInt("tempate_camera_sec", secCameraId).commit();
    }
    
    /**
     * Builds a fresh holder on each call. With nothing stored, firstCameraId reads 0 and
     * secCameraId reads 1, so the two defaults differ.
     */
    public static TempateCameraMode getLastTempalteCameraModel(Context context)
    {
    	SharedPreferences prefs = context.getSharedPreferences(
    			templateCameraMode, 0);
		TempateCameraMode mode=new TempateCameraMode();
		mode.firstCameraId= prefs.getInt("tempate_camera_first", 0);
		mode.secCameraId=prefs.getInt("tempate_camera_sec", 1);
		return mode;
    }
    
    /**
     * Mutable pair filled by getLastTempalteCameraModel; changing its fields does not write
     * anything back.
     */
    public static class TempateCameraMode
	{
		public int firstCameraId;
		
		public int secCameraId;
	}
    
    /**
     * Two boolean flags that start false; the constructor sets both.
     */
    public static class PushMode
    {
    	private boolean pushMsg=false;
    	private boolean disturbMode=false;
    	public PushMode(boolean pushMsg,boolean disturbMode)
    	{
    		this.pushMsg=pushMsg;
    		this.disturbMode=disturbMode;
    	}
		public boolean isPushMsg() {
			return pushMsg;
		}
		public void setPushMsg(boolean pushMsg) {
			this.pushMsg = pushMsg;
		}
		public boolean isDisturbMode() {
			return disturbMode;
		}
		public void setDisturbMode(boolean disturbMode) {
			this.disturbMode = disturbMode;
		}
    }
}
