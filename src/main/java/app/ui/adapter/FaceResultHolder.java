/*
 * Binds one FaceStuInfo row. It sets the item's binding variable, then loads the avatar from a
 * download base URL held by the user singleton, falling back to a placeholder chosen by gender.
 * Delete clicks are forwarded to the factory's listener along with the row position.
 */
package app.ui.adapter;

import androidx.databinding.ViewDataBinding;

import app.databinding.BaseFaceStuItemBinding;
import app.databinding.base.BaseBindingAdapter;

import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.R;

import app.common.base.image.loader.ImageLoader;
import lib.adapter.bean.ItemData;

import java.util.List;

public class FaceResultHolder extends BaseBindingAdapter.ItemBinder {
    public final FaceResultHolderFactory factory;
    public BaseFaceStuItemBinding binding;

    public FaceResultHolder(FaceResultHolderFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onBind(List<ItemData> list, ItemData item, int position) {
        super.onBind(list, item, position);
        // Each item's data must be a FaceStuInfo; any other type makes this cast throw
        // ClassCastException.
        FaceStuInfo info = (FaceStuInfo) item.getData();
        binding.setStuInfo(info);
        int defImag;
        // Gender 2 picks the girl placeholder; every other value gets the boy placeholder.
        if (info.getGender() == 2) {
            defImag = R.drawable.head_default_girl;
        } else {
            defImag = R.drawable.head_default_boy;
        }
        // The avatar URL is the base URL plus "?fileId=" and the avatar id, and the placeholder
        // also serves as the loader's default. Without a base URL, the placeholder is set
        // directly.
        if (UserInstance.getInstance().getFileUrlBean() != null &&
                !UserInstance.getInstance().getFileUrlBean().getDownUrl().isEmpty()) {
            ImageLoader.getInstance().loadImage(UserInstance.getInstance().getFileUrlBean().getDownUrl() + "?fileId=" + info.getAvatar(),
                    defImag, binding.headImage);
        } else {
            binding.headImage.setImageResource(defImag);
        }

        // The listener is replaced on each bind, and it reports the position captured at bind
        // time, not a position read when the click happens.
        binding.deleteImage.setOnClickListener(v -> {
            if (factory.listener != null) {
                factory.listener.onFaceRemoved(position);
            }
        });
    }

    @Override
    public void onBindingCreated(ViewDataBinding binding) {
        this.binding = (BaseFaceStuItemBinding) binding;
    }
}
