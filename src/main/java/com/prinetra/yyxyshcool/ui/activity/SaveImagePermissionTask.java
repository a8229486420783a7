package com.prinetra.yyxyshcool.ui.activity;

import android.Manifest;

import app.verify.callback.ResultChecker;
import f.t.a.b_2;

public class SaveImagePermissionTask extends ResultChecker {
   public final WebBrowActivity webActivity;
   public final String url;

   public SaveImagePermissionTask(WebBrowActivity webActivity, String url) {
      this.webActivity = webActivity;
      this.url = url;
   }

   @Override
   public boolean doVerify() {
       new b_2(webActivity)
            .n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .a(new SaveImageObserver(this));
      return true;
   }
}
