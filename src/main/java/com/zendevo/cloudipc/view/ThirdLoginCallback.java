/*
 * Declares no methods; it is implemented by the login callback and accepted by setCallback.
 */
package com.zendevo.cloudipc.view;

public interface ThirdLoginCallback {
}
