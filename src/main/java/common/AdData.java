/*
 * Carries one custom ad. Its fields are filled through setters and read through getters whose
 * names do not always match them: getTitle and getName both read appName, getHeadline reads the
 * short description, and getDescription reads appAdFormat. The tests' ad helper sets only the
 * name, link, text, rating and download fields, so the icon and banner URLs stay null there.
 */
package common;

/**
 * One custom ad of the config's Advertise_List.
 */
public class AdData {
    private int adId;
    private String appName;
    private String appPackageName;
    private String appLogo;
    private String appBanner;
    private String appShortDescription;
    private String appRating;
    private String appDownload;
    private String appAdFormat;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }

    public void setAppShortDescription(String appShortDescription) {
        this.appShortDescription = appShortDescription;
    }

    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public void setAppAdFormat(String appAdFormat) {
        this.appAdFormat = appAdFormat;
    }

    /**
     * Returns the same field as getName, so a title and a name can never differ.
     */
    public String getTitle() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    /** A package id or an http link. */
    public String getLink() {
        return appPackageName;
    }

    public String getIconUrl() {
        return appLogo;
    }

    public String getBannerUrl() {
        return appBanner;
    }

    public String getHeadline() {
        return appShortDescription;
    }

    /**
     * Reads appAdFormat rather than appShortDescription; the short description is read through
     * getHeadline.
     */
    public String getDescription() {
        return appAdFormat;
    }

    public String getRating() {
        return appRating;
    }

    public String getDownloads() {
        return appDownload;
    }
}
