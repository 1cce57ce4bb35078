/*
 * Holds session data whose public field names become the top-level keys merged into common data,
 * which are read back by parsing that map.
 */
package com.ixbevia.appbase.utils.d;

import java.io.Serializable;

public class UserSession implements Serializable {
    private static final long serialVersionUID = -8752476561577783601L;
    public String token;
    public String memberId;
    public String phoneToken;
    /**
     * getUserId reads id from here; a null profile makes it return "".
     */
    public UserProfile users;

    public static class UserProfile implements Serializable {
        public String id;
        public String nickname;
        public String phone;
        public int level;
        public String avatar;
        public String realName;
        public String email;
        public String gender;
        public String password;
        public String packageName;
        public int role;
        public int status;
    }
}
