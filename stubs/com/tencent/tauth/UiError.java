// Plain stand-in for the QQ SDK's UiError: the error a QQ call reports to IUiListener.onError (this stand-in raises none).
package com.tencent.tauth;

public class UiError {
}
