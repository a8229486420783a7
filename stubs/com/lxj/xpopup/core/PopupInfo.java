// Stand-in for XPopup's PopupInfo (XPopup is not served by Maven Central): the options that
// XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public XPopupCallback xPopupCallback;
}
