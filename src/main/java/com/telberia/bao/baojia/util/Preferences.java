/*
 * Keeps the app's small persistent settings in Android SharedPreferences under fixed string keys.
 * These include login details, the cookie, group and sequence counters, display strings and on/off
 * switches. Every member is static. Some methods take the SharedPreferences to use as a parameter,
 * while the rest use the one instance stored by setupDefaults, so that call must come before any
 * of those parameterless accessors. Each setter opens an editor, puts one value (two in
 * setUserInf) and commits synchronously. Each getter reads one key and supplies its own default
 * when the key is absent.
 */
package com.telberia.bao.baojia.util;

import android.content.SharedPreferences;

@SuppressWarnings("ConstantConditions")
public class Preferences {
	private static final boolean DEBUG = GlobalSettings.DEBUG;
	private static final String TAG = "Preferences";
	/**
	 * PREFERENCE_PASSWORD and PREFERENCE_LOGIN_PASS are separate keys. setUserInf,
	 * setPassword(String) and getPassword use "password", while setPassword(SharedPreferences,
	 * String) and getPassWord use "login_pass", so a value written through one pair is not seen
	 * through the other.
	 */
	public static final String PREFERENCE_PASSWORD = "password";
	public static final String PREFERENCE_USER = "user";
	public static final String PREFERENCE_COOKIE = "cookie";
	public static final String PREFERENCE_PERMISSION = "permission";
	public static final String PREFERENCE_USER_NAME = "username";
	public static final String PREFERENCE_BRAND = "brand";
	/**
	 * PREFERENCE_NATURE is stored under "car_type" and PREFERENCE_CAR_TYPE under "app_type".
	 * getNature/setNature and getRegisterType/setRegisterType therefore touch different entries.
	 */
	public static final String PREFERENCE_NATURE = "car_type";
	public static final String PREFERENCE_IMG = "img";
	public static final String PREFERENCE_CAR_TYPE = "app_type";
	public static final String PREFERENCE_CAR_INVITATION = "Invitation";
	public static final String PREFERENCE_CAR_NAME = "car_shangp";
	public static final String PREFERENCE_LOGIN_PASS = "login_pass";
	public static final String PREFERENCE_USER_ID = "userid";
	public static final String PREFERENCE_SOUND_SWITCH = "SOUND_SWITCH";
	public static final String PREFERENCE_SHAKE_SWITCH = "SHAKE_SWITCH";
	public static final String PREFERENCE_SMS_DRAFT = "sms_draft";
	public static final String PREFERENCE_CUR_VERSION = "cur_version";
	public static final String PREFERENCE_AUTO_LOGIN = "auto_login";
	public static final String PREFERENCE_QRCODE = "qr_data";
	public static final String PREFERENCE_SYNC_USER_TIME = "SYNC_USER_TIME";
	public static final String PREFERENCE_SERVER = "cur_server";
	public static final String PREFERENCE_USER_DESENSITIZATION = "user_desensitization";


	/**
	 * Shared instance for the methods that take no SharedPreferences parameter. It stays null
	 * until setupDefaults runs, and until then those methods throw NullPointerException.
	 */
	private static SharedPreferences prefs;

	/**
	 * Only stores the reference. Overloads that take their own SharedPreferences ignore it, so the
	 * two kinds of method see the same data only if callers pass the same instance here.
	 */
	public static void setupDefaults(SharedPreferences prefs)
	{
		Preferences.prefs = prefs;
	}

