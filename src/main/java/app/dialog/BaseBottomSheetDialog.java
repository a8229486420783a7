/*
 * Builds and shows a modal bottom sheet from a data-binding layout that subclasses supply, and
 * forces it open at full height. show() inflates the layout and stores the binding. It passes the
 * binding to createDialog, then hands the dialog and binding to onBindView before showing, so
 * subclass setup runs first and can already dismiss the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lxj.xpopup.R;

public abstract class BaseBottomSheetDialog {
    public final Context context;
    public ViewDataBinding binding;

    public BottomSheetDialog dialog;

    public BaseBottomSheetDialog(Context context) {
        this.context=context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reuses the one BottomSheetDialog kept in the field across calls, and replaces its content
     * with the new binding's root each time.
     */
    public final BottomSheetDialog createDialog(ViewDataBinding binding){
        if(dialog==null){
            dialog=new BottomSheetDialog(context,getThemeResId());
        }
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        // Placed after setCancelable(false) on purpose. The platform Dialog turns cancelability
        // back on when outside-touch cancel is enabled, so swapping these two lines changes
        // whether Back closes the sheet.
        dialog.setCanceledOnTouchOutside(true);
        // Expand the first child of the layout root fully
        BottomSheetBehavior behavior = BottomSheetBehavior.from(((ViewGroup) binding.getRoot()).getChildAt(0));
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // A peek height of Integer.MAX_VALUE, together with skipCollapsed, leaves the sheet no
        // partly open resting state.
        behavior.setPeekHeight(Integer.MAX_VALUE);
        // Repeats the same setup on the dialog's own container view, found by the library's
        // design_bottom_sheet id, which wraps the content root.
        BottomSheetBehavior behavior2 = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet)); // 底部弹出框
        behavior2.setSkipCollapsed(true);
        behavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior2.setPeekHeight(Integer.MAX_VALUE);
        return dialog;
    }

    public abstract int getLayoutId();

    public abstract void onBindView(BottomSheetDialog dialog,ViewDataBinding binding);

    public abstract int getThemeResId();

    public void show() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        var dialog = createDialog(binding);

        onBindView(dialog,binding);


        dialog.show();
    }
}
