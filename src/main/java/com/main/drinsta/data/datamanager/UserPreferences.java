/*
 * Reads and writes the app's settings and the signed-in user's session in one private
 * SharedPreferences file, with each value under a fixed key. Every call fetches the file again
 * through DoctorInstaApplication.getInstance(), so each instance sees the same values, and
 * DoctorInstaApplication.onCreate must have run before any call. Setters use apply(), which
 * updates the values in memory at once and writes them to disk in the background. storeSession
 * fills the session from the login answer and marks the user as logged in. clearSession removes
 * the session and the per-user keys but leaves settings such as language, deviceId and gcmId.
 */
package com.main.drinsta.data.datamanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.DoctorInstaApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The app's stored settings and session, shared by every instance through SharedPreferences.
 */
public class UserPreferences {

    /**
     * This name is the file on disk. Renaming it would start from an empty file, so every user
     * would read as logged out with default settings.
     */
    private static final String PREFERENCES = "doctor_insta_preferences";

    /**
     * Looked up on every call instead of cached. The platform returns the same object for the same
     * name, so only the first call loads the file.
     */
    private SharedPreferences prefs() {
        return DoctorInstaApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The push token fetched for this device, empty until it is known.
     */
    public String getRegistrationId(Context context) {
        // Reads the same gcmId key as getGcmId. The context is not used.
        return getGcmId();
    }

    public String getLanguage() {
        // Returns "en" until a language is stored. It survives logout.
        return prefs().getString("language", "en");
    }

    public void setLanguage(String value) {
        prefs().edit().putString("language", value).apply();
    }

    /**
     * The lab tests picked for an order, as the lab tests screen keeps them.
     */
    public String getCart() {
        // Returns an empty string when nothing is stored. clearSession removes this key, so the
        // next user starts with an empty cart.
        return prefs().getString("cart", "");
    }

    public void setCart(String value) {
        prefs().edit().putString("cart", value).apply();
    }

    public List<String> getCountryCodeFullList() {
        // The list is stored as one comma-joined string and split on read: "+91,+1" comes back as
        // two entries, and nothing stored gives just "+91". Entries must not contain commas.
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(prefs().getString("countryCodeFullList", "+91").split(","));
    }

    public void setCountryCodeFullList(List<String> value) {
        // A list of +91 and +1 is written as "+91,+1". A null list throws from String.join.
        prefs().edit().putString("countryCodeFullList", String.join(",", value)).apply();
    }

    /**
     * Keeps the session that the login or register call answered: the user's id, token and profile.
     */
    public void storeSession(String response) {
        // A response that is null or not a JSON object fails with an exception before apply()
        // runs, so nothing is stored.
        JsonObject session = new Gson().fromJson(response, JsonObject.class);
        SharedPreferences.Editor editor = prefs().edit();
        // Copies each string field the answer carries. A missing or JSON-null field leaves the
        // stored value as it was instead of clearing it. getAsString turns numbers into text, so a
        // numeric userId of 42 is stored as "42".
        for (String key : new String[]{"userId", "authToken", "email", "phone", "firstName", "lastName", "fullName", "businessId",
                "emailVerifyStatus", "hasDefaultPasswordMessage"})
            if (session.has(key) && !session.get(key).isJsonNull())
                editor.putString(key, session.get(key).getAsString());
        // These two are stored as booleans. A JSON string converts to true only when it reads
        // "true" in any case, so "yes" or 1 is stored as false.
        for (String key : new String[]{"hasDefaultPassword", "exBusinessUser"})
            if (session.has(key) && !session.get(key).isJsonNull())
                editor.putBoolean(key, session.get(key).getAsBoolean());
        // loggedIn is set even when the answer carried none of the fields. All edits are written
        // together in this one apply().
        editor.putBoolean("loggedIn", true).apply();
    }

    /**
     * Forgets the session and the user's data; the app's settings stay.
     */
    public void clearSession() {
        // One editor and one apply(), so a reader never sees the session half removed.
        SharedPreferences.Editor editor = prefs().edit();
        // Keys not listed here survive logout, among them language, deviceId, gcmId, countryCode,
        // countryCodeFullList, appRunningFirstTime and the market-place location.
        for (String key : new String[]{"userId", "email", "phone", "firstName", "lastName", "fullName", "businessId", "emailVerifyStatus",
                "dateOfBirth", "gender", "address", "city", "state", "zipCode", "country", "walletBalance", "authToken", "loggedIn",
                "exBusinessUser", "hasDefaultPassword", "hasDefaultPasswordMessage", "notificationCount", "messageCount", "cart", "recordAddedName",
                "feedDetails", "categoryName", "categoryId"})
            editor.remove(key);
        editor.apply();
    }

    /**
     * Returns an empty string until storeSession or setUserId stores a value, and again after
     * clearSession. DataStorage.getPatientId returns this value.
     */
    public String getUserId() {
        return prefs().getString("userId", "");
    }

    public void setUserId(String value) {
        prefs().edit().putString("userId", value).apply();
    }

    public String getEmail() {
        return prefs().getString("email", "");
    }

    public void setEmail(String value) {
        prefs().edit().putString("email", value).apply();
    }

    public String getPhone() {
        return prefs().getString("phone", "");
    }

    public void setPhone(String value) {
        prefs().edit().putString("phone", value).apply();
    }

    public String getFirstName() {
        return prefs().getString("firstName", "");
    }

    public void setFirstName(String value) {
        prefs().edit().putString("firstName", value).apply();
    }

    public String getLastName() {
        return prefs().getString("lastName", "");
    }

    public void setLastName(String value) {
        prefs().edit().putString("lastName", value).apply();
    }

    public String getFullName() {
        return prefs().getString("fullName", "");
    }

    public void setFullName(String value) {
        prefs().edit().putString("fullName", value).apply();
    }

    /** Who the medical record being added is for. */
    public void setRecordAddedName(String value) {
        // clearSession removes this key along with the other per-user data.
        prefs().edit().putString("recordAddedName", value).apply();
    }

    public String getBusinessId() {
        return prefs().getString("businessId", "");
    }

    public void setBusinessId(String value) {
        prefs().edit().putString("businessId", value).apply();
    }

    public String getEmailVerifyStatus() {
        return prefs().getString("emailVerifyStatus", "");
    }

    public void setEmailVerifyStatus(String value) {
        prefs().edit().putString("emailVerifyStatus", value).apply();
    }

    public String getDateOfBirth() {
        return prefs().getString("dateOfBirth", "");
    }

    public void setDateOfBirth(String value) {
        prefs().edit().putString("dateOfBirth", value).apply();
    }

    /**
     * Stored apart from countryCodeFullList. Neither key is removed on logout.
     */
    public String getCountryCode() {
        return prefs().getString("countryCode", "");
    }

    public void setCountryCode(String value) {
        prefs().edit().putString("countryCode", value).apply();
    }

    public String getGender() {
        return prefs().getString("gender", "");
    }

    public void setGender(String value) {
        prefs().edit().putString("gender", value).apply();
    }

    public String getAddress() {
        return prefs().getString("address", "");
    }

    public void setAddress(String value) {
        prefs().edit().putString("address", value).apply();
    }

    public String getCity() {
        return prefs().getString("city", "");
    }

    public void setCity(String value) {
        prefs().edit().putString("city", value).apply();
    }

    public String getState() {
        return prefs().getString("state", "");
    }

    public void setState(String value) {
        prefs().edit().putString("state", value).apply();
    }

    public String getZipCode() {
        return prefs().getString("zipCode", "");
    }

    public void setZipCode(String value) {
        prefs().edit().putString("zipCode", value).apply();
    }

    public String getCountry() {
        return prefs().getString("country", "");
    }

    public void setCountry(String value) {
        prefs().edit().putString("country", value).apply();
    }

    public String getWalletBalance() {
        return prefs().getString("walletBalance", "");
    }

    public void setWalletBalance(String value) {
        prefs().edit().putString("walletBalance", value).apply();
    }

    /**
     * The stored key is spelled the same as the method name. Changing the key would make values
     * already saved unreadable.
     */
    public String getLattitude() {
        return prefs().getString("lattitude", "");
    }

    public void setLattitude(String value) {
        prefs().edit().putString("lattitude", value).apply();
    }

    public String getLongitude() {
        return prefs().getString("longitude", "");
    }

    public void setLongitude(String value) {
        prefs().edit().putString("longitude", value).apply();
    }

    public String getTimestamp() {
        return prefs().getString("timestamp", "");
    }

    public void setTimestamp(String value) {
        prefs().edit().putString("timestamp", value).apply();
    }

    public String getSplashId() {
        return prefs().getString("splashId", "");
    }

    public void setSplashId(String value) {
        prefs().edit().putString("splashId", value).apply();
    }

    public String getDeviceId() {
        return prefs().getString("deviceId", "");
    }

    public void setDeviceId(String value) {
        prefs().edit().putString("deviceId", value).apply();
    }

    /**
     * The push token for this device. getRegistrationId and DataStorage.getToken read it, and
     * logout keeps it.
     */
    public String getGcmId() {
        return prefs().getString("gcmId", "");
    }

    public void setGcmId(String value) {
        prefs().edit().putString("gcmId", value).apply();
    }

    public String getAppVersion() {
        return prefs().getString("appVersion", "");
    }

    public void setAppVersion(String value) {
        prefs().edit().putString("appVersion", value).apply();
    }

    public int getLatestAppVersion() {
        // Returns 0 until a value is stored.
        return prefs().getInt("latestAppVersion", 0);
    }

    public void setLatestAppVersion(int value) {
        prefs().edit().putInt("latestAppVersion", value).apply();
    }

    public int getNotificationId() {
        return prefs().getInt("notificationId", 0);
    }

    public void setNotificationId(int value) {
        prefs().edit().putInt("notificationId", value).apply();
    }

    /**
     * These counts return to 0 after logout, because clearSession removes their keys and the
     * getters default to 0.
     */
    public int getNotificationCount() {
        return prefs().getInt("notificationCount", 0);
    }

    public void setNotificationCount(int value) {
        prefs().edit().putInt("notificationCount", value).apply();
    }

    public int getMessageCount() {
        return prefs().getInt("messageCount", 0);
    }

    public void setMessageCount(int value) {
        prefs().edit().putInt("messageCount", value).apply();
    }

    public String getOrderMedicineNotification() {
        return prefs().getString("orderMedicineNotification", "");
    }

    public void setOrderMedicineNotification(String value) {
        prefs().edit().putString("orderMedicineNotification", value).apply();
    }

    /**
     * false until set. storeSession fills it from the login answer's hasDefaultPassword field.
     */
    public boolean getHasDefaultPassword() {
        return prefs().getBoolean("hasDefaultPassword", false);
    }

    public void setHasDefaultPassword(boolean value) {
        prefs().edit().putBoolean("hasDefaultPassword", value).apply();
    }

    public String getHasDefaultPasswordMessage() {
        return prefs().getString("hasDefaultPasswordMessage", "");
    }

    public void setHasDefaultPasswordMessage(String value) {
        prefs().edit().putString("hasDefaultPasswordMessage", value).apply();
    }

    /**
     * Stored under the key feedDetails rather than the method's spelling. The same applies to
     * categoryName and categoryId below, and all three are cleared on logout.
     */
    public String getFeed_details() {
        return prefs().getString("feedDetails", "");
    }

    public void setFeed_details(String value) {
        prefs().edit().putString("feedDetails", value).apply();
    }

    public String getCategory_name() {
        return prefs().getString("categoryName", "");
    }

    public void setCategory_name(String value) {
        prefs().edit().putString("categoryName", value).apply();
    }

    /**
     * Returns 0 when nothing is stored and after logout.
     */
    public int getCategory_id() {
        return prefs().getInt("categoryId", 0);
    }

    public void setCategory_id(int value) {
        prefs().edit().putInt("categoryId", value).apply();
    }

    /**
     * Kept apart from lattitude and longitude. Unlike the user's address fields, it is not cleared
     * on logout.
     */
    public String getLatMarketPlace() {
        return prefs().getString("latMarketPlace", "");
    }

    public void setLatMarketPlace(String value) {
        prefs().edit().putString("latMarketPlace", value).apply();
    }

    public String getLangMarketPlace() {
        return prefs().getString("langMarketPlace", "");
    }

    public void setLangMarketPlace(String value) {
        prefs().edit().putString("langMarketPlace", value).apply();
    }

    public String getCityMarketPlace() {
        return prefs().getString("cityMarketPlace", "");
    }

    public void setCityMarketPlace(String value) {
        prefs().edit().putString("cityMarketPlace", value).apply();
    }

    /**
     * Returns an empty string when logged out. DataStorage.getAuthToken returns this value.
     */
    public String getAuthToken() {
        return prefs().getString("authToken", "");
    }

    public void setAuthToken(String value) {
        prefs().edit().putString("authToken", value).apply();
    }

    /**
     * storeSession sets this flag and clearSession removes it. When the key is absent, it reads
     * false.
     */
    public boolean isLoggedIn() {
        return prefs().getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean value) {
        prefs().edit().putBoolean("loggedIn", value).apply();
    }

    public boolean isExBusinessUser() {
        return prefs().getBoolean("exBusinessUser", false);
    }

    public void setExBusinessUser(boolean value) {
        prefs().edit().putBoolean("exBusinessUser", value).apply();
    }

    public boolean is_app_after_update() {
        return prefs().getBoolean("appAfterUpdate", false);
    }

    public void set_app_after_update(boolean value) {
        prefs().edit().putBoolean("appAfterUpdate", value).apply();
    }

    /**
     * Defaults to true, so a fresh install reads as a first run until a caller stores false.
     * Logout keeps the stored value.
     */
    public boolean isAppRunningFirstTime() {
        return prefs().getBoolean("appRunningFirstTime", true);
    }

    public void setAppRunningFirstTime(boolean value) {
        prefs().edit().putBoolean("appRunningFirstTime", value).apply();
    }

    /**
     * Defaults to true until a caller turns it off. It is not cleared on logout.
     */
    public boolean getShowVerifyBusinessPopUp() {
        return prefs().getBoolean("showVerifyBusinessPopUp", true);
    }

    public void setShowVerifyBusinessPopUp(boolean value) {
        prefs().edit().putBoolean("showVerifyBusinessPopUp", value).apply();
    }

    /**
     * Kept apart from emailVerifyStatus, which storeSession fills. This flag changes only through
     * its setter in this class.
     */
    public boolean isEmailVerified() {
        return prefs().getBoolean("emailVerified", false);
    }

    public void setEmailVerified(boolean value) {
        prefs().edit().putBoolean("emailVerified", value).apply();
    }

    /**
     * Defaults to true, like appRunningFirstTime, and is kept across logout.
     */
    public boolean isCoachMarkFirstTime() {
        return prefs().getBoolean("coachMarkFirstTime", true);
    }

    public void setCoachMarkFirstTime(boolean value) {
        prefs().edit().putBoolean("coachMarkFirstTime", value).apply();
    }
}
