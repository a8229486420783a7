/*
 * Creates a FaceResultHolder for each row and gives all of them the same removal listener. A null
 * listener makes delete clicks do nothing.
 */
package app.ui.adapter;

import app.databinding.base.BaseBindingAdapter;
import app.dialog.FaceVerifyResultDialog;

public class FaceResultHolderFactory extends BaseBindingAdapter.BinderFactory {
    public final FaceVerifyResultDialog.FaceRemoveListener listener;

    public FaceResultHolderFactory(FaceVerifyResultDialog.FaceRemoveListener removeListener) {
        this.listener = removeListener;
    }

    @Override
    public BaseBindingAdapter.ItemBinder create() {
        return new FaceResultHolder(this);
    }
}
