/*
 * Collects the app's constants in nested interfaces: storage keys, theme keys with their default
 * colours, and service addresses. Config2 builds each host from a scheme, the prefix returned by
 * AppUtils2.getDomainEnvironmentPrefix() and a fixed domain. ApiUrls then appends paths to those
 * hosts, so every API and web address carries whatever prefix was in effect when Config2 was first
 * initialized.
 */
package com.ixbevia.appbase.bean;

import com.ixbevia.appbase.utils.AppUtils2;

public interface AppConstants {
    String schemeUrlKey = "scheme_url";
    String privacyClickFlagKey = "privacy_click_flag";

    String page900Url = "https://m.portal-three.example/slime/pages/900/index.html";
    String page901Url = "https://m.portal-three.example/slime/pages/901/index.html";

    interface Config2 {
        int designWidth = 750;
        /**
         * Fifteen minutes: 900000 ms / 1000 / 60 = 15.
         */
        long sessionTimeoutMs = 900000L;
        /**
         * Interface fields are implicitly static final, but this initializer calls a method, so it
         * is not a compile-time constant. It runs once, when Config2 is initialized, so changing
         * the stored environment afterwards leaves these hosts unchanged until the process
         * restarts.
         */
        String apiHost = "https://" + AppUtils2.getDomainEnvironmentPrefix() + "api.service-one.example";
        String apiIntHost = "https://" + AppUtils2.getDomainEnvironmentPrefix() + "api.int.service-one.example";
        String webHost = "https://" + AppUtils2.getDomainEnvironmentPrefix() + "m.service-one.example";
        String linksIntHost = "http://" + AppUtils2.getDomainEnvironmentPrefix() + "app-links-service.int.service-two.example";
        String linksHost = "http://" + AppUtils2.getDomainEnvironmentPrefix() + "app-links-service.service-two.example";

    }

    interface StorageKeys {
        String domainEnvironmentKey = "domain_environment";

        String commonDataKey = "common_data";
        String citySearchHistoryKey = "N-selectCitySearchHistory";

        String privateDataKey = "private_data";
        String searchHistoryKey = "searchHistory";
        String localSearchHistoryKey = "local_searchHistory";
        String firstLoginKey = "first_login";
    }

    interface ApiUrls {
        /**
         * Holds the same strings as the outer page900Url and page901Url, but these are separate
         * constants, so editing one copy does not reach the other.
         */
        String page900Url = "https://m.portal-three.example/slime/pages/900/index.html";
        String page901Url = "https://m.portal-three.example/slime/pages/901/index.html";
        String page609Url = "https://m.portal-three.example/slime/pages/609/index.html";
        /**
         * The test and regular variants differ only in the host they are built on: linksIntHost
         * versus linksHost.
         */
        String equipDataTestUrl = Config2.linksIntHost + "/service/mobile/v1_0/saveMobileEquipData";
        String equipDataUrl = Config2.linksHost + "/service/mobile/v1_0/saveMobileEquipData";
        String tbkCheckUrl = Config2.apiHost + "/app/goods/tbk/v1/check";
        String tbkCreatePwdUrl = Config2.apiHost + "/app/goods/tbk/v1/create_pwd";
        String jdfPromotionLinkUrl = Config2.apiHost + "/app/goods/jdf/v1/promotion/link";
        String ddkPromotionLinkUrl = Config2.apiHost + "/app/goods/ddk/v1/promotion/link";
        String wphPromotionLinkUrl = Config2.apiHost + "/app/goods/wph/v1/promotion/link";

        String messageUrl = Config2.webHost + "/person/message.html?logined=1";
        String checkinUrl = Config2.webHost + "/person/checkin.html";
        String popupListUrl = Config2.apiHost + "/app/operation/v1/popupList";
        /**
         * The option value is percent-encoded (%3D for =) so it stays one query parameter; oilUrl
         * below also encodes & as %26 to carry two options inside it.
         */
        String citySelectUrl = Config2.webHost + "/address/citySelect.html?__webview_options__=isImmersive%3D1";
        String blankPageUrl = Config2.webHost + "/blankPage.html";

        String flashLoginUrl = Config2.apiHost + "/users/flashLogin";
        String loginUrl = Config2.apiHost + "/users/login";

        String geetestRegisterUrl = Config2.apiHost + "/geetest/register";
        String geetestValidateUrl = Config2.apiHost + "/geetest/validateSlide";
        String sendSmsUrl = Config2.apiHost + "/sms/send";
        String verifySmsUrl = Config2.apiHost + "/sms/verify";


        String oilUrl = Config2.webHost + "/oil/index.html?__webview_options__=noGoBack%3d1%26isImmersive%3d1";
    }

    interface ThemeKeys {

        String bgColorKey = "bgColor";
        String searchBtnTextColorKey = "searchBtnTextColor";
        String searchBtnBgColorKey = "searchBtnBgColor";
        String tabIndicatorColorKey = "tabIndicatorColor";
        String tabSelectTextColorKey = "tabSelectTextColor";
        String tabNormalTextColorKey = "tabNormalTextColor";

        /**
         * These are the same literals as the initial field values in ThemeColor; changing one here
         * does not change those.
         */
        String defaultBgColor = "#312921";
        String defaultSearchBtnTextColor = "#F8E3C0";
        String defaultSearchBtnBgColor = "#312921";
        String defaultTabIndicatorColor = "#F8E3C0";
        String defaultTabSelectTextColor = "#333333";
        String defaultTabNormalTextColor = "#CCFFFFFF";

        String sendSmsCaptchaPath = "/common/send-sms-captcha";
    }
}
