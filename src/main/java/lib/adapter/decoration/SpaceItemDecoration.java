/*
 * Gives each RecyclerView item a fixed margin in pixels on all four sides. Positions in the
 * optional skip set get no margin. RecyclerView calls getItemOffsets for every child as it lays
 * them out, so the final fields are read again on each layout pass.
 */
package lib.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

/**
 * 给列表的每一项四周留出固定的空白（像素）。skipPositions 中的位置不留空白，为 null 时每项都留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    @Nullable
    private final Set<Integer> skipPositions;

    public SpaceItemDecoration(int left, int top, int right, int bottom, @Nullable Set<Integer> skipPositions) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.skipPositions = skipPositions;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view that is being
        // removed. That value is looked up in the skip set like any other position, so such a view
        // keeps its spacing unless the set holds -1.
        int position = parent.getChildAdapterPosition(view);
        if (skipPositions != null && skipPositions.contains(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(left, top, right, bottom);
    }
}
