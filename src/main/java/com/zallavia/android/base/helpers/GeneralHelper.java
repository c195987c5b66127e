/*
 * Collects static helpers used across the app: opening share, email, SMS, dialer, map and feedback
 * screens, reading a schedule group's hours and dosages, loading med friend users from the
 * database, and checking the user's country or language. For hours, convertStringToHours calls
 * getHoursAndQuantityArrays, which pairs each comma-separated hour with a dosage and gives every
 * hour "1.00" when the counts differ. For med friends, loadMedFriendsFromGroup calls
 * loadAllMedFriendsFromDb, which filters users from the shared userDao and fills empty names
 * through setDefaultNameIfEmpty. The intent helpers add FLAG_ACTIVITY_NEW_TASK, and several of
 * them catch launch failures instead of throwing.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.managerobjects.FullSyncManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GeneralHelper {

	private static final String tag = "GeneralHelper";

    /**
     * Fetched from the app component when the class loads, so MyApplication.sInstance and its
     * component must exist before GeneralHelper is first used.
     */
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
	
	/**
	 * Opens a chooser for an email to the support address from resources. With addVersion the
	 * subject becomes subject plus " (Android Version <versionName>)". Any failure, such as a
	 * missing package record or no email app, is caught and shown as a short toast instead of
	 * being thrown.
	 */
	public static void sendFeedback(Context ctx, String subject, boolean addVersion) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// The rfc822 message type limits the chooser to apps that handle email messages.
			sendIntent.setType("message/rfc822");
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { ctx.getString(R.string.email_support)});
			
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			String version = pInfo.versionName;
			
			if (addVersion) {
				String subjectVersion = subject + " (Android Version " + version + ")";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectVersion);
			}
			else {
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			
			ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.title_select_email_application)));
        }
		catch (Exception e) {
        	Mlog.e("doSendFeedback", "Error sending email");
			Toast.makeText(ctx, "Error opening email application", Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 ***********************
	 *     Re Activity
	 ***********************
	 */
	
	public static void openSimpleShareAppIntent(Context ctx) {
		// Builds the share text from format strings filled with the app name and a download link.
		// It passes a null request code, so the chooser is started with plain startActivity.
		openShareZallaViaPickerIntent(ctx.getString(R.string.msg_share_settings, ctx.getString(R.string.app_inapp_name), ctx.getString(R.string.download_link_settings_share)), ctx.getString(R.string.menu_action_share),
				ctx.getString(R.string.appname_download_link, ctx.getString(R.string.app_inapp_name)), null, ctx);
	}

	/**
	 * Shares plain text through a chooser titled shooserTitle, and attaches the subject only when
	 * it is non-empty.
	 */
	public static void openShareZallaViaPickerIntent(String text, String shooserTitle, String subject, Integer requestCode, Context ctx) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (!TextUtils.isEmpty(subject)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}

		try {
			// A request code means the caller wants a result, so ctx must be an Activity. If it is
			// not, the cast throws inside the try and nothing opens. Every launch failure is
			// swallowed and the method returns silently.
			if (requestCode != null) {
				Activity activity = (Activity) ctx;
				activity.startActivityForResult(Intent.createChooser(intent, shooserTitle),
						requestCode);
			}
			else {
				ctx.startActivity(Intent.createChooser(intent, shooserTitle));
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Shares text through a chooser of apps that accept text/html. Unlike the plain-text share,
	 * the subject is always attached, even when it is empty or null.
	 */
	public static void openShareEmailPickerIntent(String text, String shooserTitle, String subject, Context ctx) {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		emailIntent.setType("text/html");

		Intent chooser = Intent.createChooser(emailIntent, shooserTitle);
		// The new-task flag goes on the chooser because the chooser is the intent that gets
		// started. Launch failures below are swallowed.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			ctx.startActivity(chooser);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns one dosage string per hour by splitting the dosage value on commas. Java's split
	 * drops trailing empty parts, so "1.0,1.0," gives two entries and matches two hours. If the
	 * counts differ or the dosage is empty, every hour gets "1.00": three hours with dosage "2,1"
	 * return ["1.00","1.00","1.00"]. group and hours are dereferenced, so neither may be null.
	 */
	public static String[] getHoursAndQuantityArrays(ScheduleGroup group, String[] hours, boolean showErrorToUser, Context mContext) {
		String[] quantityArray = null;
		boolean arrayMismatch = false;

		if (!TextUtils.isEmpty(group.getDosageValue())) {
			quantityArray = group.getDosageValue().split(",");

			if (hours.length != quantityArray.length) {
				Mlog.w("getHoursAndQuantityArrays",
						"hours and qunatity string arrays don't match!");


				Exception exception = new Exception(
						"Hours and Quant arrays mismatch. quant="+Arrays.toString(quantityArray)+", hours="+Arrays.toString(hours));
				FirebaseCrashlytics.getInstance().recordException(exception);

				arrayMismatch = true;
				// The toast needs a context, so it is skipped when mContext is null even if
				// showErrorToUser is set.
				if (showErrorToUser && mContext != null) {
					Toast.makeText(mContext, R.string.addmed_warning_hours_mismatch, Toast.LENGTH_LONG).show();
				}
			}
		}
		else {
			Mlog.w("getHoursAndQuantityArrays", "qunatity array is empty");
			arrayMismatch = true;
		}

		// Replacing the whole array instead of padding it keeps one entry per hour, which callers
		// that read dosage[i] for each hour rely on.
		if (arrayMismatch) {
			quantityArray = new String[hours.length];
			Arrays.fill(quantityArray, "1.00");
		}

		return quantityArray;
	}
	
	/**
	 * @param scheduleGroup - the schedule we are checking
	 * @param ctx
	 * @return the medfriends associated to the @Param schedule group
	 */
	public static Set<User> loadMedFriendsFromGroup(ScheduleGroup scheduleGroup, Context ctx) {
		Set<User> medFriends = new HashSet<>();
		String syncAccounts = scheduleGroup.getSyncAccounts();
		Mlog.v(WizardActivity.TAG, "sync accounts: " + syncAccounts);
		
		List<User> users = loadAllMedFriendsFromDb(ctx);

		// An empty or null account list returns an empty set, even though all med friends were
		// already loaded above.
		if (!TextUtils.isEmpty(syncAccounts)) {
			List<String> accounts = Arrays.asList(syncAccounts.trim().split("\\s*,\\s*"));
			// Only a positive server id is compared, so a user with id 0 can match by email alone.
			for (User user: users) {
				// An id or an email must equal a whole entry, so id 12 is not found in "123". A user
				// found by both id and email is still added once to the set.
				if (user.getServerId() > 0 && accounts.contains(String.valueOf(user.getServerId()))) {
					medFriends.add(user);
				} // also match by email
				if (!TextUtils.isEmpty(user.getEmail()) && accounts.contains(user.getEmail())) {
					medFriends.add(user);
				}
			}
		}
		return medFriends;
	}
	
	/**
	 * @param ctx
	 * @return all medfriends that need to be shown in a field, that is in a med friend relation, active and not pending
	 */
	public static List<User> loadAllMedFriendsFromDb(Context ctx) {
        // add all users to a new list, and don't change the one got from db...
        List<User> nonDefaultUsers = new ArrayList<>();
        List<User> dbUsers = userDao.getAllNonDefaultUsers();

		// A null or empty DAO result leaves the list empty, and the method then returns an empty
		// list.
		if (dbUsers != null && !dbUsers.isEmpty()) {
            nonDefaultUsers.addAll(userDao.getAllNonDefaultUsers());
		}
		
		// Removal goes through the iterator, since removing inside a for-each loop would throw
		// ConcurrentModificationException. A user stays only if it is in a med friend relation,
		// active and not pending.
		Iterator<User> userIt = nonDefaultUsers.iterator();
		while (userIt.hasNext()) {
			User user = userIt.next();
			// Names are filled before the filter runs, so a user that is removed next may still
			// have had its name set.
			if (!user.isDefaultUser()) {
				setDefaultNameIfEmpty(user, ctx);
			}
			
			if (!user.isMedFriendRelation() || !user.isActive() || user.isPendingUser()) {
				userIt.remove();
			}
		}
		
		return nonDefaultUsers;
	}


	/**
	 * Shows a short not-allowed toast and logs an analytics event with fixed category, action and
	 * label strings.
	 */
	public static void showUserActionNotAvailableToast(Context ctx) {
		Toast.makeText(ctx, R.string.user_action_not_allowed, Toast.LENGTH_SHORT).show();
		AnalyticsHelper.sendGA("Development","New QueueService","User Action Denied message");
	}

	/*
	 * Takes the instructiosn object and return the text to display on med (or drug)
	 * details
	 */
	public static String getInstructionsSummary(ScheduleGroup scheduleGroup,
												Context ctx) {
		// Joins the food text and the free text with ", ": food 0 with free text "with water"
		// gives "<before eating text>, with water", while food 3 or -1 gives just "with water".
		// Returns an empty string when neither part is present.
		String food = "";
		String free = "";
		StringBuilder res = new StringBuilder();
		boolean hasFood = true;
		
		// 3 and -1 are the values treated as no food instruction. Because hasFood starts true, it
		// ends up equal to the result of this test.
		if (scheduleGroup.getFoodInstructions() != 3 && scheduleGroup.getFoodInstructions() != -1) {
			hasFood = hasFood && true;
			food = getFoodOptionText(scheduleGroup.getFoodInstructions(), ctx);
		}
		else {
			hasFood = hasFood && false;
		}
		
		if (!TextUtils.isEmpty(scheduleGroup.getFreeInstructions())) {
			free = scheduleGroup.getFreeInstructions();
		}
		
		if (hasFood) {
			res.append(food);
		}
		
		// The separator is added only when the food text and the free text are both present.
		if (!TextUtils.isEmpty(free)) {
			if (hasFood && !TextUtils.isEmpty(free)) {
				res.append(", ");
			}
			res.append(free);
		}
		
		return res.toString();
	}
	
	/**
	 * Maps 0, 1 and 2 to the before-, while- and after-eating strings. Any other value gives an
	 * empty string.
	 */
	private static String getFoodOptionText(int foodInstructions, Context ctx) {
		switch (foodInstructions) {
		case 0:
			return ctx.getResources().getString(
					R.string.new_add_med_instruction_before_eating);
		case 1:
			return ctx.getResources().getString(
					R.string.new_add_med_instruction_while_eating);
		case 2:
			return ctx.getResources().getString(
					R.string.new_add_med_instruction_after_eating);

		default:
			return "";
		}
	}
	
	/**
	 * Fills mGroup with a preset of 1 to 6 daily times, each with dosage 1.0, and leaves mGroup
	 * unchanged for any other id. split(",") drops the trailing comma in each dosage string, so
	 * "1.0,1.0," still pairs with two hours in getHoursAndQuantityArrays.
	 */
	public static void generateTimeQuantString(int manualTimeSetId, ScheduleGroup mGroup) {
		// set default meds consumption times
		switch (manualTimeSetId) {
			case 1:
				// 8
				mGroup.setConsumptionHoursString("08:00");
				mGroup.setDosageValue("1.0,");
				break;
			case 2:
				// 8,12
				mGroup.setConsumptionHoursString("08:00,12:00");
				mGroup.setDosageValue("1.0,1.0,");
				break;
			case 3:
				// 8,12,18
				mGroup.setConsumptionHoursString("08:00,12:00,18:00");
				mGroup.setDosageValue("1.0,1.0,1.0,");
				break;
			case 4:
				// 8,12,16,20
				mGroup.setConsumptionHoursString("08:00,12:00,16:00,20:00");
				mGroup.setDosageValue("1.0,1.0,1.0,1.0,");
				break;
			case 5:
				// 8,12,15,18,21
				mGroup.setConsumptionHoursString("08:00,12:00,15:00,18:00,21:00");
				mGroup.setDosageValue("1.0,1.0,1.0,1.0,1.0,");
				break;
			case 6:
				// 8,11,14,17,20,22
				mGroup.setConsumptionHoursString("08:00,11:00,14:00,17:00,20:00,22:00");
				mGroup.setDosageValue("1.0,1.0,1.0,1.0,1.0,1.0,");
				break;
			default:
				break;
		}
	}

	/**
	 * Fills only an empty name. A med friend relation is checked first, then an internal relation,
	 * and otherwise the empty name is set to "". A null user is ignored.
	 */
	public static void setDefaultNameIfEmpty(User user, Context ctx) {
		if (user != null && TextUtils.isEmpty(user.getName())) {
			if (user.isMedFriendRelation()) {
				user.setName(ctx.getString(R.string.label_medfriend));
			}
			else if (user.isInternalRelation()){
				user.setName(ctx.getString(R.string.label_internal));
			}
			else {
				user.setName("");
			}
		}
	}

    /*
     ***********************
     *     intents
     ***********************
     */

    public static void openDialerIntent(String phoneNumber, Context ctx) {
		// Opens the dialer without placing a call. With an empty or null number the URI is just
		// "tel:", so the dialer opens with no number. Launch failures are logged, not thrown.
		try {
			String uri = "tel:";
			if (!TextUtils.isEmpty(phoneNumber)) {
				uri += phoneNumber;
			}
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			callIntent.setData(Uri.parse(uri));
			ctx.startActivity(callIntent);
		}
		catch (Exception e) {
			Mlog.e("general", "error openinig Call intent", e);
		}
	}
    
    /**
     * Returns true when startActivity did not throw and false otherwise. The no-SMS-app toast is
     * shown only when ihaveContacts is set.
     */
    public static boolean openSmsIntent(String phoneNumber, String body, boolean ihaveContacts, Context ctx) {
        boolean succes = true;
        try {
	        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	
	        smsIntent.setType("vnd.android-dir/mms-sms");
	        smsIntent.putExtra("address", phoneNumber);
            if (!TextUtils.isEmpty(body)) {
                smsIntent.putExtra("sms_body", body);
            }
	        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        ctx.startActivity(smsIntent);
        }
        catch (Exception e) {
        	Mlog.e("general", "error opennig Sms intent", e);
        	 if (ihaveContacts) {
        		 Toast.makeText(ctx, R.string.have_no_sms_app, Toast.LENGTH_LONG).show();
        	 }
        	 succes = false;
         }
        return succes;
    }
    
    /**
     * Opens an email app through a mailto URI. It returns false, with an optional toast, when
     * startActivity throws.
     */
    public static boolean openEmailIntent(String email, String subject, String msg, boolean ihaveContacts,
			Context ctx) {
		boolean succes = true;
		try {
			String uri = "mailto:";
			if (email != null && email.indexOf('@') > 0) {
				uri += email;
			}
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setType("text/plain");
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			smsIntent.setData(Uri.parse(uri));
			if (!TextUtils.isEmpty(subject)) {
				smsIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			
			if (!TextUtils.isEmpty(msg)) {
				smsIntent.putExtra(Intent.EXTRA_TEXT, msg);
			}
			ctx.startActivity(smsIntent);
		}
		catch (Exception e) {
			Mlog.e("general", "error openinig Email intent", e);
			if (ihaveContacts) {
				Toast.makeText(ctx, R.string.have_no_email_app, Toast.LENGTH_LONG).show();
			}
			succes = false;
		}
		return succes;
	}

	public static boolean isFromUs(Context ctx) {
		// String.valueOf turns a null country into "null", which uppercases to "NULL" and never
		// equals "US". A null country therefore gives false instead of throwing, and "us" matches
		// because case is ignored.
		String country = String.valueOf(CountryPropertiesHelper.getUserCountry(ctx)).toUpperCase();
		return country.equals("US");
	}

	public static boolean isFromIsrael(Context mContext) {
		// Uses the same null and case handling as isFromUs, testing for "IL".
		String country = String.valueOf(CountryPropertiesHelper.getUserCountry(mContext)).toUpperCase();
		return country.equals("IL");
	}

	public static boolean isAppInHebrew(Context context) {
		// Java's Locale can report Hebrew as either "iw" or "he", so both are accepted. The check
		// reads the JVM default locale, not the given context.
		String lang = Locale.getDefault().getLanguage();
		return "iw".equalsIgnoreCase(lang) || "he".equalsIgnoreCase(lang);
	}

	public static boolean isFromEu(Context ctx) {
		// The country is uppercased as in isFromUs, so a null country becomes "NULL" and is not
		// found in the list.
		String country = String.valueOf(CountryPropertiesHelper.getUserCountry(ctx)).toUpperCase();

		List<String> euCountryCodes = getEuLocaleCodes();

		return euCountryCodes.contains(country);
	}

	public static boolean isTakedaLocale(Context ctx) {
		// Unlike the other country checks, this reads the country of the resources' configuration
		// locale and compares it case-sensitively against IL, CA and US.
		String countryCode = ctx.getResources().getConfiguration().locale.getCountry();
		return countryCode.equals("IL") || countryCode.equals("CA") || countryCode.equals("US");
	}

	@NonNull
	private static List<String> getEuLocaleCodes() {
		// Builds a new list of 28 uppercase two-letter codes on every call, and contains scans it
		// linearly.
		List<String> euCountryCodes = new LinkedList<String>();
		euCountryCodes.add("AT");
		euCountryCodes.add("BE");
		euCountryCodes.add("BG");
		euCountryCodes.add("HR");
		euCountryCodes.add("CY");
		euCountryCodes.add("CZ");
		euCountryCodes.add("DK");
		euCountryCodes.add("EE");
		euCountryCodes.add("FI");
		euCountryCodes.add("FR");
		euCountryCodes.add("DE");
		euCountryCodes.add("GR");
		euCountryCodes.add("HU");
		euCountryCodes.add("IE");
		euCountryCodes.add("IT");
		euCountryCodes.add("LV");
		euCountryCodes.add("LT");
		euCountryCodes.add("LU");
		euCountryCodes.add("MT");
		euCountryCodes.add("NL");
		euCountryCodes.add("PL");
		euCountryCodes.add("PT");
		euCountryCodes.add("RO");
		euCountryCodes.add("SK");
		euCountryCodes.add("SI");
		euCountryCodes.add("ES");
		euCountryCodes.add("SE");
		euCountryCodes.add("GB");
		return euCountryCodes;
	}

	public static void openAddressOnMapIntent(String address, Context ctx) {
		// Spaces are joined with '+', so "10 Main St" becomes "10+Main+St". Each word is encoded,
		// and the built text is used as it is, not as a format.
		String addressArray[] = address.split(" ");
		// A null address throws at the split above. A double space yields an empty word, so "a  b"
		// becomes "a++b".
		String uriStr = "http://maps.google.com/maps?q=";

		for (int i = 0; i < addressArray.length; i++) {
			if (i == addressArray.length - 1) {
				uriStr = uriStr + Uri.encode(addressArray[i]);
			}
			else {
				uriStr = uriStr + Uri.encode(addressArray[i]) + "+";
			}
		}
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This call is not wrapped in a try, so an exception from a missing handler reaches the
		// caller.
		ctx.startActivity(myIntent);
	}
    
    public static void triggerFullSync(Context ctx) {
    	Mlog.monitor("GeneralHelpertriggerFullSync");
    	// The application context must be a MyApplication, and its default user is passed to the
    	// full sync.
    	User defaultUser = ((MyApplication)ctx.getApplicationContext()).getDefaultUser();
    	FullSyncManager.INSTANCE.doFullSync(defaultUser, ctx, true, false);
    }

	public static void postOnEventBus(Object event) {
		// Posts the event to the shared bus instance from BusProvider.
		BusProvider.getInstance().post(event);
	}

	public static List<HoursHelper.HourLine> convertStringToHours(ScheduleGroup scheduleGroup, Context ctx) {
	    // Turns the group's "HH:mm" hours into HourLine objects with their dosages: "08:00,12:30"
	    // with dosage "1,0.5" gives (8, 0, 1.0) and (12, 30, 0.5).
	    List<HoursHelper.HourLine> res = new ArrayList<HoursHelper.HourLine>();
	    
	    String[] hours = scheduleGroup.getConsumptionHoursString().split(",");
	    // showErrorToUser is false, so no toast appears. The returned array always has one entry
	    // per hour, so dosage[i] stays in range.
	    String[] dosage = GeneralHelper.getHoursAndQuantityArrays(scheduleGroup, hours, false, ctx);
	    int i = 0;
	    
	    for (String hour : hours) {
            String quantity = dosage[i];
            
            // An hour without ':' or with non-numeric parts throws here, is not caught, and ends
            // the whole conversion.
            String params[] = hour.split(":");
            int hours1 = Integer.valueOf(params[0].trim());
            int minutes = Integer.valueOf(params[1].trim());
            float quantity1 = 1.f;
            // A quantity that fails to parse is logged and kept at 1.0 instead of failing the
            // line.
            try {
                quantity1 = Float.valueOf(quantity);
            } catch (Exception e) {
                Mlog.e("GeneralHelper", "Error happen while trying to parse " + quantity);
            }
            res.add(new HoursHelper.HourLine(hours1, minutes, quantity1));
            i++;
        }
	    
	    return res;
	}
	
	public static int getTimeFromFirstLaunchInDays(Context ctx) {
		// Gives whole days since first install: the difference is divided by 86,400,000 ms and
		// truncated, so 36 hours gives 1.
		long tfi = TimeHelper.getTimeFirstAppInstallationInMs(ctx);
		long now = System.currentTimeMillis();
		
		return (int)((now - tfi) / (24 * 3600 * 1000));
	}

	public static String getDeviceModel() {
		// The result has the form "BRAND (MANUFACTURER): MODEL (DEVICE)".
		return android.os.Build.BRAND + " (" + android.os.Build.MANUFACTURER + "): "
				+ android.os.Build.MODEL + " (" + android.os.Build.DEVICE + ")";
	}

}
