// Stand-in for the Umeng share SDK, which no registry serves (sharing needs the WeChat app on
// the phone): the activity that receives WeChat's share answers. The app only names it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
