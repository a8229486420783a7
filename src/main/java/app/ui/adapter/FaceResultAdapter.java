/*
 * Shows a vertical list of face-verification student entries. Each row is bound by a
 * FaceResultHolder made through FaceResultHolderFactory, which passes the same removal listener to
 * every row.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.base.BaseBindingAdapter;
import app.dialog.FaceVerifyResultDialog;

import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.yyxyshcool.R;

import lib.adapter.bean.ItemData;

import java.util.List;

public class FaceResultAdapter extends BaseBindingAdapter {
    /**
     * A new adapter is built and attached on every call, so calling again replaces any earlier
     * adapter along with its rows.
     */
    public static void bindFaceResults(RecyclerView view, List<FaceStuInfo> stuInfos, FaceVerifyResultDialog.FaceRemoveListener removeListener) {
        FaceResultAdapter adapter = new FaceResultAdapter();
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of on
        // its own.
        view.setNestedScrollingEnabled(false);
        view.setAdapter(adapter);

        adapter.setLayoutId(R.layout.face_verify_result_item);
        adapter.setHolderFactory(new FaceResultHolderFactory(removeListener));
        adapter.getData().clear();
        adapter.getData().addAll(ItemData.wrap(stuInfos));
        adapter.notifyDataSetChanged();
    }

    public void refreshFaceList(List<FaceStuInfo> stuInfos) {
        getData().clear();
        getData().addAll(ItemData.wrap(stuInfos));
        this.notifyDataSetChanged();
    }
}
