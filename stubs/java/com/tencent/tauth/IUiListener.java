/* Stand-in for QQ's sign-in SDK (see Tencent.java): how it answers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
