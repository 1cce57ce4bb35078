/*
 * Takes a photo with the camera or picks images from the system album, from a subclass-supplied
 * custom album, or from a chooser that offers both, and asks for the needed permissions before
 * each launch. Each pickImage overload stores either singleCallback or multiCallback and clears
 * the other, then starts an activity for result under one of four 16-bit request codes. The host
 * activity must pass its onActivityResult and onRequestPermissionsResult calls to this object; for
 * a BaseActivity, the constructor sets itself as resultDelegate. onActivityResult works out which
 * kind of pick came back, turns Uris into paths, and ends in deliverResult, the multi callback, or
 * cancel(). capturedFile is the shared state between the launch and the result.
 */
package com.ixbevia.appbase.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.toast.ToastUtils;
import com.ixbevia.appbase.R;
import com.ixbevia.appbase.permission.PermissionsHelper;
import com.ixbevia.appbase.utils.IntentUtils;
import com.ixbevia.appbase.utils.PathUtils;
import com.ixbevia.appbase.utils.UriUtils;
import com.ixbevia.appbase.widget.dialog.MenuDialog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍照或到相册选择图片的帮助类
 */
@SuppressWarnings("unused")
public class ImagePicker implements PickerResultHandler {

    /**
     * Source values for pickImage. SOURCE_MULTI_CHOOSER does not open the system chooser: it shows
     * a dialog that offers either the camera or the custom album.
     */
    public static final int SOURCE_CAMERA = 0;
    public static final int SOURCE_ALBUM = 1;
    public static final int SOURCE_CUSTOM_ALBUM = 2;
    public static final int SOURCE_CHOOSER = 3;
    public static final int SOURCE_MULTI_CHOOSER = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickerOption {
    }

    /**
     * Bit flags for showImageOptions that combine with |; for example, OPTION_RESELECT_AND_DELETE
     * is 0x02 | 0x04 = 0x06, which lists "重新选择" and "删除" but not "预览照片".
     */
    public static final int OPTION_PREVIEW = 0x01;
    public static final int OPTION_RESELECT = 0x02;
    public static final int OPTION_DELETE = 0x04;
    public static final int OPTION_RESELECT_AND_DELETE = OPTION_RESELECT | OPTION_DELETE;

    /**
     * Receives capturedFile together with the path that PathUtils.getOriginalPath finds for it.
     */
    public static interface SingleCallback {
        void onFileResult(boolean isCaptured, File imgFile, String originalPath);
    }
    /**
     * Receives a list of paths; from a multi album result, the list is null when the returned
     * intent carries no usable data.
     */
    public static interface PickedCallback {
        void onPicked(boolean isCaptured, List<String> filePaths);
    }

    public static interface OptionListener {
        void onOptionSelected(@PickerOption int option, ImageView iv);
    }

    /**
     * cancel() calls onCancelled only when the stored callback implements this interface or
     * CancelableSingleCallback; a plain callback is not told about a cancel, a permission denial
     * or a launch failure.
     */
    public static interface CancelableCallback extends PickedCallback {
        void onCancelled();
    }
    public static interface CancelableSingleCallback extends SingleCallback {
        void onCancelled();
    }

    /**
     * Decides where the camera writes its photo; it is called once for each camera or chooser
     * launch, after permissions are granted.
     */
    public static interface FileCreator {
        File createFile(Context c);
    }

    ////////////////////////////////////////////////////////////////////////////////

    // “到相册选取文件”选项的requestCode
    protected static final int REQUEST_PICK_ALBUM = "ACTION_GET_PIC_FROM_ALBUM".hashCode() & 0xFFFF;
    // 到相册多选图片的requestCode
    protected static final int REQUEST_MULTI_ALBUM = "ACTION_MULTI_PIC_FROM_ALBUM".hashCode() & 0xFFFF;
    // “到相机拍摄照片”选项的requestCode
    protected static final int REQUEST_CAMERA = "ACTION_GET_PIC_FROM_CAMERA".hashCode() & 0xFFFF;
    // 拍照或选图的选择列表的requestCode
    protected static final int REQUEST_CHOOSER = "ACTION_GET_PIC_FROM_CHOOSER".hashCode() & 0xFFFF;

