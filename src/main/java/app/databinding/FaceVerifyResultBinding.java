package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.widget.MaxHeightRecyclerView;

/**
 * Base for the face verification result sheet binding: a title and the list of verified students.
 */
public abstract class FaceVerifyResultBinding extends ViewDataBinding {
    /**
     * A RecyclerView whose height the dialog caps with setMaxHeight.
     */
    @NonNull
    public final MaxHeightRecyclerView rvFaces;
    @NonNull
    public final TextView tvTitle;

    public FaceVerifyResultBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaxHeightRecyclerView rvFaces
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFaces = rvFaces;
        this.tvTitle = tvTitle;
    }
}
