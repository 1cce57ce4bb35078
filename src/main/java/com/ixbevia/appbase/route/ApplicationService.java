package com.ixbevia.appbase.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @desc: 提供给其他module调用的Application服务
 **/
public interface ApplicationService extends IProvider {
}
