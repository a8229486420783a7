/*
 * Receives the storage-permission result requested by SaveImagePermissionTask and, when it is
 * true, has the task's WebBrowActivity save the task's image URL; a false result, errors and
 * completion do nothing.
 */
package com.prinetra.yyxyshcool.ui.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SaveImageObserver implements Observer<Boolean> {
   public final SaveImagePermissionTask permissionTask;

   public SaveImageObserver(SaveImagePermissionTask permissionTask) {
      this.permissionTask = permissionTask;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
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
