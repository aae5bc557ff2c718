/*
 * Maps the old upgrade plan reply: errcode and description report the outcome, result gives the
 * update's text and type, and upgradeFile tells where to fetch the APK and which hashes and
 * package name it carries.
 */
package com.ralsadex.usercenter.update;

/** The old upgrade plan (getUpgradePlanOverseas): the update's text and type, and its APK file. */
public class UpdateBean {
    private String errcode;
    private String description;
    /**
     * Null when the reply carries no result.
     */
    private Result result;

    public String getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String description;
        /** Ends in "force" for an update the user cannot put off. */
        private String updateType;
        /**
         * Null when the result names no file.
         */
        private UpgradeFile upgradeFile;

        public String getDescription() {
            return description;
        }

        public String getUpdateType() {
            return updateType;
        }

        public UpgradeFile getUpgradeFile() {
            return upgradeFile;
        }
    }

    public static class UpgradeFile {
        /**
         * Version name as text; this shape has no numeric version code, unlike UpgradePlanBean.
         */
        private String versionName;
        /** MD5 of the signing certificate the new APK must have. */
        private String certificateMd5;
        private String packageName;
        /** Size in bytes, as text. */
        private String size;
        /**
         * Address of the APK; md5 and size describe the file found there.
         */
        private String url;
        /** MD5 of the APK file. */
        private String md5;

        public String getVersionName() {
            return versionName;
        }

        public String getcertificateMd5() {
            return certificateMd5;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
