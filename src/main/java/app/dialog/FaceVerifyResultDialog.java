/*
 * Shows the recognized students in a bottom sheet whose title counts them, and lets the user
 * remove entries. Removal edits the list given to the constructor in place, then refreshes the
 * adapter and title. After that it reports the removed index to the FaceRemoveListener.
 */
package app.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.yyxyshcool.R;

import app.databinding.FaceVerifyResultBinding;
import app.ui.adapter.FaceResultAdapter;

import java.util.List;

/**
 *面部识别结果
 */
public class FaceVerifyResultDialog extends BaseBottomSheetDialog {
    public final List<FaceStuInfo> faces;
    public FaceVerifyResultBinding resultBinding;

    public final FaceRemoveListener listener;

    public FaceVerifyResultDialog(Context context, List<FaceStuInfo> faces,FaceRemoveListener listener) {
        super(context);
        this.faces=faces;
        this.listener=listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_verify_result;
    }

    @Override
    public void onBindView(BottomSheetDialog dialog, ViewDataBinding binding) {
        this.resultBinding=(FaceVerifyResultBinding)binding;
        // A null or empty list ends setup here with a dismiss, and no title or list is bound.
        if(faces==null||faces.isEmpty()){
            dialog.dismiss();
            return;
        }

        resultBinding.tvTitle.setText(buildTitle());
        // Caps the list at half the screen height, e.g. 1200 px on a display 2400 px tall.
        resultBinding.rvFaces.setMaxHeight(getContext().getResources().getDisplayMetrics().heightPixels/2);
        FaceResultAdapter.bindFaceResults(resultBinding.rvFaces, faces, this::removeFace);

    }

    @Override
    public int getThemeResId() {
        return R.style.BottomSheetDialog;
    }



    /**
     * The fixed prefix 已成功识别 is 5 characters and the suffix 个学生 is 3, so the count occupies [5,
     * length-3). For 12 faces, the 10-character title gets color_222222 on [0,5) and [7,10), and
     * color_219EFF on the digits [5,7).
     */
    public final CharSequence buildTitle(){
        String title="已成功识别"+faces.size()+"个学生";

        var titleString = new SpannableString(title);
        var firstStyle = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_222222));
        var secondStyle = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_222222));
        var thirdStyle = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_219EFF));
        titleString.setSpan(firstStyle,0,5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleString.setSpan(secondStyle,titleString.length()-3, titleString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleString.setSpan(thirdStyle,5,titleString.length()-3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return titleString;
    }

    /**
     * position indexes faces. The listener receives that same index after the entry has already
     * been removed from the list, which is the caller's own list object.
     */
    private void removeFace(int position){
        if(faces!=null&&resultBinding.rvFaces.getAdapter()!=null){
            faces.remove(position);
            if(resultBinding.rvFaces.getAdapter()instanceof FaceResultAdapter){
                ((FaceResultAdapter)resultBinding.rvFaces.getAdapter()).refreshFaceList(faces);
            }

            resultBinding.tvTitle.setText(buildTitle());

            listener.onFaceRemoved(position);

        }
    }

    public interface FaceRemoveListener{
        void onFaceRemoved(int position);
    }
}
