package com.zendevo.cloudipc.base;

/**
 * Base of the add-camera screens.
 */
public class BaseActivityAdd extends BaseActivity {
}
