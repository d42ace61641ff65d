/*
 * Keeps 22 string values, among them name, mobile, agent and vehicle fields, a time and several
 * flags, in one private SharedPreferences file. The constructor opens the file and makes a single
 * Editor that every setter reuses. Each setter puts one value under its key constant and commits
 * at once, so the value is on disk before the setter returns. Getters read straight from the
 * preferences and give an empty string when a key was never set, so callers cannot tell an unset
 * key from a stored empty value.
 */
package Common;

import android.content.Context;
import android.content.SharedPreferences;

//Shared preference
public class AppPreference {

    /**
     * Public, so other code can read or write the store directly as well as through the accessors.
     */
    public SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all setters; because each setter commits right after its put, no
     * edit is left pending between calls.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * These are the key names inside the preferences file; renaming one here leaves values already
     * saved under the old name unreachable.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_STATUS = "status";
    public static final String KEY_USERID = "userid";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_STATE = "state";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_AGENTPHOTO = "agentphoto";
    public static final String KEY_AGENTPHOTOURL = "agentphotourl";
    public static final String KEY_AGENTCODE = "agentcode";
    public static final String KEY_AGENTNAME = "agentname";
    public static final String KEY_AGENTMO = "agentmobile";
    public static final String KEY_AGENTEMAIL = "agentemail";
    public static final String KEY_AGENTADDRESS = "agentaddress";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_DOCUMENT = "document";
    public static final String KEY_VEHICLETYPE = "vehicletype";
    public static final String KEY_AGENT = "agent";
    public static final String KEY_HOUR = "hour";
    public static final String KEY_MINUTE = "minute";
    public static final String KEY_NOTIFICATIONSTATUS = "notifystatus";
    public static final String KEY_DELETERECORD = "deleterecord";



