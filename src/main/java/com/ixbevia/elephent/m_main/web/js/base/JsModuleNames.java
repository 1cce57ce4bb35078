package com.ixbevia.elephent.m_main.web.js.base;

public interface JsModuleNames {
    String ANALYTICS = "analytics"; // 数据分析模块
    String DEVICE = "device"; // 硬件设备模块
    String DATA_STORAGE = "dataStorage"; // 本地数据仓库
    String USER_STATE = "userState"; // 用户状态模块
    String NAVIGATION_BAR = "navigationBar"; // app导航模块
    String JUMP = "jump"; // app的各种跳转模块
    String LOCATE = "locate"; // 定位模块
    String APP = "app"; // app相关功能模块
    String COMMON = "common"; // 通用接口模块
    String PERMISSION = "permission"; // 权限模块
    String PAY = "pay"; // 支付模块
    String SHARE = "share"; // 分享模块

}
