/*
 * Holds the pre-signing fields as public strings; Serializable lets it be passed whole in an
 * Intent or Bundle.
 */
package com.ixbevia.lib_thirdpay.pay.bean;

import java.io.Serializable;

public class WXPreSignUpInfo implements Serializable {

    public String pre_entrustweb_id;
    public String appid;
    public String nonce_str;
    public String mch_id;
    public String contract_code;
}