    /**
     * MODE_PRIVATE keeps the file readable only by this app. Every instance, whatever Context it
     * is built with, opens the same named file, so separate instances see each other's committed
     * values.
     */
    public AppPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(
                "Creativemindsoftware", Context.MODE_PRIVATE);
        prefsEditor = sharedPreferences.edit();
    }

    //Set status key
    public void setStatus(String status) {
        prefsEditor.putString(KEY_STATUS, status);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here; apply would write in the background instead.
        prefsEditor.commit();

    }

    //Get status key
    public String getStatus() {
        // The null check returns an empty string if the public field was cleared; otherwise a
        // missing key also yields the empty default.
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_STATUS, "") : "";

    }


    //Set userid
    public void setUserid(String userid) {
        prefsEditor.putString(KEY_USERID, userid);
        prefsEditor.commit();

    }

    //Get userid
    public String getUserid() {
        // Callers receive an empty string, not null, when no user id was stored.
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_USERID, "") : "";

    }


    //Set name
    public void setName(String name) {
        prefsEditor.putString(KEY_NAME, name);
        prefsEditor.commit();

    }

    //Get name
    public String getName() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_NAME, "") : "";

    }

    //Set mobile
    public void setMobile(String mobile) {
        prefsEditor.putString(KEY_MOBILE, mobile);
        prefsEditor.commit();

    }

    //Get mobile
    public String getMobile() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_MOBILE, "") : "";

    }

    //Set email
    public void setEmail(String email) {
        prefsEditor.putString(KEY_EMAIL, email);
        prefsEditor.commit();

    }

    //Get email
    public String getEmail() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_EMAIL, "") : "";

    }

    //Set state
    public void setState(String state) {
        prefsEditor.putString(KEY_STATE, state);
        prefsEditor.commit();

    }

    //Get state
    public String getState() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_STATE, "") : "";

    }

    //Set district
    public void setDsitrict(String district) {
        // The value is stored under KEY_DISTRICT; the setter is spelled setDsitrict while the
        // getter is getDistrict.
        prefsEditor.putString(KEY_DISTRICT, district);
        prefsEditor.commit();

    }

    //Get district
    public String getDistrict() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_DISTRICT, "") : "";

    }

    //Set agent photo
    public void setAgentphoto(String district) {
        // Whatever string is passed is saved under the agent photo key, separate from the URL
        // saved by setAgentphotoURL.
        prefsEditor.putString(KEY_AGENTPHOTO, district);
        prefsEditor.commit();

    }

    //Get agent photo
    public String getAgentphoto() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTPHOTO, "") : "";

    }

    public void setAgentphotoURL(String district) {
        // Saves under KEY_AGENTPHOTOURL, so the photo value and its URL can be held side by side.
        prefsEditor.putString(KEY_AGENTPHOTOURL, district);
        prefsEditor.commit();

    }

     public String getAgentphotoURL() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTPHOTOURL, "") : "";

    }

    //Set agent code
    public void setAgentcode(String agentcode) {
        prefsEditor.putString(KEY_AGENTCODE, agentcode);
        prefsEditor.commit();

    }

    //Get agent code
    public String getAgentcode() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTCODE, "") : "";

    }

    //Set agent name
    public void setAgentName(String agentname) {
        prefsEditor.putString(KEY_AGENTNAME, agentname);
        prefsEditor.commit();

    }

    //Get agent name
    public String getAgentName() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTNAME, "") : "";

    }

    //Set agent mobile
    public void setAgentMobile(String agentmobile) {
        prefsEditor.putString(KEY_AGENTMO, agentmobile);
        prefsEditor.commit();

    }

    //Get agent mobile
    public String getAgentMobile() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTMO, "") : "";

    }

    //Set agent email
    public void setAgentEmail(String agentemail) {
        prefsEditor.putString(KEY_AGENTEMAIL, agentemail);
        prefsEditor.commit();

    }

    //Get agent email
    public String getAgentEmail() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTEMAIL, "") : "";

    }

    //Set agent address
    public void setAgentAddress(String agentaddress) {
        prefsEditor.putString(KEY_AGENTADDRESS, agentaddress);
        prefsEditor.commit();

    }

    //Get agent adresss
    public String getAgentAddress() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENTADDRESS, "") : "";

    }

    //Set company
    public void setCompany(String company) {
        prefsEditor.putString(KEY_COMPANY, company);
        prefsEditor.commit();

    }

    //Get company
    public String getCompany() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_COMPANY, "") : "";

    }

    //Set document
    public void setDocument(String document) {
        // The document value is kept as one string, and storing a new one replaces the previous
        // value.
        prefsEditor.putString(KEY_DOCUMENT, document);
        prefsEditor.commit();

    }

    //Get document
    public String getDocument() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_DOCUMENT, "") : "";

    }

    //Set vehicletype
    public void setVehicleType(String vehicletype) {
        // Vehicle type is stored the same way: one string, replaced on each call.
        prefsEditor.putString(KEY_VEHICLETYPE, vehicletype);
        prefsEditor.commit();

    }

    //Get vehicle type
    public String getVehicleType() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_VEHICLETYPE, "") : "";

    }

   //Agent flag
    public void setAgentFlag(String agent) {
        // The flag is kept as a string under KEY_AGENT; the getter returns it as stored, or empty
        // when unset.
        prefsEditor.putString(KEY_AGENT, agent);
        prefsEditor.commit();

    }

    public String getAgentFlag() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_AGENT, "") : "";

    }

    //Time set and get
    public void setTimeHour(String hour) {
        // The hour is stored as text, so a caller needing a number must parse it and handle the
        // empty string returned when nothing was saved.
        prefsEditor.putString(KEY_HOUR, hour);
        prefsEditor.commit();

    }

    public String getTimeHour() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_HOUR, "") : "";

    }

    //Time set and get
    public void setTimeMinute(String minute) {
        // The minute uses the same text form as the hour and is read back through getTimeMiute.
        prefsEditor.putString(KEY_MINUTE, minute);
        prefsEditor.commit();

    }

    public String getTimeMiute() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_MINUTE, "") : "";

    }

    //Notification status
    public void setNotifyStatus(String notifystatus) {
        // Any string can be stored as the notification status, since nothing here checks its
        // value.
        prefsEditor.putString(KEY_NOTIFICATIONSTATUS, notifystatus);
        prefsEditor.commit();

    }

    public String getNotifyStatus() {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_NOTIFICATIONSTATUS, "") : "";

    }

    //Delete record set and get
    public void setDeleterecord (String deleterecord) {
        // Follows the same put-and-commit pattern as the other setters, under KEY_DELETERECORD.
        prefsEditor.putString(KEY_DELETERECORD, deleterecord);
        prefsEditor.commit();

    }


    /**
     * Returns the saved delete-record value, or an empty string when none has been set.
     */
    public String getDeleterecord  () {
        return sharedPreferences != null ? sharedPreferences.getString(
                KEY_DELETERECORD, "") : "";

    }


}
