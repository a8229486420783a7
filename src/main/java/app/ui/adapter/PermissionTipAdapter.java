/*
 * Shows a vertical list of permission explanations, each row with an icon, a name and a
 * description taken from a PermissionTipBean. setupPermissionTips sets up the view with an
 * anonymous binder, and updatePermissionTips appends rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BasePermissionTipItemBinding;
import app.databinding.base.BaseBindingAdapter;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.yyxyshcool.R;

import lib.adapter.bean.ItemData;
import lib.adapter.decoration.SpaceItemDecoration;

import java.util.List;

public class PermissionTipAdapter extends BaseBindingAdapter {
    /**
     * Converts a dimension resource into a whole number of pixels.
     */
    public static int getDimenPixels(int resId, Context context) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static void setupPermissionTips(RecyclerView view) {
        PermissionTipAdapter adapter = new PermissionTipAdapter();
        adapter.setLayoutId(R.layout.dialog_item_permission_tip);
        // The factory returns a new binder for each row. onBind relies on the binding field that
        // onBindingCreated has already set on that binder.
        adapter.setHolderFactory(new BaseBindingAdapter.BinderFactory() {
            @Override
            public ItemBinder create() {
                return new ItemBinder() {
                    public BasePermissionTipItemBinding binding;

                    @Override
                    public void onBind(List<ItemData> list, ItemData item, int position) {
                        super.onBind(list, item, position);
                        PermissionTipBean permissionTipBean = (PermissionTipBean) item.getData();
                        binding.iconImage.setImageResource(permissionTipBean.getIcon());
                        // An icon id of 0 means the bean has no icon, so the image view is hidden
                        // for that row.
                        binding.iconImage.setVisibility(permissionTipBean.getIcon() == 0 ? View.GONE : View.VISIBLE);
                        binding.nameText.setText(permissionTipBean.getPermName());
                        binding.descText.setText(permissionTipBean.getPermDesc());
                    }

                    @Override
                    public void onBindingCreated(ViewDataBinding binding) {
                        this.binding = (BasePermissionTipItemBinding) binding;
                    }
                };
            }
        });
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // A single pixel value from one dimension resource fills three of the decoration's four
        // spacing arguments.
        int padding = getDimenPixels(R.dimen.dimen_38, view.getContext());
        view.addItemDecoration(new SpaceItemDecoration(padding, padding, padding, 0, null));
        view.setAdapter(adapter);
    }

    public void updatePermissionTips(List<PermissionTipBean> tipBeans) {
        // Rows are appended without clearing, so passing the same list twice shows each tip twice.
        // The whole list is then redrawn.
        addData(ItemData.wrap(tipBeans));
        notifyDataSetChanged();
    }
}