    /**
     * Used to launch intents, build dialogs and toasts, and post the scan result back to the UI
     * thread.
     */
    protected Activity mActivity;
    /**
     * Set to the camera target before a camera or chooser launch, and replaced by the picked file
     * on a single album pick; a chooser result counts as a camera capture whenever this file
     * exists.
     */
    protected File capturedFile;
    /**
     * 默认的创建照片的方法
     */
    protected FileCreator fileCreator = new FileCreator() {
        @Override
        public File createFile(Context context) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String timeStamp = format.format(new Date());
            String imageFileName = timeStamp + ".jpg";
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName);
        }
    };
    /**
     * Only one of the two callbacks below is non-null after any pickImage call; both are null
     * before the first call.
     */
    protected PermissionsHelper permissionHelper;
    protected SingleCallback singleCallback;
    protected PickedCallback multiCallback;

    /**
     * createPermissionHelper runs inside this constructor, so a subclass override runs before the
     * subclass's own field initializers have run.
     */
    public ImagePicker(Activity activity) {
        mActivity = activity;
        permissionHelper = createPermissionHelper(activity);
        permissionHelper.setTag(ImagePicker.class.getSimpleName());
        // A BaseActivity hands its results and permission answers on to its picker.
        if (activity instanceof com.ixbevia.appbase.ui.BaseActivity) {
            ((com.ixbevia.appbase.ui.BaseActivity) activity).resultDelegate = this;
        }
    }

    /**
     * Hook that lets a subclass supply its own PermissionsHelper.
     */
    protected PermissionsHelper createPermissionHelper(Activity activity) {
        return new PermissionsHelper(activity);
    }

    public PermissionsHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ImagePicker setFileCreator(@NonNull FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    /**
     * RESULT_CANCELED goes to cancel() whatever the request code is; a request code that matches
     * none of the four below is ignored without any callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消操作
        if (resultCode == Activity.RESULT_CANCELED) {
            cancel();
            return;
        }

        // A chooser result is resolved into one of the three real cases. An existing capturedFile
        // means the camera was used. ClipData together with a multi callback (API 18+) means a
        // multi pick. Anything else is treated as a single pick.
        if (requestCode == REQUEST_CHOOSER) {
            // 到相机拍摄
            if (capturedFile != null && capturedFile.exists()) {
                requestCode = REQUEST_CAMERA;
            // 到系统图片库选择
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && data != null && data.getClipData() != null && multiCallback != null) {
                // 多选; a single-callback pick that comes with ClipData stays a single pick
                requestCode = REQUEST_MULTI_ALBUM;
            } else {
                // 单选
                requestCode = REQUEST_PICK_ALBUM;
            }
        }

        // After the branch below, filePath is non-empty exactly when capturedFile was set to it,
        // and deliverResult relies on that.
        String filePath = null;
        // Accepts a content Uri or, from a custom album, the first path in PARAM_DATA; if neither
        // gives a path, the pick is reported as a cancel.
        if (requestCode == REQUEST_PICK_ALBUM) {
            if (data != null) {
                if (data.getData() != null) {
                    filePath = UriUtils.getPath(mActivity, data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        capturedFile = new File(filePath);
                    }
                }else {
                    String[] paths = data.getStringArrayExtra(PickerParams.PARAM_DATA);
                    if (paths != null && paths.length >0) {
                        filePath = paths[0];
                        if (!TextUtils.isEmpty(filePath)) {
                            capturedFile = new File(filePath);
                        }
                    }
                }

            }
            if (TextUtils.isEmpty(filePath)) {
                cancel();
            } else {
                deliverResult(false);
            }
        } else if (requestCode == REQUEST_MULTI_ALBUM) {
            // Each ClipData item is converted by UriUtils.getPath and added in order.
            // Arrays.asList on the custom-album array returns a fixed-size list backed by that
            // array.
            List<String> picPathList = null;
            if (data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && data.getClipData() != null) {
                    picPathList = new ArrayList<>();
                    Uri uri;
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uri = data.getClipData().getItemAt(i).getUri();
                        picPathList.add(UriUtils.getPath(mActivity, uri));
                    }
                } else if (data.getData() != null) {
                    filePath = UriUtils.getPath(mActivity, data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        picPathList = new ArrayList<>();
                        picPathList.add(filePath);
                    }
                } else {
                    String[] items = data.getStringArrayExtra(PickerParams.PARAM_DATA);
                    if (items != null && items.length > 0) {
                        picPathList = Arrays.asList(items);
                    }
                }
            }

            // picPathList stays null when data is null or contains neither ClipData, a Uri nor
            // PARAM_DATA paths.
            multiCallback.onPicked(false, picPathList);
        } else if (requestCode == REQUEST_CAMERA) {
            // 到相机拍摄
            // capturedFile is lost when the activity was recreated while the camera was open.
            if (capturedFile == null) {
                cancel();
                return;
            }

            // 先调用系统方法把图片扫描到相册里
            MediaScannerConnection.scanFile(mActivity,
                    new String[]{capturedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // onScanCompleted may run on a background thread, so the callback is
                            // posted to the UI thread before the result is delivered.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 返回拍摄到图片的结果
                                    deliverResult(true);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Permission answers must reach the helper; otherwise its pending PermissionCallback never
     * fires, and none of the open methods launch or cancel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开系统相机获取图片，或从相册中选择图片
     *
     * @see #SOURCE_CAMERA
     * @see #SOURCE_ALBUM
     * @see #SOURCE_CUSTOM_ALBUM
     * @see #SOURCE_CHOOSER
     */
    public void pickImage(int source, @Nullable SingleCallback callback) {
        pickImage(null, source, callback);
    }

    /**
     * 从相册或系统中选择图片
     * @param chooseTitle 选取的标题
     * @param callback 获取结果的回调
     */
    public void pickImage(String chooseTitle, int source, @Nullable SingleCallback callback) {
        // In the single-result path, SOURCE_CUSTOM_ALBUM always opens the custom album as
        // SOURCE_ALBUM with option 0, so the result comes back under REQUEST_PICK_ALBUM.
        singleCallback = callback;
        multiCallback = null;
        if (source == SOURCE_CAMERA) {
            openCamera();
        } else if (SOURCE_ALBUM == source) {
            openAlbum(false);
        } else if (SOURCE_CUSTOM_ALBUM == source){
            openCustomAlbum(SOURCE_ALBUM, 0);
        } else if (SOURCE_CHOOSER == source) {
            openChooser(chooseTitle, false);
        } else if (SOURCE_MULTI_CHOOSER == source) {
            showSourceDialog(chooseTitle, SOURCE_ALBUM, 0);
        }
    }

    /**
     * 从相册或系统中选择图片
     * @param chooseTitle 选取的标题
     * @param callback 获取结果的回调，为了保证无论是单选还是多选都能执行同一段代码，这里统一使用 List 作为返回值
     */
    public void pickImage(String chooseTitle, int source, @PickerOption int options
            , int maxCount, @NonNull PickedCallback callback) {
        // multiCallback is set before launching, because both the REQUEST_MULTI_ALBUM branch and
        // deliverResult read it when the result arrives.
        multiCallback = callback;
        singleCallback = null;
        if (source == SOURCE_CAMERA) {
            openCamera();
        } else if (SOURCE_ALBUM == source) {
            openAlbum(true);
        } else if (SOURCE_CUSTOM_ALBUM == source){
            openCustomAlbum(options, maxCount);
        } else if (SOURCE_CHOOSER == source) {
            openChooser(chooseTitle, true);
        } else if (SOURCE_MULTI_CHOOSER == source) {
            showSourceDialog(chooseTitle, options, maxCount);
        }
    }

    /**
     * 从相册或系统中选择图片
     * @param callback 获取结果的回调，为了保证无论是单选还是多选都能执行同一段代码，这里统一使用 List 作为返回值
     */
    public void pickImage(int source, @PickerOption int options
            , int maxCount, @NonNull PickedCallback callback) {
        pickImage(null, source, options, maxCount, callback);
    }

    /**
     * 打开自定义相册选择图片
     */
    public void pickImage(int source, int options, boolean forceAdapter, boolean isAutoHide
            , String extras, String galleryMode, @NonNull PickedCallback callback) {
        // Goes straight to the full custom album with no source dialog; openCustomAlbum picks the
        // request code from source.
        multiCallback = callback;
        singleCallback = null;
        openCustomAlbum(source, options, forceAdapter, isAutoHide, extras, galleryMode);
    }


    /**
     * 查看、重新选择、删除图片操作列表
     *
     * @see #OPTION_PREVIEW
     * @see #OPTION_RESELECT
     * @see #OPTION_DELETE
     * @see #OPTION_RESELECT_AND_DELETE
     */
    public void showImageOptions(@Nullable final ImageView iv, @NonNull final OptionListener listener) {
        // Defaults to showing the reselect and delete items.
        showImageOptions(OPTION_RESELECT_AND_DELETE, iv, listener);
    }

    /**
     * 查看、重新选择、删除图片操作列表
     *
     * @see #OPTION_PREVIEW
     * @see #OPTION_RESELECT
     * @see #OPTION_DELETE
     * @see #OPTION_RESELECT_AND_DELETE
     */
    public void showImageOptions(@PickerOption int options, @Nullable final ImageView iv,
                                 @NonNull final OptionListener listener) {
        // The two lists are filled in step, so the dialog position maps back to a flag. For
        // example, options 0x05 lists preview then delete, and which = 1 gives OPTION_DELETE.
        ArrayList<String> list = new ArrayList<>();
        final ArrayList<Integer> optionList = new ArrayList<>();
        if ((options & OPTION_PREVIEW) == OPTION_PREVIEW) {
            list.add("预览照片");
            optionList.add(OPTION_PREVIEW);
        }
        if ((options & OPTION_RESELECT) == OPTION_RESELECT) {
            list.add("重新选择");
            optionList.add(OPTION_RESELECT);
        }
        if ((options & OPTION_DELETE) == OPTION_DELETE) {
            list.add("删除");
            optionList.add(OPTION_DELETE);
        }
        new MenuDialog(mActivity).setStringItems(list).setOnItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(MenuDialog dialog, int which) {
                listener.onOptionSelected(optionList.get(which), iv);
            }
        }).show();
    }

    /**
     * Needs both CAMERA and WRITE_EXTERNAL_STORAGE. capturedFile is assigned before the launch so
     * the result handler can find it. Any exception from creating the file or starting the camera
     * shows a toast and cancels.
     */
    protected void openCamera() {
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , mActivity.getString(R.string.common_permission_camera_doc)
                , new PermissionsHelper.PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        try {
                            capturedFile = fileCreator.createFile(mActivity);
                            mActivity.startActivityForResult(IntentUtils.getCaptureIntent(capturedFile), REQUEST_CAMERA);
                        } catch (Exception e) {
                            ToastUtils.show(mActivity.getString(R.string.common_permission_camera_failed));
                            cancel();
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean neverAsk) {
                        cancel();
                    }
                });
    }

    /**
     * On API 18 and above, a multi pick uses a GET_CONTENT-style intent with EXTRA_ALLOW_MULTIPLE;
     * otherwise the plain album intent is used.
     */
    protected void openAlbum(final boolean isMulti) {
        permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE
                , mActivity.getString(R.string.common_permission_album_doc)
                , new PermissionsHelper.PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions) throws SecurityException {
                        try {
                            int requestCode = isMulti ? REQUEST_MULTI_ALBUM : REQUEST_PICK_ALBUM;
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isMulti) {
                                intent = IntentUtils.getContentIntent("image/*");
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            } else {
                                intent = IntentUtils.getAlbumIntent();
                            }
                            mActivity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            ToastUtils.show(mActivity.getString(R.string.common_permission_album_failed));
                            cancel();
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean neverAsk) {
                        cancel();
                    }
                });
    }

    /**
     * source SOURCE_ALBUM maps to REQUEST_PICK_ALBUM and any other value maps to
     * REQUEST_MULTI_ALBUM. The null-intent check sits outside the try, so its exception reaches
     * the caller of the permission callback instead of turning into a toast and cancel.
     */
    protected void openCustomAlbum(final int source, final int option) {
        permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE
                , mActivity.getString(R.string.common_permission_album_doc)
                , new PermissionsHelper.PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions) throws SecurityException {
                        Intent intent = getCustomAlbumIntent(mActivity, source, option, false, false, null, null);
                        if (intent == null) {
                            throw new UnsupportedOperationException("Please override the method getCustomAlbumIntent() and return a not null Activity Intent");
                        }
                        try {
                            int requestCode = source == SOURCE_ALBUM ? REQUEST_PICK_ALBUM : REQUEST_MULTI_ALBUM;
                            mActivity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            ToastUtils.show(mActivity.getString(R.string.common_permission_album_failed));
                            cancel();
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean neverAsk) {
                        cancel();
                    }
                });
    }

    /**
     * Same flow as the two-argument form, but every custom-album parameter is passed through to
     * getCustomAlbumIntent.
     */
    protected void openCustomAlbum(final int source, final int option, final boolean forceAdapter, final boolean isAutoHide
            , final String extras, final String galleryMode) {
        permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE
                , mActivity.getString(R.string.common_permission_album_doc)
                , new PermissionsHelper.PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions) throws SecurityException {
                        Intent intent = getCustomAlbumIntent(mActivity, source, option, forceAdapter, isAutoHide, extras, galleryMode);
                        if (intent == null) {
                            throw new UnsupportedOperationException("Please override the method getCustomAlbumIntent() and return a not null Activity Intent");
                        }
                        try {
                            int requestCode = source == SOURCE_ALBUM ? REQUEST_PICK_ALBUM : REQUEST_MULTI_ALBUM;
                            mActivity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            ToastUtils.show(mActivity.getString(R.string.common_permission_album_failed));
                            cancel();
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean neverAsk) {
                        cancel();
                    }
                });
    }

    /**
     * 覆写此方法，打开自定义的相册选择图片的Activity，并在此Activity的intent中的data中，使用{@link PickerParams#PARAM_DATA} 作为key，
     * 放置一个 String 数组的已选择的图片的路径
     */
    @Nullable
    protected Intent getCustomAlbumIntent(Context context, int source, int option, boolean forceAdapter
            , boolean isAutoHide, String extras, String galleryMode) {
        // Returning null makes both openCustomAlbum variants throw once permission is granted, so
        // any use of the custom album requires an override.
        return null;
    }

    /**
     * capturedFile is created before the chooser opens so that a camera choice writes there. The
     * capture intent is added as an initial intent beside the content intent, and every choice
     * returns under REQUEST_CHOOSER.
     */
    protected void openChooser(final String chooseTitle, final boolean isMultiChooser) {
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , mActivity.getString(R.string.common_permission_camera_doc)
                , new PermissionsHelper.PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        try {
                            capturedFile = fileCreator.createFile(mActivity);
                            Intent takeIntent = IntentUtils.getCaptureIntent(capturedFile);
                            Intent getIntent = IntentUtils.getContentIntent("image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isMultiChooser) {
                                getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                            Intent chooseIntent = Intent.createChooser(getIntent, chooseTitle);
                            // 在选择列表中加入拍照项
                            chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takeIntent});
                            mActivity.startActivityForResult(chooseIntent, REQUEST_CHOOSER);
                        } catch (Exception e) {
                            ToastUtils.show(mActivity.getString(R.string.common_permission_camera_failed));
                            cancel();
                        }
                    }

                    @Override
                    public void onDenied(String permission, boolean neverAsk) {
                        cancel();
                    }
                });
    }

    /**
     * Position 1 opens the custom album and every other position opens the camera, so the order of
     * R.array.pick_image_options must match. Dismissing the dialog by cancelling it calls
     * cancel().
     */
    protected void showSourceDialog(String title, final int source, final int option) {
        MenuDialog dialog = new MenuDialog(mActivity);
        dialog.setTitle(title);
        dialog.setStringArrayItems(mActivity.getResources().getStringArray(R.array.pick_image_options))
                .setOnItemClickListener(new MenuDialog.OnMenuItemClickListener() {
                    @Override
                    public void onItemClick(MenuDialog dialog, int which) {
                        if (which == 1) {
                            // 到图库选
                            openCustomAlbum(source, option);
                        } else {
                            // 拍摄
                            openCamera();
                        }
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
        dialog.show();
    }

    /**
     * 返回选取或拍摄到图片的结果
     */
    private void deliverResult(boolean isCaptured) {
        // Callers reach this only when capturedFile is non-null. The single callback gets the file
        // and its original path; the multi callback gets a one-element list holding the absolute
        // path.
        if (singleCallback != null) {
            // 找出文件的原始路径
            String originPath = PathUtils.getOriginalPath(capturedFile);
            singleCallback.onFileResult(isCaptured, capturedFile, originPath);
        } else if (multiCallback != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(capturedFile.getAbsolutePath());
            multiCallback.onPicked(true, list);
        }
    }

    /**
     * Because pickImage clears the other callback, at most one onCancelled call is made per
     * cancel.
     */
    protected void cancel() {
        if (singleCallback != null && singleCallback instanceof CancelableSingleCallback) {
            ((CancelableSingleCallback) singleCallback).onCancelled();
        }
        if (multiCallback != null && multiCallback instanceof CancelableCallback) {
            ((CancelableCallback) multiCallback).onCancelled();
        }
    }

    @Override
    public void selectFiles(String title, boolean multiSelectEnabled, ResultCallback<Uri[]> resultCallback) {

    }

}
