/* Stand-in for QQ's sign-in SDK (see com.tencent.tauth.Tencent): the signed-in account. */
package com.tencent.connect.auth;

public class QQToken {
    public String openId;
}
