/*
 * Sets up process-wide state when the application starts. It first stores the application in a
 * static context field. It then restores the last saved latitude and longitude into Customer's
 * static fields and starts a location client. That client's listener overwrites those fields and
 * saves them again after each usable fix. It also caches the installed-package list once and
 * copies the telephony device ID into Const. initTemplateData is a separate static entry point
 * that runs its work on a shared executor.
 */
package com.talsanor.fz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.publish.template.TemplateData;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.util.InstallPackageUtil;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.Customer;

import java.util.List;

public class UIApplication extends FrontiaApplication {

    /**
     * 百度定位
     */
    public LocationClient mLocationClient;

    final int POOLSIZE = 3;

    /**
     * Opened in initLocationClient before the listener is registered, so MyLocationListener can
     * write to it when fixes arrive.
     */
    private SharedPreferences preferences;

    public MyLocationListener mMyLocationListener;// 地理位置监听

    /**
     * 改为 false,开启发布版本状态
     */
    public static final boolean DEVELOPER_MODE = false;// 开关

    /**
     * 1024 * 1024 * 8 = 8,388,608 bytes, i.e. 8 MiB.
     */
    public static final int HARD_CACHED_SIZE = 1024 * 1024 * 8;// 缓存大小

    /**
     * 获取手机里所有的应用安装包
     */
    public static List<PackageInfo> allInstallPackages;

    /**
     * Null until onCreate assigns it; initHomePackageNames reads this static rather than this.
     */
    public static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initHomePackageNames, which passes this static field to
        // InstallPackageUtil.
        context = this;
        initLocationClient();
        initHomePackageNames();
        initTelephonyManager(this);
    }

    //地图定位

    private void initLocationClient() {
        // Mode 0 is Context.MODE_PRIVATE; an empty string is read back for either coordinate that
        // has never been saved.
        preferences = this.getSharedPreferences("fzlnglog", 0);
        Customer.mLatitude = preferences.getString("mLatitude", "");
        Customer.mLongtitude = preferences.getString("mLongtitude", "");

        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

        // The listener is registered above before start, so it is already in place when the client
        // begins delivering results.
        mLocationClient.start();
    }


    /**
     * 初始化模板数据
     */
    public static void initTemplateData() {
        // Submitted to the executor from Commmons, so the .nomedia file and default template data
        // are created off the calling thread and nothing is returned to the caller.
        Commmons.getIntances().submit(new Runnable() {

            @Override
            public void run() {
                //生成.nomedia文件（防止video和图片的缓存文件混入系统的相册及视频列表中） 
                ImageFileCache.createNomediaFile();
                // 初始化默认模板数据
                TemplateData.initTemplateDefaultData();
            }
        });
    }

    /**
     * @param context 初始化用户UUID
     */
    public static void initTelephonyManager(Context context) {
        // The same getDeviceId value is copied into both IMEI and UUID.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Const.IMEI = tm.getDeviceId();
        Const.UUID = tm.getDeviceId();
    }


    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer();
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            int locType = location.getLocType();
            // Only GPS, network, offline and cache fix types are accepted; any other type is
            // logged and dropped, leaving the previous coordinates in place.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                Logs.i("BaiduLocationApiDem", sb.toString());
                return;
            }
            // Appending "" turns the double into its decimal string, e.g. 31.23 becomes "31.23",
            // the same form stored in preferences below.
            Customer.mLatitude = location.getLatitude() + "";// 纬度
            Customer.mLongtitude = location.getLongitude() + "";// 经度
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mLatitude", Customer.mLatitude);
            editor.putString("mLongtitude", Customer.mLongtitude);
            // commit writes synchronously, so the saved pair is what initLocationClient restores
            // on the next start.
            editor.commit();
            editor.clear();
            Logs.i("BaiduLocationApiDem", sb.toString());
        }
    }


    private void initHomePackageNames() {
        // The list is static, so within one process it is built only on the first call; later
        // calls return at once.
        if (allInstallPackages != null) {
            return;
        } else {
            allInstallPackages = InstallPackageUtil.getAllApps(context);
        }
    }
}
