/*
 * Binds one point package in the grid. A row is marked selected when its position matches the
 * adapter's selected index, and it shows the count, the discounted and original prices, and an
 * optional tag. A click stores the row's position as the new selection and redraws every row,
 * which makes the newly selected row notify the adapter's listener.
 */
package app.ui.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.ItemPlanetPointBuyBinding;
import app.databinding.base.BaseBindingAdapter;

import com.prinetra.common_work.bean.StarPoint;
import com.prinetra.common_work.utils.PriceUtil;
import com.prinetra.common_work.utils.SpanStrUtil;

import lib.adapter.bean.ItemData;

import java.util.List;

public class PlanetPointHolder extends BaseBindingAdapter.ItemBinder {
    public final PlanetPointHolderFactory factory;
    public ItemPlanetPointBuyBinding binding;

    public PlanetPointHolder(PlanetPointHolderFactory planetPointHolderFactory) {
        this.factory = planetPointHolderFactory;
    }

    private void onItemClicked(PlanetPointAdapter adapter, View view) {
        // position is not a parameter of this method; it is a member inherited from the base
        // binder.
        PlanetPointAdapter.setSelectedIndex(adapter, position);
        // A full refresh is needed because both the previously selected row and the new one change
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBind(List<ItemData> list, ItemData item, int position) {
        super.onBind(list, item, position);
        binding.getRoot().setSelected(PlanetPointAdapter.getSelectedIndex(factory.adapter) == position);
        StarPoint point = (StarPoint) item.getData();

        // The listener fires on every bind of the selected row, so a redraw or scrolling back to
        // it reports the same package again.
        if (PlanetPointAdapter.getSelectedIndex(factory.adapter) == position && PlanetPointAdapter.getPointSelectListener(factory.adapter) != null)
            PlanetPointAdapter.getPointSelectListener(factory.adapter).onPointSelected(position, point);

        binding.coinNumText.setText(PriceUtil.formatPrice(point.getCount()));

        // The discounted price is converted to yuan and prefixed with the currency sign and a
        // space.
        String preferentialPrice = PriceUtil.priceInYuan(point.getPreferentialPrice());
        preferentialPrice = "￥ " + preferentialPrice;
        // Characters 0 to 2 of the string, the sign and the space, are passed with a 16dp size
        // converted to pixels.
        binding.preferentialPriceText.setText(SpanStrUtil.setSomeTextSize(preferentialPrice, 0, 2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics())));

        String price = "￥ " + PriceUtil.priceInYuan(point.getOriginalPrice());
        binding.originalPriceText.setText(SpanStrUtil.setStrikethrough(price));

        // A null or empty tag hides the tip with INVISIBLE, so the tip still takes up space and
        // the row layout does not shift.
        binding.buyTipText.setVisibility(TextUtils.isEmpty(point.getTag()) ? View.INVISIBLE : View.VISIBLE);
        binding.buyTipText.setText(point.getTag());
    }

    @Override
    public void onBindingCreated(ViewDataBinding viewDataBinding) {
        this.binding = (ItemPlanetPointBuyBinding) viewDataBinding;

        // The click listener is set once per binding rather than on each bind, so it uses the
        // position from the most recent bind when clicked.
        binding.getRoot().setOnClickListener(v -> {
            onItemClicked(factory.adapter, v);
        });
    }
}
