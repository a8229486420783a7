/*
 * Abstract binding for one student item in a face list that holds five views and the FaceStuInfo
 * variable mStuInfo. The subclass FaceStuItemBinding implements setStuInfo to record the value,
 * mark it dirty and schedule a rebind that writes the name and grade-class texts from it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.FaceStuInfo;

public abstract class BaseFaceStuItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView gradeClassText;
    @NonNull
    public final ImageView headImage;
    @NonNull
    public final View itemBg;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView deleteImage;
    /**
     * Holds the last value given to setStuInfo and stays null until then; the subclass reads it in
     * executeBindings.
     */
    public FaceStuInfo mStuInfo;

    public BaseFaceStuItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView gradeClassText
            , ImageView headImage
            , View itemBg
            , TextView nameText
            , ImageView deleteImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradeClassText = gradeClassText;
        this.headImage = headImage;
        this.itemBg = itemBg;
        this.nameText = nameText;
        this.deleteImage = deleteImage;
    }

    public abstract void setStuInfo(@Nullable FaceStuInfo stuInfo);
}
