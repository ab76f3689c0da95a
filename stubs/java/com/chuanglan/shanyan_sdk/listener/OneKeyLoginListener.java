/* Plain stand-in for the ShanYan one-key login service (vendor SDK, not rebuilt): the number is the device's own, from TelephonyManager, and the token is that number in Base64, which the backend replacement resolves back. */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
