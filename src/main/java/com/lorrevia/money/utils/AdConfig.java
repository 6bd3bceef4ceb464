package com.lorrevia.money.utils;

/**
 * Values the screens share while the app runs: ad unit ids and links from the splash screen's menu
 * reply, and the last reply of each server call. They live only as long as the process.
 */
public class AdConfig {

    public static String facebookUrl;
    public static String youtubeUrl;

    /**
     * Google ad unit ids. Empty until the menu reply fills them, so an ad without an id does not
     * load.
     */
    public static class AdIds {
        public static String bannerAdUnitId = "";
        public static String interstitialAdUnitId = "";
        public static String rewardedVideoId = "";
    }

    /**
     * Facebook placement ids.
     */
    public static class FacebookAdIds {
        public static String banner = "";
        public static String interstitial = "";
        public static String nativeAd = "";
    }

    public static class ImpressionStats {
        public static String message;
        public static String totalImpression;
        public static String successImpression;
        public static String failImpression;
        public static String totalInstall;
        public static String successInstall;
        public static String failInstall;
        public static String totalVideo;
        public static String successVideo;
        public static String failVideo;
        public static String totalClick;
        public static String successClick;
        public static String failClick;
    }

    public static class TransferData {
        public static String message;
        public static String balance;
    }

    public static class WalletInfo {
        public static String message;
        public static String totalCredit;
        public static String myCredit;
        public static String welcomeCoin;
        public static String friendCredit;
        public static String installCredit;
        public static String referralCredit;
        public static String pendingWithdrawal;
        public static String totalWithdrawal;
    }

    public static class UserSession {
        public static String message;
    }

    public static class FaqResult {
        public static String message;
    }

    public static class BalanceRequestData {
        public static String message;
        public static String name;
        public static String point;
        public static String rate;
        public static String currency;
        public static String charge;
        public static String chargeType;
        public static String minimumPointSelf;
        public static String maximumPointSelf;
        public static String minimumPointReferral;
        public static String maximumPointReferral;
        public static String minimumPoint;
        public static String maximumPoint;
        public static String selfCoin;
        public static String referralCoin;
        public static String paytmNumber;
        public static String paytmMessage;
        public static String mobileStatus;
        public static String barcodeStatus;
        public static String isGmail;
        public static String isWhatsApp;
        public static String isBarcode;
        public static String isSelfReferral;
    }
}
