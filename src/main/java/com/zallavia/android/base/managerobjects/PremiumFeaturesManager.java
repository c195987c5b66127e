/*
 * Decides which premium features the user may use and stores the purchase state behind those
 * answers, all as boolean preferences through Config. A user counts as free unless tagged "iap" or
 * "iap-x1". Free users pass every feature check, while tagged users need the stored per-feature
 * flag. setPremiumAccount writes the premium, per-feature and paid flags from a purchase account,
 * and the isXAllowed methods read the same keys back. When debugging is enabled, DebugHelper
 * switches can force the tag, premium and paid checks to true.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;

import com.zallavia.android.base.IapUtil.PremiumAccount;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.User;

import java.util.List;

public class PremiumFeaturesManager {

    /**
     * Free means tagged with neither IAP tag, whether real or forced by debug. For example, a user
     * tagged only "iap" is not free.
     */
    public static boolean isFree(Context ctx) {
        boolean isUserTaggedWithIap = isUserTaggedWithIap(ctx);
        boolean isUserTaggedWithIapX = isUserTaggedWithIapX(ctx);
        return !isUserTaggedWithIap && !isUserTaggedWithIapX;
    }
    public static boolean isPremiumBannerShowAllowed(Context ctx){
        // Without co-branding, the purchase check is skipped and counts as allowed.
        boolean coBrandingAllowed = Config.isCoBranding(ctx)? ProjectCoBrandingManager.getInstance().isPurchaseAllowed(ctx) : true;
        boolean isFree = isFree(ctx);
        boolean isPaidPremium = isPaidPremium(ctx);
        // The banner shows only to tagged users who are not yet paid premium and whose co-brand
        // permits purchases.
        return !isFree && !isPaidPremium && coBrandingAllowed;
    }

    public static boolean isPremium(Context ctx){
        boolean isPremiumUser = Config.loadBooleanPref("PREF_KEY_MED_COIN_PREMIUM", ctx);
        boolean isDebugPremium = isDebugPremiumEnabled();
        return isPremiumUser || isDebugPremium;
    }

    public static boolean isPaidPremium(Context ctx){
        // Needs both the stored premium flag and the stored paid flag, but the debug paid switch
        // alone is enough.
        return (isPremium(ctx) && isPaid(ctx)) || isDebugPaidPremiumEnabled();
    }
    public static boolean isDebugPremiumEnabled(){
        return DebugHelper.isEnabled() && DebugHelper.isPremium();
    }
    public static boolean isDebugPaidPremiumEnabled(){
        return DebugHelper.isEnabled() && DebugHelper.isPaidPremium();
    }
    public static boolean isDebugIapEnabled(){
        return DebugHelper.isEnabled() && DebugHelper.isIap();
    }
    public static boolean isDebugIapXEnabled(){
        return DebugHelper.isEnabled() && DebugHelper.isIapX();
    }

    public static boolean isUserTaggedWithIap(Context ctx){
        return Config.isUserTaggedWith("iap", ctx) || isDebugIapEnabled();
    }
    public static boolean isUserTaggedWithIapX(Context ctx){
        return Config.isUserTaggedWith("iap-x1", ctx) || isDebugIapXEnabled();
    }

    /**
     * Applies the premium state, paid state and features of the given account.
     */
    public static void setPremiumAccount(Context ctx, final PremiumAccount premiumAccount){
        // premium
        setPremium(ctx, premiumAccount.isPremium(),  premiumAccount.getFeatures());
        // paid
        setPaid(ctx, premiumAccount.isPaid());
        // users tagged with IAP-X are always premium
        if (isUserTaggedWithIapX(ctx)){
            // Re-applied through the same feature-list rules, so with a list other than a lone "*"
            // only the listed features are enabled.
            setPremium(ctx,true, premiumAccount.getFeatures());
        }
    }

    public static void setPremium(Context ctx, boolean isPremium){
        // Also sets every feature flag to the same value, overwriting feature state left by an
        // earlier list.
        Config.saveBooleanPref("PREF_KEY_MED_COIN_PREMIUM", isPremium, ctx);
        setAllFeatures(ctx, isPremium);
    }
    
    private static void setAllFeatures(Context ctx, boolean enable){
	    setDependentsAllowed(ctx, enable);
	    setMedFriendsAllowed(ctx, enable);
	    setThemesAllowed(ctx, enable);
	    setMedTonesAllowed(ctx, enable);
	    setMeasurementsAllowed(ctx, enable);
	    setPillboxTypesAllowed(ctx, enable);
    }

    public static void setPremium(Context ctx, boolean isPremium, List<String> storeKitFeatures){
        // A null list clears premium and every feature, and so does a non-premium account. A list
        // of exactly "*" enables everything. Any other list saves the premium flag, clears all
        // features and enables only the known codes listed. For example, ["thms","msur"] turns on
        // themes and measurements only, while ["*","thms"] turns on only themes, because "*" acts
        // as a wildcard only when it is alone. An empty list with premium true leaves premium set
        // and no features.
        if (storeKitFeatures != null) {
            // a single "*" grants all features
            if (!isPremium || (storeKitFeatures.size() == 1 && storeKitFeatures.get(0).equals("*"))) {
                setPremium(ctx,isPremium);
            } else {
                Config.saveBooleanPref("PREF_KEY_MED_COIN_PREMIUM", isPremium, ctx);
                setAllFeatures(ctx, false);
                for (String feature : storeKitFeatures) {
                    enableFeature(ctx, feature);
                }
            }
        }
        else{
            setPremium(ctx, false);
        }
    }
    private static void setPaid(Context ctx, boolean isPaid){
        Config.saveBooleanPref("PREF_KEY_MED_COIN_PAID", isPaid, ctx);
    }

    private static boolean isPaid(Context ctx){
        // Read here only through isPaidPremium.
        return Config.loadBooleanPref("PREF_KEY_MED_COIN_PAID", ctx);
    }

    private static void enableFeature(Context ctx, String apiName){
        // Maps the four-letter codes from a purchase feature list to feature flags. Unknown codes
        // change nothing.
        switch (apiName) {
		    case "dpts":
			    setDependentsAllowed(ctx, true);
			    break;
		    case "mdfr":
			    setMedFriendsAllowed(ctx, true);
			    break;
		    case "thms":
			    setThemesAllowed(ctx, true);
			    break;
		    case "mdtn":
			    setMedTonesAllowed(ctx, true);
			    break;
		    case "msur":
			    setMeasurementsAllowed(ctx, true);
			    break;
		    case "plbx":
			    setPillboxTypesAllowed(ctx, true);
			    break;
		    default:
			    break;
        }

    }

    public static void setMonthlySubs(Context ctx, boolean isSubs){
        Config.saveBooleanPref("PREF_KEY_MED_COIN_MONTHLY_SUBS", isSubs, ctx);
    }

    public static void setAnnuallySubs(Context ctx, boolean isSubs){
        Config.saveBooleanPref("PREF_KEY_MED_COIN_ANNUALLY_SUBS", isSubs, ctx);
    }


    public static boolean isFeatureAllowed(Context ctx, String featureName){
        // Checked in order: free users are allowed everything, then either debug premium switch
        // allows it, and only then the stored flag named by featureName is read.
        return isFree(ctx) || isDebugPremiumEnabled() || isDebugPaidPremiumEnabled() || Config.loadBooleanPref(featureName, ctx );
    }

    public static boolean isDependentsAllowed(Context ctx){
        boolean isFeatureAllowed = isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_DEPENDANTS");
        // Queried from the database on each call. An empty list of extra internal users allows the
        // feature even without the flag, while a null list leaves the decision to the flag.
        List<User> nonDefaultInternalUsers = MyApplication.sInstance.getAppComponent().getUserDao().getNonDefaultInternalUsers();
        return isFeatureAllowed || (nonDefaultInternalUsers != null && nonDefaultInternalUsers.size() == 0);
    }
    
    public static boolean isMedFriendsAllowed(Context ctx){
        boolean isFeatureAllowed = isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_MED_FRIENDS");
        // Same rule as for dependents: with no med friends stored, the feature is allowed.
        List<User> medFriends = MyApplication.sInstance.getAppComponent().getUserDao().getMedFriendsUsers();
        return isFeatureAllowed || (medFriends != null && medFriends.size() == 0);
    }
    
    public static boolean isThemesAllowed(Context ctx){
        return isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_THEMES");
    }
    
    public static boolean isMedTonesAllowed(Context ctx){
        return isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_MED_TONES");
    }
    
    public static boolean isMeasurementsAllowed(Context ctx, int measurementsCount){
        boolean isFeatureAllowed = isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_MEASUREMENTS");
        return isFeatureAllowed || measurementsCount < 3 || measurementsCount > 3;
    }
    
    public static boolean isPillboxTypesAllowed(Context ctx){
        return isFeatureAllowed(ctx, "PREF_KEY_MED_COIN_FEATURE_PILLBOX_TYPES");
    }

    
    
    /**
     * Each setter writes the same key that its matching isXAllowed check reads, so the key strings
     * in both places must stay identical.
     */
    public static void setDependentsAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_DEPENDANTS", premium, ctx);
    }

    public static void setMedFriendsAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_MED_FRIENDS", premium, ctx);
    }

    public static void setThemesAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_THEMES", premium, ctx);
    }

    public static void setMedTonesAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_MED_TONES", premium, ctx);
    }

    public static void setMeasurementsAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_MEASUREMENTS", premium, ctx);
    }

    public static void setPillboxTypesAllowed(Context ctx, boolean premium) {
        Config.saveBooleanPref("PREF_KEY_MED_COIN_FEATURE_PILLBOX_TYPES", premium, ctx);
    }
}
