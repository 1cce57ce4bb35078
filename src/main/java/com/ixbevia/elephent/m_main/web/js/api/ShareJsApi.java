/*
 * Bridges share requests from a web page to native sharing through the Umeng social SDK, under the
 * "share" namespace. startShare only picks a channel, either the single one named in the request
 * or one chosen in a ShareDialog, and reports its key back. shareToChannel does the actual
 * sharing: it goes straight to dispatchShare, or for a screen capture it stores the request,
 * registers on EventBus and launches ScreenShotActivity, and onEventBusEvent later resumes at
 * dispatchShare with the captured bitmap. From there, dispatchShare resolves the channel,
 * buildAndShare picks the media and performShare sends it. The newest jsCallback is kept in
 * callback, which the listener and the event handler answer, so only the latest request receives
 * asynchronous results.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.image.glide.ImageLoader;
import com.ixbevia.appbase.previewlib.ScreenShotActivity;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.UriUtils;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.elephent.m_main.R;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsShareBean;
import com.ixbevia.lib_share.share.ShareDialog;
import com.ixbevia.lib_share.share.ShareItem;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

@TypeMarker
public class ShareJsApi extends BaseJsApi {

    /**
     * Request kept across the screenshot round trip; it is set only on the captureScreen path and
     * is read back by onEventBusEvent.
     */
    private JsShareBean shareBean;
    /**
     * Channel of the share in progress, set by buildAndShare; onError uses its display text in the
     * failure message and falls back to the platform enum name when this is null.
     */
    private ShareItem currentChannel = null;

    public ShareJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        // Namespace prefix under which the page reaches the methods of this class through the
        // bridge.
        return "share";
    }

    /**
     * Callback of the most recent startShare or shareToChannel call; the SDK listener and the
     * event handler reply through it because they fire after the bridge call has returned.
     */
    private CompletionHandler<String> callback;


    //分享选择渠道
    @JavascriptInterface
    public void startShare(Object value, final CompletionHandler<String> jsCallback) {
        callback = jsCallback;
        if (value != null) {
            JsShareBean shareBean = GsonUtils.fromJson(value.toString(), JsShareBean.class);
            // The size checks amount to exactly one entry; in that case no dialog is shown and
            // that single name is echoed back with code "0".
            if (shareBean.onlySelectChannel != null
                    && shareBean.onlySelectChannel.size() > 0
                    && shareBean.onlySelectChannel.size() == 1) {
                //只选择一个平台
                String channelName = shareBean.onlySelectChannel.get(0);
                JSONObject data = new JSONObject();
                data.put("channelName", channelName);
                sendResponse(jsCallback,"0",null,data);
            } else if (shareBean.bizType == null || TextUtils.isEmpty(shareBean.bizType)) {
                //弹分享框
                final List<String> platformList = shareBean.platforms;
                // The dialog is anchored on whatever activity the registry reports as current.
                Activity activity = ActivityRegistry.getInstance().getCurrentActivity();

                // The platform list from the request is handed to the dialog, and its title is set
                // to an empty string.
                ShareDialog shareDialog = new ShareDialog(activity, platformList)
                        .setTitleText("");
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void onShareItemClick(Dialog dialog, int position, ShareItem item) {
                        // Choosing an item only returns its key to the page; nothing is shared
                        // here, since sharing happens only through shareToChannel.
                        String channelName = item.getKey();
                        JSONObject data = new JSONObject();
                        data.put("channelName", channelName);
                        sendResponse(jsCallback,"0",null,data);
                    }

                    @Override
                    public void onShareDismiss(boolean isDismissClick) {
                        // Closing the dialog answers "-1" with a cancel message.
                        sendResponse(jsCallback,"-1","取消分享",null);
                    }
                });
                shareDialog.show();
            }
        }

    }

    //分享到指定渠道
    @JavascriptInterface
    public void shareToChannel(Object value, CompletionHandler<String> jsCallback) {
        callback = jsCallback;
        if (value != null) {
            JsShareBean shareBean = GsonUtils.fromJson(value.toString(), JsShareBean.class);
            if (shareBean.param != null) {
                // Rejects a request that carries none of the six content sources: imageData,
                // imageUrl, captureScreen, content, url or miniProgramParams.
                if (TextUtils.isEmpty(shareBean.param.imageData)
                        && TextUtils.isEmpty(shareBean.param.imageUrl)
                        && !shareBean.param.captureScreen
                        && TextUtils.isEmpty(shareBean.param.content)
                        && TextUtils.isEmpty(shareBean.param.url)
                        && shareBean.param.miniProgramParams == null) {
                    sendResponse(jsCallback,"-1","分享的信息为空",null);
                } else {
                    //截屏
                    if (shareBean.param.captureScreen) {
                        Activity context = ActivityRegistry.getInstance().getCurrentActivity();
                        // The capture path needs the foreground activity to be a BaseActivity;
                        // otherwise it answers "-1" at once.
                        if (context instanceof BaseActivity) {
                            // Stored in the field because the capture result arrives later in
                            // onEventBusEvent, which has no other access to this request.
                            this.shareBean = shareBean;
                            // EventBus throws if the same subscriber registers twice, so repeated
                            // capture requests must skip registration.
                            if (!EventBus.getDefault().isRegistered(this)) {
                                EventBus.getDefault().register(this);
                            }
                            Intent intent = new Intent(ActivityRegistry.getInstance().getCurrentActivity(), ScreenShotActivity.class);
                            // Launched for a result with SHARE_JS_REQUEST_CODE; the captured file
                            // path comes back as a MainEvent handled in onEventBusEvent.
                            ActivityRegistry.getInstance().getCurrentActivity().startActivityForResult(intent, BaseActivity.SHARE_JS_REQUEST_CODE);
                        } else {
                            sendResponse(jsCallback, "-1", "截图分享失败", null);
                        }

                    } else {
                        // Without a capture there is no bitmap yet; buildAndShare decodes one from
                        // the request itself if needed.
                        dispatchShare(jsCallback, shareBean, null);
                    }

                }
            }
        }
    }

    /**
     * Maps the request's name to a ShareItem by exact, case-sensitive match, e.g. "Weixin" with a
     * capital W but "wxtimeline" in lower case, and then builds and sends the share with the
     * optional captured bitmap.
     */
    private void dispatchShare(CompletionHandler<String> jsCallback, JsShareBean shareBean, Bitmap bitmap) {
        final String channelName = shareBean.name;
        ShareItem shareItem = null;

        if (channelName.equals("Weixin")) {
            shareItem = createChannel(ShareItem.ID_WEIXIN, channelName);
        } else if (channelName.equals("wxtimeline")) {
            shareItem = createChannel(ShareItem.ID_WEIXIN_CIRCLE, channelName);
        } else if (channelName.equals("sina")) {
            shareItem = createChannel(ShareItem.ID_SINA, channelName);
        } else if (channelName.equals("qq")) {
            shareItem = createChannel(ShareItem.ID_QQ, channelName);
        } else if (channelName.equals("qqzone")) {
            shareItem = createChannel(ShareItem.ID_QQZONE, channelName);
        } else if (channelName.equals("copy")) {
            shareItem = createChannel(ShareItem.ID_COPY, channelName);
        } else if (channelName.equals("photoShare")) {
            shareItem = createChannel(ShareItem.ID_PHOTO_SHARE, channelName);
        } else {
            sendResponse(jsCallback, "-1", "分享错误", null);
        }

        // 组装item内容
       buildAndShare(shareItem, shareBean, bitmap, jsCallback);
    }


    /**
     * Builds the ShareItem for a channel id, with display text, optional icon, id, SHARE_MEDIA and
     * the incoming name as key. The copy and photo items get a null media because they are not
     * sent to an SDK platform. An id outside these cases returns null.
     */
    private ShareItem createChannel(int channelId, String channelName) {
        ShareItem shareItem = null;
        switch (channelId) {
            case ShareItem.ID_WEIXIN:
                shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_wechat);
                shareItem.setText("微信");
                shareItem.setId(ShareItem.ID_WEIXIN);
                shareItem.setMedia(SHARE_MEDIA.WEIXIN);
                shareItem.setKey(channelName);

                break;
            case ShareItem.ID_WEIXIN_CIRCLE:
                shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_wechat_circle);
                shareItem.setText("朋友圈");
                shareItem.setId(ShareItem.ID_WEIXIN_CIRCLE);
                shareItem.setMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareItem.setKey(channelName);

                break;
            case ShareItem.ID_SINA:
                shareItem = new ShareItem();
                shareItem.setText("新浪微博");
                shareItem.setId(ShareItem.ID_SINA);
                shareItem.setMedia(SHARE_MEDIA.SINA);
                shareItem.setKey(channelName);

                break;
            case ShareItem.ID_QQ:
                shareItem = new ShareItem();
                shareItem.setText("QQ");
                shareItem.setId(ShareItem.ID_QQ);
                shareItem.setMedia(SHARE_MEDIA.QQ);
                shareItem.setKey(channelName);

                break;
            case ShareItem.ID_QQZONE:
                shareItem = new ShareItem();
                shareItem.setText("QQ空间");
                shareItem.setId(ShareItem.ID_QQZONE);
                shareItem.setMedia(SHARE_MEDIA.QZONE);
                shareItem.setKey(channelName);

                break;
            case ShareItem.ID_COPY:
                shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_copy_line);
                shareItem.setText("复制链接");
                shareItem.setId(ShareItem.ID_COPY);
                shareItem.setMedia(null);
                shareItem.setKey(channelName);

                break;

            case ShareItem.ID_PHOTO_SHARE:
                shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_photo);
                shareItem.setText("分享图片");
                shareItem.setId(ShareItem.ID_PHOTO_SHARE);
                shareItem.setMedia(null);
                shareItem.setKey(channelName);

                break;
        }
        return shareItem;
    }

    /**
     * Single listener shared by every SDK share; it answers through the callback field rather than
     * a per-call handler, so the latest bridge call receives the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows a success toast on the current activity, then answers "0" with shareResult
            // true.
            Toast.makeText(ActivityRegistry.getInstance().getCurrentActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            Log.d("plat", "platform" + platform);
            JSONObject shareData = new JSONObject();
            shareData.put("shareResult", true);
            sendResponse(callback, "0", null, shareData);

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Whether the target app is installed decides the message: if it is installed, a
            // generic failure text naming the channel; if not, a not-installed text.
            boolean isInstall = UMShareAPI.get(pageRef.get().getContext()).isInstall(ActivityRegistry.getInstance().getCurrentActivity(), platform);
            String channelText = "";
            if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getText())) {
                channelText = currentChannel.getText();
            } else {
                channelText = platform.name();
            }

            String errorText = "";
            if (isInstall) {
                errorText = "分享到" + channelText + "失败";

            } else {
                // The timeline channel is provided by the same app as ID_WEIXIN, so its
                // not-installed message uses the ID_WEIXIN display text instead of its own.
                if (channelText.equals("朋友圈")) {
                    channelText = "微信";
                }
                errorText = "抱歉，您还没有安装" + channelText;
            }
            ToastUtils.show(errorText);
            JSONObject shareData = new JSONObject();
            shareData.put("shareResult", false);
            sendResponse(callback, "-1", errorText, shareData);
            // The throwable may be null; only its message is logged, after the page has already
            // been answered.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel shows a toast and answers "-1" with shareResult false.
            Toast.makeText(ActivityRegistry.getInstance().getCurrentActivity(), "取消分享", Toast.LENGTH_SHORT).show();
            JSONObject shareData = new JSONObject();
            shareData.put("shareResult", false);
            sendResponse(callback, "-1", " 取消分享", shareData);
        }
    };

    private void buildAndShare(ShareItem shareItem,
                               final JsShareBean shareBean,
                               final Bitmap printScreenBitmap,
                               final CompletionHandler<String> jsCallback) {

        // Set before the null check so onError always refers to the channel of this attempt.
        currentChannel = shareItem;

        final Activity activity = ActivityRegistry.getInstance().getCurrentActivity();
        Bitmap imageDataBitmap = null;
        // Decoded up front, but it is used only in the third branch, when there is no bitmap and
        // no url.
        if (!TextUtils.isEmpty(shareBean.param.imageData)) {
            imageDataBitmap = UriUtils.decodeBitmap(shareBean.param.imageData);
        }

        Bitmap tempBitmap = printScreenBitmap;
        // A capture takes precedence; network URLs are left for UMImage to fetch, and only
        // non-network strings are decoded locally into a bitmap.
        if (printScreenBitmap == null
                && !TextUtils.isEmpty(shareBean.param.imageUrl)
                && !URLUtil.isNetworkUrl(shareBean.param.imageUrl)) {
            tempBitmap = UriUtils.decodeBitmap(shareBean.param.imageUrl);
        }

        final Bitmap shareBitmap = tempBitmap;


        // A null item comes from a name that dispatchShare could not match.
        if (shareItem == null) {
            sendResponse(jsCallback, "-1", "分享的平台字段不正确", null);
            return;
        }


        // The ShareAction is bound to the current foreground activity.
        final ShareAction shareAction = new ShareAction(activity);

        //url
        if ((shareBitmap == null)
                && shareBean.param != null && !TextUtils.isEmpty(shareBean.param.url)) {

            // Web card with title, description, and a thumbnail built from imageUrl.
            UMWeb web = new UMWeb(shareBean.param.url);
            web.setTitle(shareBean.param.title);
            web.setThumb(new UMImage(activity, shareBean.param.imageUrl));
            web.setDescription(shareBean.param.content);
            shareAction.withMedia(web);

            performShare(shareItem, shareAction, activity, jsCallback, shareBean);
        } else if (shareBitmap != null) {
            Bitmap targetBitmap = null;
            // When imageData is present, the main image is decoded from the text after the first
            // comma of the data URI, e.g. "data:image/png;base64,AAAA" gives "AAAA", while
            // shareBitmap still serves as the thumbnail.
            if(TextUtils.isEmpty(shareBean.param.imageData)) {
                targetBitmap = shareBitmap;
            }else{
                    String pureBase64Encoded = shareBean.param.imageData.split(",")[1];
                    byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
                    targetBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            }
            //image
            UMImage imageObject = new UMImage(activity, targetBitmap);
            // QUALITY compression is applied by the SDK to the main image only.
            imageObject.compressStyle = UMImage.CompressStyle.QUALITY;
            imageObject.setThumb(new UMImage(activity, shareBitmap));

            shareAction.withMedia(imageObject);
            performShare(shareItem, shareAction, activity, jsCallback, shareBean);

        } else if (imageDataBitmap != null) {
            //image
            UMImage imageObject = new UMImage(activity, imageDataBitmap);
            imageObject.compressStyle = UMImage.CompressStyle.QUALITY;
            imageObject.setThumb(new UMImage(activity, imageDataBitmap));

            shareAction.withMedia(imageObject);
            performShare(shareItem, shareAction, activity, jsCallback, shareBean);


        } else if (!TextUtils.isEmpty(shareBean.param.imageUrl)) {
            // A remote image is passed as a URL string, so the SDK loads it itself; title and
            // description travel with it.
            UMImage image = new UMImage(activity, shareBean.param.imageUrl);
            image.setTitle(shareBean.param.title);
            image.setThumb(new UMImage(activity, shareBean.param.imageUrl));
            image.setDescription(shareBean.param.content);
            shareAction.withMedia(image);
            performShare(shareItem, shareAction, activity, jsCallback, shareBean);

        } else if (shareBean.param.miniProgramParams != null) {
            final JsShareBean.MiniProgram miniProgramParams = shareBean.param.miniProgramParams;
            final UMMin miniProgramObj = new UMMin(miniProgramParams.webpageUrl);


            // Type 1 switches the SDK Config to the test build and 2 to the preview build; any
            // other value makes no Config call.
            if (miniProgramParams.miniProgramType == 1) {
                //小程序测试版
                Config.setMiniTest();

            } else if (miniProgramParams.miniProgramType == 2) {
                //小程序预览版
                Config.setMiniPreView();
            }

            miniProgramObj.setPath(miniProgramParams.path);//小程序页面路径
            miniProgramObj.setUserName(miniProgramParams.userName);//小程序原始id
            miniProgramObj.setTitle(shareBean.param.title);
            miniProgramObj.setDescription(shareBean.param.content);
            if (!TextUtils.isEmpty(miniProgramParams.imageUrl)) {
                // The thumbnail is loaded asynchronously with ImageLoader, so the media is
                // attached and the share started only inside onResourceReady.
                ImageLoader.getInstance().loadBitmap(activity, miniProgramParams.imageUrl, null, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        miniProgramObj.setThumb(new UMImage(activity, resource));
                        shareAction.withMedia(miniProgramObj);
                        performShare(shareItem, shareAction, activity, jsCallback, shareBean);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


            } else if (!TextUtils.isEmpty(miniProgramParams.base64Image)) {
                // Falls back to a base64 thumbnail decoded in place, and the share is started
                // synchronously.
                Bitmap miniProgramBitmap = UriUtils.decodeBitmap(miniProgramParams.base64Image);
                miniProgramObj.setThumb(new UMImage(activity, miniProgramBitmap));
                shareAction.withMedia(miniProgramObj);
                performShare(shareItem, shareAction, activity, jsCallback, shareBean);


            }
        } else {
            // No url, bitmap, image or mini program could be used.
            sendResponse(jsCallback, "-1", "分享url为空", null);
        }
    }

    /**
     * Sends the prepared action. The five SDK channels set their platform and the shared listener,
     * which answers later. Copy writes param.url to the clipboard and answers "0" with shareResult
     * true straight away.
     */
    private void performShare(ShareItem shareItem,
                              ShareAction shareAction,
                              final Activity activity,
                              final CompletionHandler<String> jsCallback,
                              JsShareBean shareBean) {

        switch (shareItem.getId()) {


            case ShareItem.ID_WEIXIN:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();

                break;

            case ShareItem.ID_WEIXIN_CIRCLE:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();

                break;

            case ShareItem.ID_SINA:
                shareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                break;

            case ShareItem.ID_QQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();

                break;

            case ShareItem.ID_QQZONE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();

                break;

            case ShareItem.ID_COPY:
                //copy
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has a null label; only the url is copied, whatever media was built.
                cmb.setPrimaryClip(ClipData.newPlainText(null, shareBean.param.url));

                JSONObject shareData = new JSONObject();
                shareData.put("shareResult", true);
                sendResponse(jsCallback, "0", null, shareData);
                break;
        }
    }

    /**
     * Resumes a capture share on the main thread. The event object is a file path when it contains
     * "/storage", e.g. "/storage/emulated/0/shot.png": an existing file is decoded and shared with
     * the stored shareBean. Any other string is returned to the page as the error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MainEvent event) {

        switch (event.key) {
            case "key_jsbridge_data_sharejsapi_activityresult":
                if (callback != null) {
                    String filePath = (String) event.object;
                    if (filePath.contains("/storage")) {
                        File f = new File(filePath);
                        if (f.exists()) {
                            FileInputStream fis = null;
                            try {
                                // If opening fails, fis stays null, decodeStream returns null, and
                                // dispatchShare continues without a bitmap.
                                fis = new FileInputStream(filePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            dispatchShare(callback, shareBean, bitmap);

                        } else {
                            // A path that does not exist is itself sent back as the error message.
                            sendResponse(callback, "-1", (String) event.object, null);
                        }
                    } else {
                        sendResponse(callback, "-1", (String) event.object, null);
                    }
                }
                break;
        }
    }
}
