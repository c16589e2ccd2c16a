package com.talsanor.fz.ui;

/**
 * 主页面（MainActivity 中的各页）和登录注册页面的基类
 */
public class BaseMainActivity extends BaseActivity {
}
