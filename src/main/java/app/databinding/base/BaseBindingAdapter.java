package app.databinding.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lib.adapter.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are data-binding layouts. Every row inflates the same layout; the
 * holder factory gives each row its own ItemBinder, which gets the binding once and then each bind.
 */
public class BaseBindingAdapter extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder> {
    private int layoutId;
    private BinderFactory holderFactory;
    private final List<ItemData> data = new ArrayList<>();

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setHolderFactory(BinderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    public List<ItemData> getData() {
        return data;
    }

    public void addData(List<ItemData> items) {
        data.addAll(items);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        ItemBinder binder = holderFactory.create();
        binder.onBindingCreated(binding);
        return new BindingHolder(binding, binder);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        holder.binder.onBind(data, data.get(position), position);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;
        public final ItemBinder binder;

        public BindingHolder(ViewDataBinding binding, ItemBinder binder) {
            super(binding.getRoot());
            this.binding = binding;
            this.binder = binder;
        }
    }

    /**
     * Makes the ItemBinder of each new row.
     */
    public abstract static class BinderFactory {
        public abstract ItemBinder create();
    }

    /**
     * Binds one row. position is the row's position at its latest bind.
     */
    public abstract static class ItemBinder {
        public int position;

        public void onBind(List<ItemData> list, ItemData item, int position) {
            this.position = position;
        }

        public abstract void onBindingCreated(ViewDataBinding binding);
    }
}
