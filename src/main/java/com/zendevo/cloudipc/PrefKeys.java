/*
 * Key names under which the "cloudipc" preferences keep login tokens, the server choice and push
 * support; GlobalApp reads cloudServerUrlKey and hasCameraPushKey from them at startup.
 */
package com.zendevo.cloudipc;

/**
 * Key names in the "cloudipc" preferences file.
 */
public final class PrefKeys {

    public static final String openIdKey = "open_id";
    public static final String accessTokenKey = "access_token";
    public static final String refreshTokenKey = "refresh_token";
    public static final String tokenExpiresKey = "token_expires";
    public static final String loginKey = "login";
    public static final String betaStatusKey = "beta_status";
    public static final String cloudServerUrlKey = "cloud_server_url";
    public static final String hasCameraPushKey = "has_camera_push";

    private PrefKeys() {
    }
}
