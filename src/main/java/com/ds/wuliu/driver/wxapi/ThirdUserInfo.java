package com.ds.wuliu.driver.wxapi;

/**
 * Placeholder for the third-party user profile; WXEntryActivity only declares a field of it.
 */
public class ThirdUserInfo {
}
