/*
 * Holds typed references to each view and included binding of one layout. A concrete subclass
 * passes them in once, in its constructor, and the final fields never change after that. It also
 * declares the nullable visible property, whose setter a subclass supplies; CameraPlayerBinding
 * stores it and uses it to show or hide its content layout. No binding logic lives here: the
 * constructor only forwards the binding component, root and local field count to ViewDataBinding
 * and assigns the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lyb.besttimer.pluginwidget.view.framelayout.FrameLayoutScale;

public abstract class CameraPlayerBaseBinding extends ViewDataBinding {

    public final ImageView backIcon;

    public final ConstraintLayout openVoiceLayout;

    public final ConstraintLayout phoneLayout;

    public final NestedScrollView infoLayout;

    public final ImageView fullscreenHIcon;

    public final ImageView fullscreenVIcon;

    public final ImageView soundHIcon;

    public final ImageView soundVIcon;

    public final LinearLayout operateHLayout;

    public final LinearLayout operateVLayout;

    public final FrameLayoutScale layoutScale;

    /**
     * These three are bindings of included layouts, not views. CameraPlayerBinding observes them
     * as local fields (timeLayout 0, errorLayout 1, offlineLayout 2) and runs their bindings along
     * with its own.
     */
    public final CameraErrorLayoutBinding errorLayout;

    public final CameraOfflineLayoutBinding offlineLayout;

    public final CameraTimeLayoutBinding timeLayout;

    public final TextView openTime;

    public final RelativeLayout playerLayout;

    public final FrameLayout playerUi;

    public final ProgressBar progressBar;

    public final ConstraintLayout scaleTip;

    public final ImageView scaleTipPic;

    public final TextView scaleTipText;

    public final TextView title;

    public final TextView tvClassName;

    public final TextView tvClosesch;

    public final TextView tvStatus;

    public final TextView tvVideoWatermark;

    public final TextView tvWatchnum;

    public final TextView tvWatchsee;

    /**
     * CameraPlayerBinding implements this by storing the value, setting its dirty bit and
     * scheduling a rebind.
     */
    public abstract void setVisible(Boolean visible);

    /**
     * Null is allowed; the binding reads it as false, which hides the content layout.
     */
    public Boolean visible;

    public CameraPlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backIcon
        , ConstraintLayout openVoiceLayout
        , ConstraintLayout phoneLayout
        , NestedScrollView infoLayout
        , ImageView fullscreenHIcon
        , ImageView fullscreenVIcon
        , ImageView soundHIcon
        , ImageView soundVIcon
        , LinearLayout operateHLayout
        , LinearLayout operateVLayout
        , FrameLayoutScale layoutScale
        , CameraErrorLayoutBinding errorLayout
        , CameraOfflineLayoutBinding offlineLayout
        , CameraTimeLayoutBinding timeLayout
        , TextView openTime
        , RelativeLayout playerLayout
        , FrameLayout playerUi
        , ProgressBar progressBar
        , ConstraintLayout scaleTip
        , ImageView scaleTipPic
        , TextView scaleTipText
        , TextView title
        , TextView tvClassName
        , TextView tvClosesch
        , TextView tvStatus
        , TextView tvVideoWatermark
        , TextView tvWatchnum
        , TextView tvWatchsee
    ) {
        // _localFieldCount is the number of observed fields; CameraPlayerBinding passes 3, one per
        // included binding.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument arrives already cast from the subclass's bindings array, for example
        // backIcon from slot 7 and title from slot 8. Two slots of the same type swapped there
        // would show up here as the wrong view, not as a compile error.
        this.backIcon = backIcon;
        this.openVoiceLayout = openVoiceLayout;
        this.phoneLayout = phoneLayout;
        this.infoLayout = infoLayout;
        this.fullscreenHIcon = fullscreenHIcon;
        this.fullscreenVIcon = fullscreenVIcon;
        this.soundHIcon = soundHIcon;
        this.soundVIcon = soundVIcon;
        this.operateHLayout = operateHLayout;
        this.operateVLayout = operateVLayout;
        this.layoutScale = layoutScale;
        this.errorLayout = errorLayout;
        this.offlineLayout = offlineLayout;
        this.timeLayout = timeLayout;
        this.openTime = openTime;
        this.playerLayout = playerLayout;
        this.playerUi = playerUi;
        this.progressBar = progressBar;
        this.scaleTip = scaleTip;
        this.scaleTipPic = scaleTipPic;
        this.scaleTipText = scaleTipText;
        this.title = title;
        this.tvClassName = tvClassName;
        this.tvClosesch = tvClosesch;
        this.tvStatus = tvStatus;
        this.tvVideoWatermark = tvVideoWatermark;
        this.tvWatchnum = tvWatchnum;
        this.tvWatchsee = tvWatchsee;
    }

}
