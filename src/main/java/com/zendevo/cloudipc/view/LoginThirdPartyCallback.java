/*
 * Implements an interface that declares no methods, so it only holds the login activity.
 */
package com.zendevo.cloudipc.view;

/**
 * 第三方登录的回调接口实现
 */
class LoginThirdPartyCallback implements ThirdLoginCallback {
    final LoginActivity activity;

    LoginThirdPartyCallback(LoginActivity instance) {
        activity = instance;
    }
}
