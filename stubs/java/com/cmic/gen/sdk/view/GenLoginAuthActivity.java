/* Plain stand-in for the ShanYan one-key login service (vendor SDK, not rebuilt): the number is the device's own, from TelephonyManager, and the token is that number in Base64, which the backend replacement resolves back. */
package com.cmic.gen.sdk.view;

import android.app.Activity;

/** A carrier page of the SDK; this stand-in shows its login on ShanYanOneKeyActivity. */
public class GenLoginAuthActivity extends Activity {}
