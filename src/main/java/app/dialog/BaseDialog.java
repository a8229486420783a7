/*
 * Base for custom dialogs built from a data-binding layout. show() inflates the subclass layout
 * and wraps it in a new Dialog themed by getThemeResId(). It then optionally widens the window and
 * calls onBindView before showing, so subclasses get an unshown dialog that is already sized.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.R;

/**
 * 对话的基类。对于一些自定义dialog，可以继承该对话框，然后实现{@link #getLayoutId()}和{@link #onBindView(Dialog, ViewDataBinding)}
 *
 */
public abstract class BaseDialog {
    public final Context context;

    public BaseDialog(Context context) {
        this.context=context;
    }
    
    public boolean isFullWidth(){
        return true;
    }

    /**
     * Creates a fresh Dialog on every call; unlike the bottom-sheet base, no instance is kept
     * between shows.
     */
    public final Dialog createDialog(ViewDataBinding binding){
        Dialog dialog=new Dialog(context,getThemeResId());
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    public abstract int getLayoutId();

    public abstract void onBindView(Dialog dialog,ViewDataBinding binding);

    public int getThemeResId(){
        return R.style.SimpleShowDialog;
    }

    public void show() {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        var dialog = createDialog(binding);

        // Full width is the default. Window padding is cleared and the width is set to
        // MATCH_PARENT. The decor turns transparent, so only the layout's own background shows.
        // Subclasses return false from isFullWidth to keep the theme's sizing.
        if(isFullWidth()){
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }


        onBindView(dialog,binding);

        dialog.show();
    }
}
