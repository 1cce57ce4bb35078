/*
 * Route path constants and bundle keys shared between modules. Each path is a group prefix joined
 * to a target name. For example, HOME_ACTIVITY_PATH is "/main" + "/HomeActivity", which gives
 * "/main/HomeActivity". Targets in the same group must share that prefix.
 */
package com.ixbevia.appbase.route;

/**
 * @desc: 统一管理路由路径
 **/
public interface RoutePaths {
    /**
     * UrlRouter checks whether a URL's query begins with this text, then unwraps and re-parses the
     * URL held inside the parentheses that follow it.
     */
    String NATIVE_ROUTER_URL_KEY = "NativeRouterUrl";
    /**
     * UrlRouter stores the full http or https URL under this key when it opens
     * BROWSER_ACTIVITY_PATH.
     */
    String BROWSER_URL_KEY = "browser_url";
    /**
     * For app-scheme URLs, UrlRouter passes the whole raw query string to the target page under
     * this key.
     */
    String URL_ROUTE_QUERY_KEY = "url_route_query";

    /***************************************** Main模块路由中心 *******************************************/
    String MAIN_PATH = "/main";
    /**
     * Main HomeActivity
     */
    String HOME_ACTIVITY_PATH = MAIN_PATH + "/HomeActivity";
    /**
     * Main H5HomeActivity
     */
    String H5_HOME_ACTIVITY_PATH = MAIN_PATH + "/H5HomeActivity";
    /**
     * Splash ActivityPath
     */
    String SPLASH_ACTIVITY_PATH = MAIN_PATH + "/SplashActivity";
    /**
     * Main模块BrowserActivity
     */
    String BROWSER_ACTIVITY_PATH = MAIN_PATH + "/BrowserActivity";

    /***************************************** Login模块路由中心 *******************************************/
    String LOGIN_PATH = "/login";
    /**
     * 邀请阶段
     */
    String INVITE_ACTIVITY_PATH = LOGIN_PATH + "/InviteActivity";

    /**
     * 登录/注册 ActivityPath
     **/
    String LOGIN_ACTIVITY_PATH = LOGIN_PATH + "/LoginActivity";

    /**
     * 动态码登录 ActivityPath
     **/
    String CODE_LOGIN_ACTIVITY_PATH = LOGIN_PATH + "/CodeLoginActivity";

    /**
     * Login模块对外提供的ApplicationService
     **/
    String APPLICATION_SERVICE_PATH = LOGIN_PATH + "/ApplicationService";
    /**
     * #一键登录服务管理
     **/
    String FLASH_LOGIN_MANAGER_PATH = LOGIN_PATH + "/FlashLoginManager";

    /******************************************** Scheme跳转方式 ***************************************/
    String HOME_PATH = "/home";
    String CIRCLE_PATH = "/circle";
    String MINE_PATH = "/mine";
    String MAIN_TAB_KEY = "main_tab";

    String PRIVILEGE = "/privilege";

}
