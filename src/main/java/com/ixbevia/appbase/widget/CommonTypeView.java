/*
 * Shows one CommonTypeData item as an icon, a title and an optional subtitle, stacked vertically
 * and centred horizontally. The layout to inflate comes from the styleable layout attribute, and
 * the constructors read it once through initView. If that attribute is absent, initView returns
 * early and all three view fields stay null. setData reads those fields without a null check on
 * the icon or title, so it relies on a layout having been inflated. It loads the icon through
 * ImageLoader, sets the texts, and then applies image padding and margins only when the data
 * carries them.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.bean.CommonTypeData;
import com.ixbevia.appbase.image.glide.ImageLoader;
import com.ixbevia.appbase.utils.ContextUtils;

public class CommonTypeView extends LinearLayout
{
    private ImageView iconView;

    private AppCompatTextView titleView;

    private AppCompatTextView subTitleView;

    public CommonTypeView(Context context)
    {
        this(context,null);
    }

    public CommonTypeView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public CommonTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The -1 default is the sentinel that lets initView detect that no layout attribute was
        // supplied.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTypeView,defStyleAttr,0);
        int layoutId = typeArray.getResourceId(R.styleable.CommonTypeView_layout,-1);
        // The TypedArray is recycled as soon as the one value is read, before any early return, so
        // every path releases it.
        typeArray.recycle();
        if(layoutId == -1)
        {
            return;
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as root with attachToRoot true adds the inflated content as children of
        // this layout.
        LayoutInflater.from(context).inflate(layoutId,this,true);
        // The inflated layout must contain these ids for setData to work; only the subtitle view
        // may be missing.
        iconView = findViewById(R.id.iv_CommonTypeView);

        titleView = findViewById(R.id.tv_CommonTypeView_title);

        subTitleView = findViewById(R.id.tv_CommonTypeView_subTitle);
    }

    public void setData(CommonTypeData typeData)
    {
        ImageLoader.getInstance().loadImage(getContext(), typeData.getIcon(), iconView);
        titleView.setText(typeData.getName());

        // The subtitle is optional, so layouts without tv_CommonTypeView_subTitle still bind.
        if(subTitleView != null)
        {
            // The subtitle is made visible explicitly, so it shows even if the inflated layout
            // declared it hidden.
            ContextUtils.setVisibilities(VISIBLE,subTitleView);
            subTitleView.setText(typeData.getSubTitle());
        }
        applyImageLayout(typeData);
    }


    private void applyImageLayout(CommonTypeData typeData)
    {
        // Without image layout data, the icon keeps the padding and margins from XML.
        if(!typeData.hasImageLayout())
        {
            return;
        }

        int topMargin = typeData.getImageTopMargin();
        int bottomMargin = typeData.getImageBottomMargin();
        int padding = typeData.getImagePadding();
        iconView.setPadding(padding,padding,padding,padding);
        // The cast assumes the icon's parent hands it LinearLayout layout params.
        LayoutParams layoutParams = (LayoutParams)iconView.getLayoutParams();
        // setLayoutParams triggers a new layout, so it runs only when a margin actually changed.
        if(layoutParams.topMargin != topMargin || layoutParams.bottomMargin != bottomMargin)
        {
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            iconView.setLayoutParams(layoutParams);
        }
    }

    public AppCompatTextView getTitleView()
    {
        return titleView;
    }

    public AppCompatTextView getSubTitleView()
    {
        return subTitleView;
    }

    public ImageView getImageView()
    {
        return iconView;
    }
}
