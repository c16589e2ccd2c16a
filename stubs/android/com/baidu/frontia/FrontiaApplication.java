// Stand-in for Baidu Frontia's com.baidu.frontia.FrontiaApplication (not served): the SDK's Application base class.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
