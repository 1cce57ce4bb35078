/*
 * A search title bar built from one of two layouts, chosen by the canInput attribute: one has an
 * editable search field, the other a static hint. readAttributes must run before initView, because
 * the flag it sets picks the layout to inflate. Views missing from the chosen layout stay null, so
 * setup and most setters check for null first. Clicks and the keyboard search action are passed,
 * through onClick or the editor listener, to an optional OnTitleBarClickListener.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout mRlSearchRoot;
    private EditText mEtSearch;
    private LinearLayout mLlMessage;
    private TextView mTvMessageNumber;
    private ImageView mIvSearchBack;
    private TextView mTvSearchBtn;
    private TextView mTvSearchHint;
    private ImageView mIvMessage;
    private ImageView mIvSearchClear;
    private OnTitleBarClickListener mClickListener;
    /**
     * Read from the TitleBar_canInput attribute and false by default. It decides which layout is
     * inflated and which view setSearchHint writes to.
     */
    private boolean mCanInput;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attrs, as when built in code, the flag stays false and the no-input layout is
        // used.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mCanInput = typedArray.getBoolean(R.styleable.TitleBar_canInput, false);
        typedArray.recycle();
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(mCanInput ? R.layout.appbase_view_title_bar_can_input : R.layout.appbase_view_title_bar_no_input, this, true);
        mRlSearchRoot = findViewById(R.id.rl_search_root);
        mLlMessage = findViewById(R.id.ll_message);
        mIvMessage = findViewById(R.id.iv_message);
        mTvSearchHint = findViewById(R.id.tv_search_hint);
        mTvMessageNumber = findViewById(R.id.tv_message_number);
        mIvSearchBack = findViewById(R.id.iv_search_back);
        mTvSearchBtn = findViewById(R.id.tv_search_btn);
        mEtSearch = findViewById(R.id.et_search);
        mIvSearchClear = findViewById(R.id.iv_search_clear);

        // findViewById returns null for ids the inflated layout lacks, so listeners are attached
        // only to views that exist.
        if (mRlSearchRoot != null) {
            mRlSearchRoot.setOnClickListener(this);
        }
        if (mLlMessage != null) {
            mLlMessage.setOnClickListener(this);
        }
        if (mIvSearchBack != null) {
            mIvSearchBack.setOnClickListener(this);
        }
        if (mTvSearchBtn != null) {
            mTvSearchBtn.setOnClickListener(this);
        }
        if (mIvSearchClear != null) {
            mIvSearchClear.setOnClickListener(this);
        }
        if (mEtSearch != null) {
            // The keyboard shows a search action. Pressing it passes the current text to onSearch
            // and consumes the event even when no listener is set.
            mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (mClickListener != null) {
                            mClickListener.onSearch(mEtSearch.getText().toString());
                        }

                        return true;
                    }
                    // Other editor actions are returned unhandled so they get default processing.
                    return false;
                }
            });
            mEtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown only while the field holds text.
                    if (TextUtils.isEmpty(s.toString())) {
                        mIvSearchClear.setVisibility(GONE);
                    } else {
                        mIvSearchClear.setVisibility(VISIBLE);
                    }

                }
            });
        }

    }

    /**
     * Adds a watcher alongside the internal one that toggles the clear button. It does nothing
     * when the layout has no search field.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mEtSearch != null) {
            mEtSearch.addTextChangedListener(textWatcher);
        }
    }

    public void setMessageNumber(String number) {
        if (mTvMessageNumber != null) {
            mTvMessageNumber.setText(number);
            // Setting a number also reveals the badge; hideMessageNumber hides it again.
            mTvMessageNumber.setVisibility(VISIBLE);
        }
    }

    public void hideMessageNumber() {
        if (mTvMessageNumber != null) {
            mTvMessageNumber.setVisibility(GONE);
        }
    }

    public void setIvMessage(int resId) {
        // A resId of -1 leaves the current image unchanged.
        if (mIvMessage != null && resId != -1) {
            mIvMessage.setImageResource(resId);
        }
    }

    public void setSearchBg(int resId) {
        // A resId of -1 leaves the current background unchanged.
        if (mRlSearchRoot != null && resId != -1) {
            mRlSearchRoot.setBackgroundResource(resId);
        }
    }

    public void setSearchHint(String hint) {
        // With canInput the hint goes to the EditText; otherwise it goes to the static hint
        // TextView.
        if (mCanInput) {
            mEtSearch.setHint(hint);
        } else {
            mTvSearchHint.setText(hint);
        }
    }

    public EditText getEditText(){
        // Returns null when the layout has no search field.
        return mEtSearch;
    }

    public void setSearchBtnTextColor(String color) {
        mTvSearchBtn.setTextColor(ContextUtils.parseColor(color));
    }

    public void setSearchBtnBackground(String color) {

        // Each call replaces the button background with a new rounded rectangle, with corner
        // radius ContextUtils.toPixels(26), filled with the parsed color.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(ContextUtils.toPixels(26.0F));
        gd.setColor(ContextUtils.parseColor(color));
        mTvSearchBtn.setBackground(gd);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_search_root) {
            mClickListener.onSearchRootClick();
        } else if (id == R.id.ll_message) {
            mClickListener.onMessageClick();
        } else if (id == R.id.iv_search_back) {
            mClickListener.onSearchBack();
        } else if (id == R.id.tv_search_btn) {
            // Sends an empty string when the layout has no search field.
            mClickListener.onSearch(mEtSearch == null ? "" : mEtSearch.getText().toString());
        } else if (id == R.id.iv_search_clear) {
            mClickListener.onSearchClear();
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Each callback does nothing by default, so a listener overrides only the events it needs.
     */
    public interface OnTitleBarClickListener {
        default void onSearchRootClick() {

        }

        default void onMessageClick() {

        }

        default void onSearchBack() {

        }

        default void onSearch(String search) {

        }

        default void onSearchClear() {

        }


    }
}
