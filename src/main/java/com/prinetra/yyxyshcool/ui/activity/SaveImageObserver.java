package com.prinetra.yyxyshcool.ui.activity;

import g.a.p;
import g.a.u.b_2;

public class SaveImageObserver implements p<Boolean> {
   public final SaveImagePermissionTask permissionTask;

   public SaveImageObserver(SaveImagePermissionTask permissionTask) {
      this.permissionTask = permissionTask;
   }

   @Override
   public void onSubscribe(b_2 datumReq) {
   }

   @Override
   public void onNext(Boolean value) {
      if (value) {
         this.permissionTask.webActivity.doSaveImgUrl(this.permissionTask.url);
      }
   }

   @Override
   public void onError(Throwable throwable) {
   }

   @Override
   public void onComplete() {
   }
}
