// Stand-in for the Umeng share SDK, which no registry serves (sharing needs the WeChat app on
// the phone): its WeChat handler. The app only declares a field of this type.
package com.umeng.weixin.handler;

public class UmengWXHandler {
}
