/*
 * Scans a code either live from the camera view or from a picture chosen in the gallery, and
 * reports the text or a failure to a ScanResultListener. The listener is taken from the host
 * activity or the parent fragment on attach. onStart sets the camera delegate, starts preview and
 * spotting, and fills the hint text from a JSON argument; onStop stops the camera. Gallery results
 * pass through getImagePath, loadBitmap and decodeQrCode in turn. Both success paths vibrate and
 * stop the camera before notifying.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prinetra.common_work.base_mvp.BaseMvpFragment;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.databinding.ScanFragmentScanBinding;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyshcool.R;

import app.core.mvp.presenter.BasePresenter;
import com.prinetra.base.mvp.NotTeacherView;
import app.verify.callback.ScanResultListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ScanFragment extends BaseMvpFragment<NotTeacherView, BasePresenter<NotTeacherView>> implements NotTeacherView, QRCodeView.Delegate {
    public ScanFragmentScanBinding binding;

    public ScanResultListener listener;

    /**
     * Registered in the field initializer because the activity-result API requires registration
     * before the fragment is created. openAlbum launches it later.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher= this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickImageResult);

    // Builds the fragment arguments holding the JSON parameter
    public static Bundle newInstance(String param) {
        Bundle args = new Bundle();
        // This key must match the one onStart reads.
        args.putString("param",param);
        return args;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    private void onAlbumClick(View view) {
        openAlbum();
    }


    /**
     * A cancelled pick, missing data or an unresolvable path ends silently, with no listener call.
     * A path that yields no bitmap or no decodable code reports onScanFailed. An empty path from a
     * detached fragment reaches loadBitmap, which returns null without an activity, so it also
     * fails.
     */
    private void onPickImageResult(ActivityResult result) {
        if(result.getResultCode()== Activity.RESULT_OK){
            Intent data=result.getData();
            if(data!=null){
                String path= getImagePath(data.getData());
                if (path != null) {
                    Bitmap bitmap = loadBitmap(path);
                    String qrCodeContent = bitmap!=null?decodeQrCode(bitmap):null;
                    if (qrCodeContent != null) {
                        LogUtilHt.d("QRCode", "识别结果：" + qrCodeContent);
                        vibrateDevice();
                        binding.zbarview.stopCamera();
                        listener.onScanSuccess(qrCodeContent);
                    } else {
                        LogUtilHt.d("QRCode", "未能识别二维码");
                        listener.onScanFailed();
                    }
                }
            }
        }
    }



    /**
     * Copies every ARGB pixel into an int array, so a 1080x1920 image needs 2,073,600 ints, about
     * 8 MB. Without a POSSIBLE_FORMATS hint, MultiFormatReader tries every format it supports, and
     * TRY_HARDER trades speed for accuracy. Any ReaderException, including no code found, returns
     * null.
     */
    public static String decodeQrCode(Bitmap bitmap) {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.TRY_HARDER, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(binaryBitmap, hints);
            return result.getText();
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Picks from the shared external image collection; the result comes back in onPickImageResult.
     */
    public final void openAlbum() {
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickImageLauncher.launch(intent);

    }

    /**
     * Returns "" when detached, and null when the query yields no cursor, no row or no DATA column.
     * Only the first row is read.
     */
    public final String getImagePath(Uri uri) {
        String path = null;
        if(getContext()==null||getContext().getContentResolver()==null){

            return "";
        }
        // The DATA column holds a file-system path rather than a content URI.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }



    /**
     * The path must lie under a directory configured for this FileProvider authority; otherwise
     * getUriForFile throws IllegalArgumentException, and only IOException is caught here. Returns
     * null without an activity, on a read error, or when the stream does not decode. The bitmap is
     * decoded at full size.
     */
    public final Bitmap loadBitmap(String path) {
        if(getActivity()==null){
            return null;
        }
        var file = new File(path);
        var contentUri = FileProvider.getUriForFile(getActivity(), "com.prinetra.yyxyshcool.pictureProvider", file);
        Bitmap bitmap=null;
        try (InputStream in = getActivity().getContentResolver().openInputStream(contentUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
           e.printStackTrace();
        }
        return  bitmap;
    }

    public final void vibrateDevice() {
        if(getActivity()==null){
            return ;
        }
        Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibrator.vibrate(200);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.scan_fragment_scan;
    }

    @Override
    public void setDataBinding(View contentView) {
        // The camera methods and the click handler read binding, so this must run before them.
        binding = (ScanFragmentScanBinding) getContentViewByBinding(contentView);
    }

    @Override
    public void initFragmentData() {

    }

    /**
     * Uses the same order as the album path: vibrate, stop the camera, then notify the
     * listener.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrateDevice();
        binding.zbarview.stopCamera();
        listener.onScanSuccess(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera that fails to open is reported the same way as an unreadable picture.
        listener.onScanFailed();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }


    @Override
    public void initListener() {
        binding.ivAlbum.setOnClickListener(this::onAlbumClick);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof ScanResultListener){
            listener = (ScanResultListener) getActivity();
        }else{
            if(getParentFragment()instanceof ScanResultListener){
                listener = (ScanResultListener) getParentFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The scan view is released before the fragment's own teardown.
        binding.zbarview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delegate is set before the camera starts so that results reach onScanQRCodeSuccess.
        // This runs on every start, matching the stopCamera in onStop.
        binding.zbarview.setDelegate(this);
        binding.zbarview.startCamera();
        binding.zbarview.startSpotAndShowRect();
        if(getArguments()!=null){
            var param= getArguments().getString("param");
            if(!TextUtils.isEmpty(param)){
                // Gson throws JsonSyntaxException on malformed JSON. Action banpai gets a fixed
                // hint; any other action uses the bean's text, and an empty text leaves the
                // layout's default hint.
                var bean=new Gson().fromJson(param,ParamFromH5Bean.class);
                if("banpai".equals(bean.getAction())){
                    binding.markedWords.setText("请打开未绑定班牌，对准二维码进行扫描");
                }else{
                    if(!TextUtils.isEmpty(bean.getText()))
                    binding.markedWords.setText(bean.getText());
                }
            }
        }
    }

    @Override
    public void onStop() {
        binding.zbarview.stopCamera();
        super.onStop();
    }
}
