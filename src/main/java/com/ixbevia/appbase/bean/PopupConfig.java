/*
 * Models popup configuration. A PopupConfig wraps one PopupGroups, which keeps a separate list of
 * PopupItem per app area. Each item describes one popup: its id, name, image, jump target, login
 * requirement, rate settings, exposure period, platform and sort order. Every level is
 * Serializable with a fixed serialVersionUID, so stored configs stay readable across compatible
 * field changes. The classes hold data only; choosing and ordering popups happens in callers.
 */
package com.ixbevia.appbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PopupConfig implements Serializable {
    private static final long serialVersionUID = -6182127762881050429L;

    /**
     * Null until set, so callers must check it before reading any group.
     */
    private PopupGroups content;

    public PopupGroups getContent() {
        return content;
    }

    public void setContent(PopupGroups content) {
        this.content = content;
    }

    public static class PopupGroups implements Serializable {

        private static final long serialVersionUID = 9117182960304064774L;

        /**
         * Lists start null rather than empty. Each getter hands back the same ArrayList it holds,
         * so caller edits change this config.
         */
        private ArrayList<PopupItem> personal_center;//个人中心

        private ArrayList<PopupItem> send_group;//发圈

        private ArrayList<PopupItem> make_money;//赚钱

        private ArrayList<PopupItem> member_privilege;//会员特权

        private ArrayList<PopupItem> home_page;//首页

        /**
         * Accessor names are camelCase while the fields keep snake_case. Java serialization and
         * name-based mappers use the field names, so renaming a field changes the stored or mapped
         * key even if the accessors stay the same.
         */
        public ArrayList<PopupItem> getPersonalCenter() {
            return personal_center;
        }

        public void setPersonalCenter(ArrayList<PopupItem> personal_center) {
            this.personal_center = personal_center;
        }

        public ArrayList<PopupItem> getSendGroup() {
            return send_group;
        }

        public void setSendGroup(ArrayList<PopupItem> send_group) {
            this.send_group = send_group;
        }

        public ArrayList<PopupItem> getMakeMoney() {
            return make_money;
        }

        public void setMakeMoney(ArrayList<PopupItem> make_money) {
            this.make_money = make_money;
        }

        public ArrayList<PopupItem> getMemberPrivilege() {
            return member_privilege;
        }

        public void setMemberPrivilege(ArrayList<PopupItem> member_privilege) {
            this.member_privilege = member_privilege;
        }

        public ArrayList<PopupItem> getHomePage() {
            return home_page;
        }

        public void setHomePage(ArrayList<PopupItem> home_page) {
            this.home_page = home_page;
        }

        public static class PopupItem implements Serializable {

            private static final long serialVersionUID = -3654335223130763574L;


            private String popupId;           //弹出层Id

            private String popupName;         //弹出层名称

            private String tabTag;            //tab对应的key

            /**
             * An int rather than a boolean; no value range is enforced here.
             */
            private int needLogin;            //是否需要登陆

            /**
             * Stored next to popupRateUnit exactly as given; this class does not check that the
             * unit fits the number.
             */
            private int popupRate;

            private String popupRateUnit;

            /**
             * Starts at 1 when an item is built through its constructor. Java deserialization
             * skips field initializers for this class and restores the stored value instead.
             */
            private int exposurePeriod = 1;   //曝光周期

            private String popupImg;          //展示图片

            private int jumpType;             //跳转方式

            private String jumpUrl;           //跳转地址

            /**
             * platform and popupSort are plain ints, so they default to 0 when unset.
             */
            private int platform;

            private int popupSort;



            public int getExposurePeriod() {
                return exposurePeriod;
            }

            public void setExposurePeriod(int exposurePeriod) {
                this.exposurePeriod = exposurePeriod;
            }

            public String getPopupId() {
                return popupId;
            }

            public void setPopupId(String popupId) {
                this.popupId = popupId;
            }

            public String getPopupName() {
                return popupName;
            }

            public void setPopupName(String popupName) {
                this.popupName = popupName;
            }

            public String getTabTag() {
                return tabTag;
            }

            public void setTabTag(String tabTag) {
                this.tabTag = tabTag;
            }

            public int getNeedLogin() {
                return needLogin;
            }

            public void setNeedLogin(int needLogin) {
                this.needLogin = needLogin;
            }

            public int getPopupRate() {
                return popupRate;
            }

            public void setPopupRate(int popupRate) {
                this.popupRate = popupRate;
            }

            public String getPopupRateUnit() {
                return popupRateUnit;
            }

            public void setPopupRateUnit(String popupRateUnit) {
                this.popupRateUnit = popupRateUnit;
            }

            public String getPopupImg() {
                return popupImg;
            }

            public void setPopupImg(String popupImg) {
                this.popupImg = popupImg;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String url) {
                this.jumpUrl = url;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public int getPopupSort() {
                return popupSort;
            }

            public void setPopupSort(int popupSort) {
                this.popupSort = popupSort;
            }
        }
    }
}