	public static Boolean getAutoLoginChoice(SharedPreferences prefs)
	{
		// An absent key yields false, so auto login stays off until setAutoLoginChoice stores
		// true; that setter writes through the static instance, not through a parameter like this
		// getter.
		return prefs.getBoolean(PREFERENCE_AUTO_LOGIN, false);
		
	}
	public static String getUser(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_USER, null);
		
	}
	public static String getUserDesensitization(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_USER_DESENSITIZATION, null);

	}
	public static String getCarName(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_CAR_NAME, null);
		
	}
	public static String getPassWord(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_LOGIN_PASS, null);
		
	}
	public static String getInvitayion(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_CAR_INVITATION, null);
		
	}

	public static String getRegisterType(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_CAR_TYPE, null);
		
	}

	public static String getNature(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_NATURE, null);
		
	}
	public static String getQRCode(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_QRCODE, null);

	}

	/**
	 * Both values go into one editor and one commit, so user and password are written together.
	 * Passing null to putString removes that key instead of storing null.
	 */
	public static void setUserInf(SharedPreferences prefs, String user, String pwd){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USER, user);
		 editor.putString(PREFERENCE_PASSWORD, pwd);
		// commit blocks until the write finishes and returns a success flag, which is ignored here
		// and in every other setter.
		editor.commit();	
	}
	public static void setUser(SharedPreferences prefs, String user){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USER, user);
		editor.commit();	
	}
	public static void setUserDesensitization(SharedPreferences prefs, String user){

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_USER_DESENSITIZATION, user);
		editor.commit();
	}

	public static void setCarName(SharedPreferences prefs, String car){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_CAR_NAME, car);
		editor.commit();	
	}
	public static void setPassword(SharedPreferences prefs, String pass){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_LOGIN_PASS, pass);
		editor.commit();	
	}
	public static void setInvitation(SharedPreferences prefs, String Invitation){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_CAR_INVITATION, Invitation);
		editor.commit();	
	}
	public static void setRegisterType(SharedPreferences prefs, String type){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_CAR_TYPE, type);
		editor.commit();	
	}
	public static void setNature(SharedPreferences prefs, String type){
		
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_NATURE, type);
		editor.commit();	
	}
	public static void setQRCode(SharedPreferences prefs, String data){

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_QRCODE, data);
		editor.commit();
	}

	public static void setIPServer(SharedPreferences prefs, String ipserver)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_SERVER, ipserver);
		editor.commit();	
	}
	public static  String getIPServer(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_SERVER, null);
	
	}
	public static  String getUserName(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_USER_NAME, null);
	
	}
	public static void setCity(SharedPreferences prefs, String city){
		
	     SharedPreferences.Editor editor = prefs.edit();
		// The "city" key has no constant, so the literal here and in getCity must stay identical
		// or the value is lost.
		editor.putString("city", city);
		editor.commit();	
	}

	public static String getCity(SharedPreferences prefs)
	{
		return prefs.getString("city", null);
	
	}

	public static String getBrand(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_BRAND, null);
	}

	public static String getPassword(SharedPreferences prefs){
		return prefs.getString(PREFERENCE_PASSWORD, null);
	}

	public static String getPermission(SharedPreferences prefs){
		return prefs.getString(PREFERENCE_PERMISSION, null);
	}
	
	/**
	 * Uses the static instance, so setupDefaults must already have run. A null Boolean throws
	 * NullPointerException when it is unboxed for putBoolean.
	 */
	public static void setAutoLoginChoice(Boolean autoLogin)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREFERENCE_AUTO_LOGIN, autoLogin);
		editor.commit();
	}
	public static void setSMSDraft(SharedPreferences prefs, String sms){
		
	     SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_SMS_DRAFT, sms);
		editor.commit();	
	}
	public static String getSMSDraft(SharedPreferences prefs)
	{
		return prefs.getString(PREFERENCE_SMS_DRAFT, null);
	
	}
	
	public static void setUserID(SharedPreferences prefs, long userid){
		
	     SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREFERENCE_USER_ID, userid);
		editor.commit();
	}
	
	public static long getUserID(SharedPreferences prefs)
	{
		// Returns 0 when no user ID has been stored, so callers see 0 as "not set".
		return prefs.getLong(PREFERENCE_USER_ID, 0);
	}
	public static long getUserID()
	{
		// Same key as the overload above, read through the static instance instead of a passed
		// one.
		return prefs.getLong(PREFERENCE_USER_ID, 0);
	}
	public static int getGroupID()
	{
		// The default is 1, not 0, so the group ID reads as 1 before setGroupID has ever run.
		return prefs.getInt("GROUPID", 1);
	}

	public static void setGroupID(int groupid)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("GROUPID", groupid);
		editor.commit();
	}

	public static String getGroupName()
	{
		return prefs.getString("GROUP_NAME", null);
	}
	public static void setGroupName(String name)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("GROUP_NAME", name);
		editor.commit();
	}

	public static long getCallNameSeqId()
	{
		// Both sequence IDs default to 0 and are overwritten whole by their setters. Nothing here
		// increments them, so the caller must compute and store the next value.
		return prefs.getLong("CALLNAME_SEQ_ID", 0);
	}
	public static void setCallNameSeqId(long seqid)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("CALLNAME_SEQ_ID", seqid);
		editor.commit();
	}
	
	public static long getRoomSeqId()
	{
		return prefs.getLong("ROOM_SEQ_ID", 0);
	}
	public static void setRoomSeqId(long seqid)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("ROOM_SEQ_ID", seqid);
		editor.commit();
	}
	
	public static void setCookie(SharedPreferences prefs, String cookie){
		
	     SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_COOKIE, cookie);
		editor.commit();
	}

	public static String getCookie(SharedPreferences prefs){
		// The default is an empty string rather than null, so callers can use the result without a
		// null check; getCurVersion, the start-image getters and most parameterless string getters
		// below do the same.
		return prefs.getString(PREFERENCE_COOKIE, "");
	}

	public static String getCurVersion(SharedPreferences prefs){
		return prefs.getString(PREFERENCE_CUR_VERSION, "");
	}
	
	public static void setCurVersion(SharedPreferences prefs, String version){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_CUR_VERSION, version);
		editor.commit();
	}

	public static void setPassword(String pwd){
		
	     SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_PASSWORD, pwd);
		editor.commit();	
	}

	/**
	 * 保存启动图片的文件名
	 * @param imgFileName
	 */
	public static void setAppStartImgFileName(SharedPreferences prefs, String imgFileName)
	{

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFERENCE_IMG, imgFileName);
		editor.commit();

	}
	/**
	 * 获取启动图片的文件名
	 */
	public static String getAppStartImgFileName(SharedPreferences prefs)
	{
		// The default is an empty string when no start image name was saved.
		return prefs.getString(PREFERENCE_IMG, "");

	}

	public static void setAppStartImgURL(SharedPreferences prefs, String url)
	{

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("START_IMG_URL", url);
		editor.commit();

	}

	public static String getAppStartImgURL(SharedPreferences prefs)
	{
		return prefs.getString("START_IMG_URL", "");

	}

	public static Boolean getSoundSwitch(SharedPreferences prefs)
	{
		// Sound and shake switches both default to false, so they read as off until a setter
		// stores true.
		return prefs.getBoolean(PREFERENCE_SOUND_SWITCH, false);
		
	}
	/**
	 * A null isOpen throws NullPointerException when it is unboxed for putBoolean.
	 */
	public static void setSoundSwitch(SharedPreferences prefs, Boolean isOpen)
	{
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREFERENCE_SOUND_SWITCH, isOpen);
		editor.commit();
		
	}
	
	public static Boolean getShakeSwitch(SharedPreferences prefs)
	{
		return prefs.getBoolean(PREFERENCE_SHAKE_SWITCH, false);
		
	}
	public static void setShakeSwitch(SharedPreferences prefs, Boolean isOpen)
	{
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREFERENCE_SHAKE_SWITCH, isOpen);
		editor.commit();
		
	}
	
	public static void setTopMessage(String msgStr)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("topMessage", msgStr);
		editor.commit();
	}
	
	public static String getTopMessage()
	{
		// Unlike the other parameterless string getters, this one returns null when nothing is
		// stored.
		return prefs.getString("topMessage", null);
	}
	
	public static int getTopMsgType()
	{
		// The message type defaults to 0 until setTopMsgType stores a value.
		return prefs.getInt("TopMsgType", 0);
	}
	public static void setTopMsgType(int type)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("TopMsgType", type);
		editor.commit();
	}
	
	public static String getDevId()
	{
		return prefs.getString("TERM_ID", "");
	}
	public static void setDevId(String devId)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("TERM_ID",devId);
		editor.commit();
	}



	public static void setSynUserTime(String synUserTime)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("SynUserTime",synUserTime);
		editor.commit();
	}
	public static String getSynUserTime()
	{
		// When nothing is stored, this returns a fixed, non-empty default string instead of null
		// or empty, unlike the other string getters here.
		return prefs.getString("SynUserTime", "2000-01-01 00:00:00");
	}

	public static void setHeadImg(String head_img)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("avatar",head_img);
		editor.commit();
	}

	public static String getHeadImg()
	{
		return prefs.getString("avatar", "");
	}

	public static void setProjectName(String project_name)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ProjectName",project_name);
		editor.commit();
	}

	public static String getProjectName()
	{
		return prefs.getString("ProjectName", "");
	}

	public static void setCompanyName(String company_name)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CompanyName",company_name);
		editor.commit();
	}

	public static String getCompanyName()
	{
		return prefs.getString("CompanyName", "");
	}

	public static void setMobile(String mobile)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mobile",mobile);
		editor.commit();
	}

	public static String getMobile()
	{
		return prefs.getString("mobile", "");
	}


	public static void setName(String name)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("name",name);
		editor.commit();
	}

	public static String getName()
	{
		return prefs.getString("name", "");
	}
	/**
	 * The generic pair shares one key namespace with the named accessors, so setKeyValue("mobile",
	 * x) has the same effect as setMobile(x).
	 */
	public static void setKeyValue(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key,value);
		editor.commit();
	}
	public static String getKeyValue(String key)
	{
		// Returns an empty string for an absent key. Reading a key that holds a non-string value,
		// such as "GROUPID" or "autoCollect", throws ClassCastException.
		return prefs.getString(key, "");
	}


	public static void setXindianAutoSwitch(boolean flag){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("autoCollect",flag);
		editor.commit();
	}
	public static boolean getXindianAutoSwitch(){
		// The default is true, so the automatic switch reads as on until
		// setXindianAutoSwitch(false) is stored.
		return prefs.getBoolean("autoCollect",true);
	}
	public static int getAutoCollectTime(){
		// Returns 30 when no time has been stored; no unit is set in this class.
		return prefs.getInt("autoCollectTime",30);
	}

	public static void setAutoCollectTime(int time){
		SharedPreferences.Editor editor = prefs.edit();
		// putInt returns the same editor, so commit can be chained directly; the effect matches
		// the separate calls used by the other setters.
		editor.putInt("autoCollectTime",time).commit();
	}

}
