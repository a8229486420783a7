/*
 * Holds typed references to the layout_audio_record panel's views: the state icon, the cancel and
 * done controls, the recorded time and the tip text. Whoever builds it must pass the views in the
 * constructor's parameter order, which is alphabetical by field name. The constructor stores them
 * after the base class takes the root view and the local field count.
 */
package com.prinetra.common_work.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_audio_record panel: a tip, the recorded time, and the cancel,
 * start/pause/continue and done controls.
 */
public abstract class LayoutAudioRecordBinding extends ViewDataBinding {
  public final ImageView ivRecordState;

  public final TextView tvRecordCancel;

  public final TextView tvRecordDone;

  public final TextView tvRecordTime;

  public final TextView tvRecordTip;

  public LayoutAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRecordState,
      TextView tvRecordCancel,
      TextView tvRecordDone,
      TextView tvRecordTime,
      TextView tvRecordTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRecordState = ivRecordState;
    this.tvRecordCancel = tvRecordCancel;
    this.tvRecordDone = tvRecordDone;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordTip = tvRecordTip;
  }
}
