/*
 * Wraps an image-save request as a ResultChecker: doVerify asks for the storage permissions
 * through RxPermissions and passes the outcome to a SaveImageObserver built around this task.
 */
package com.prinetra.yyxyshcool.ui.activity;

import app.verify.callback.ResultChecker;
import com.prinetra.yyxyshcool.permission.PermissionConstants;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SaveImagePermissionTask extends ResultChecker {
   public final WebBrowActivity webActivity;
   public final String url;

   public SaveImagePermissionTask(WebBrowActivity webActivity, String url) {
      this.webActivity = webActivity;
      this.url = url;
   }

   @Override
   public boolean doVerify() {
       new RxPermissions(webActivity)
            .request(PermissionConstants.INSTANCE.getStoragePermissions())
            .subscribe(new SaveImageObserver(this));
      // Returns true at once; the save happens later, in the observer, when the permission result
      // arrives.
      return true;
   }
}
