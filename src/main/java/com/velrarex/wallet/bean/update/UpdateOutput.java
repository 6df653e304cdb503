package com.velrarex.wallet.bean.update;

/** The backend's answer to the update check: where the new APK is and the values that vouch for it. */
public class UpdateOutput {
    public DataBean data;

    public static class DataBean {
        /** Hex MD5 of the APK file. */
        public String internal_apk_md5;
        /** Base64 RSA signature over the APK file (see ApkCheck). */
        public String internal_apk_rsa;
        /**
         * Where the APK is fetched from. The two values above describe that file.
         */
        public String internal_update_url;
    }
}
