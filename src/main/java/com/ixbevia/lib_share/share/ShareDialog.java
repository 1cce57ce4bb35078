/*
 * Shows a bottom-anchored sheet of share targets as a grid and reports what the user picked. The
 * constructor turns the requested keys into ShareItem rows. onCreate sets the title, picks a
 * column count, sizes the window from the row count and binds SharePluginAdapter. An item tap
 * forwards the item to the ShareListener and then dismisses with notifyOnDismiss false; the cancel
 * button or any other dismissal reports true through onShareDismiss.
 */
package com.ixbevia.lib_share.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.lib_share.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends ShareDialogBase {

    private Activity mActivity;
    private ShareListener listener;
    private SharePluginAdapter adapter;
    /**
     * Passed to onShareDismiss as isCanceled; it stays true unless an item click cleared it before
     * dismiss.
     */
    private boolean notifyOnDismiss = true;
    private String title;

    private List<ShareItem> shareItems;

    RecyclerView mRecyclerView;
    Button cancelButton;
    TextView mTvTitle;

    public ShareDialog(Activity activity, List<String> items) {
        super(activity, true);
        mActivity = activity;
        buildShareItems(items);
    }


    /**
     * Keys are matched case-sensitively with equals. Keys other than the four handled here, such
     * as sina or qq, add no item. List order is kept, so a duplicate key produces a duplicate
     * item.
     */
    private void buildShareItems(List<String> keys) {
        shareItems = new ArrayList<>();

        for (String key : keys) {
            if (key.equals(ShareItem.KEY_WEIXIN)) {
                ShareItem shareItem = new ShareItem();
                shareItem.setText("微信");
                shareItem.setKey(key);
                shareItem.setIconRes(R.drawable.share_wechat);
                shareItem.setMedia(SHARE_MEDIA.WEIXIN);
                shareItem.setId(ShareItem.ID_WEIXIN);
                shareItems.add(shareItem);
            } else if (key.equals(ShareItem.KEY_WXTIMELINE)) {
                ShareItem shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_wechat_circle);
                shareItem.setText("朋友圈");
                shareItem.setId(ShareItem.ID_WEIXIN_CIRCLE);
                shareItem.setMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareItem.setKey(key);
                shareItems.add(shareItem);
            } else if (key.equals(ShareItem.KEY_COPY)) {
                ShareItem shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_copy_line);
                shareItem.setText("复制链接");
                shareItem.setId(ShareItem.ID_COPY);
                // Copy and photo share carry no SHARE_MEDIA, so a listener tells them apart by id
                // or key.
                shareItem.setMedia(null);
                shareItem.setKey(key);
                shareItems.add(shareItem);
            } else if (key.equals(ShareItem.KEY_PHOTO_SHARE)) {
                ShareItem shareItem = new ShareItem();
                shareItem.setIconRes(R.drawable.share_photo);
                shareItem.setText("分享图片");
                shareItem.setId(ShareItem.ID_PHOTO_SHARE);
                shareItem.setMedia(null);
                shareItem.setKey(key);
                shareItems.add(shareItem);
            }
        }
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        return View.inflate(getContext(), R.layout.share_dialog_share_plugin, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTvTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.share_rv);
        cancelButton = findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // True only when the new title and the layout's current title text differ in emptiness,
        // for example an empty title against a layout that already shows text.
        boolean titleChange = (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mTvTitle.getText())) || (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mTvTitle.getText()));
        mTvTitle.setText(title);

        if (titleChange) {
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                if (getWindow() != null) {
                    getWindow().getAttributes().height -= DensityUtils.dp2px(getContext(), 65.0F);
                }
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                if (getWindow() != null) {
                    getWindow().getAttributes().height += DensityUtils.dp2px(getContext(), 65.0F);
                }
            }
        }

        // Up to two items use one column each; counts divisible by 4 but not by 3 use four
        // columns; all others use three. For example, 4 items give 4 columns in 1 row, 5 give 3
        // columns in 2 rows, and 12 give 3 columns in 4 rows.
        int itemSize = shareItems.size();
        int spanCount = 3;
        if (itemSize < 3) {
            spanCount = itemSize;
        } else if (itemSize % 4 == 0 && itemSize % 3 != 0) {
            spanCount = 4;
        }

        // Dividing by a Double keeps the fraction, so ceil rounds a partial last row up, e.g. 5 /
        // 3.0 = 1.67 becomes 2.
        int row = (int) Math.ceil(itemSize / Double.valueOf(spanCount));
        // Runs after the title visibility is set, because updateWindowSize adds the title height
        // only when the title is visible.
        updateWindowSize(row);
        adapter = new SharePluginAdapter(shareItems, mActivity);
        adapter.setItemClickListener(new SharePluginAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ShareItem item) {
                if (listener != null) {
                    listener.onShareItemClick(ShareDialog.this, position, item);
                }
                // Cleared after the listener call so that the dismiss which follows reports a
                // chosen item rather than a cancel.
                notifyOnDismiss = false;
                ShareDialog.this.dismiss();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 更新Dialog大小
     *
     * @param row item 占用的完整行数
     */
    public void updateWindowSize(int row) {
        // Width is the full display width. Height in dp is 50, plus 124 per row, plus 65 when the
        // title shows; it is then converted with DensityUtils.dp2px and capped at half the display
        // height. With 2 rows and a title that is 50 + 248 + 65 = 363 dp before conversion.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Point point = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(point);
            lp.width = point.x;
            int height = 50 + row * 124;
            if (mTvTitle.getVisibility() != View.GONE) {
                height += 65;
            }
            height = DensityUtils.dp2px(getContext(), height);
            lp.height = height > point.y / 2 ? point.y / 2 : height;
            window.setAttributes(lp);
        }

    }



    /**
     * Must be set before the dialog is first shown, since onCreate reads the title only once;
     * returns this for chaining.
     */
    public ShareDialog setTitleText(String title) {
        this.title = title;
        return this;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onShareDismiss(notifyOnDismiss);
        }
    }

    public interface ShareListener {
        void onShareItemClick(Dialog dialog, int position, ShareItem item);

        void onShareDismiss(boolean isCanceled);
    }


    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }


}
