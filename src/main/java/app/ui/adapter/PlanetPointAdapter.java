/*
 * Shows purchasable point packages in a two-column grid and tracks which one is selected. The
 * selected index is stored on the adapter, and PlanetPointHolder reads and writes it through the
 * static accessors. When the selected row binds, the holder reports that package to
 * PointSelectListener. updatePoints replaces all rows with only the enabled packages.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.base.BaseBindingAdapter;
import app.util.ResUtil;

import com.prinetra.common_work.bean.StarPoint;
import lib.adapter.decoration.SpaceItemDecoration;
import com.prinetra.yyxyshcool.R;

import lib.adapter.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class PlanetPointAdapter extends BaseBindingAdapter {
    public PointSelectListener pointSelectListener;
    /**
     * Index into the current rows, starting at the first. updatePoints does not reset it, so after
     * a shorter list it can point past the end, and then no row shows as selected.
     */
    public int selectedIndex = 0;

    public static int getSelectedIndex(PlanetPointAdapter adapter) {
        return adapter.selectedIndex;
    }

    /**
     * Returns the index it stored so the call can be used as an expression.
     */
    public static int setSelectedIndex(PlanetPointAdapter adapter, int index) {
        adapter.selectedIndex = index;
        return index;
    }

    public static PointSelectListener getPointSelectListener(PlanetPointAdapter adapter) {
        return adapter.pointSelectListener;
    }

    public static void setupPlanetPoints(RecyclerView recyclerView, PointSelectListener listener) {
        PlanetPointAdapter adapter = new PlanetPointAdapter();
        adapter.pointSelectListener = listener;
        adapter.setLayoutId(R.layout.item_planet_point_buy);
        adapter.setHolderFactory(new PlanetPointHolderFactory(adapter));
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        int dp = ResUtil.getDimen(R.dimen.dimen_30);
        // Spacing is applied through the third and fourth decoration arguments, with the first two
        // set to 0.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, dp, dp, null));
        recyclerView.setAdapter(adapter);
    }

    public final List<StarPoint> filterEnabledPoints(List<StarPoint> sortedPoints) {
        List<StarPoint> filtered = new ArrayList<>();
        for (StarPoint point : sortedPoints) {
            // Only an enable value of exactly 1 is kept, and input order is preserved. For
            // example, enable values [1, 0, 1] keep the first and third packages.
            if (point.getEnable() == 1) filtered.add(point);
        }
        return filtered;
    }

    public void updatePoints(List<StarPoint> sortedPoints) {
        List<StarPoint> filteredPoints = filterEnabledPoints(sortedPoints);
        getData().clear();
        this.addData(ItemData.wrap(filteredPoints));
        this.notifyDataSetChanged();
    }

    public interface PointSelectListener {
        void onPointSelected(int index, StarPoint point);
    }
}
