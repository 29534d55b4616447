// Plain stand-in for the WeChat SDK's BaseResp: WeChat's answer with its error code, carried in a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    static final String KEY_TYPE = "_wxapi_command_type";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }

    /** The type of the answer a bundle written by toBundle carries, 0 when it carries none. */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE);
    }
}
