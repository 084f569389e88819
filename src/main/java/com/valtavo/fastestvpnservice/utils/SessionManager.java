/*
 * Wraps one private SharedPreferences file holding the login session and app settings.
 * Credentials, token, package name and flags are stored as plain values. Product, server list,
 * user, server and IP-info objects are stored as Gson JSON strings and rebuilt on read. Most
 * setters write through one Editor kept for the instance, some with a synchronous commit() and
 * others with apply(). The TCP, UDP and IKEv2 setters write all three flags together, so one of
 * them is picked. getSelectedProtocol then reads them in a fixed order.
 */
package com.valtavo.fastestvpnservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valtavo.fastestvpnservice.model.IpInfo;
import com.valtavo.fastestvpnservice.model.Product;
import com.valtavo.fastestvpnservice.model.Server;
import com.valtavo.fastestvpnservice.model.Userinfo;

import java.lang.reflect.Type;
import java.util.List;

public class SessionManager {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private SharedPreferences sharedPrefs;
    /**
     * The name of the preference file that every read and write of this class uses.
     */
    private String prefsKey = "smartShopAppSharedPrefs";
    /**
     * Created once in the constructor and reused by most setters. Whatever is pending on it goes
     * out with the next commit() or apply(), even if another setter staged it.
     */
    private SharedPreferences.Editor editor;

    private static final String KEY_CACHE_LOCATION = "key_cache_location";

    public SessionManager(Context context) {
        sharedPrefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();


    }

    /**
     * Hides the given view when the stored package name contains "Life" or "5", so "Lifetime"
     * hides it. SetPackage must have run first, because a null package name makes contains()
     * throw.
     */
    public void isLifeTimeCustomer(TextView view)
    {
        // String concatenation turns a null package into the text "null" instead of throwing.
        Log.d("Package",""+GetPackage());
        if(GetPackage().contains("Life")||GetPackage().contains("5"))
        {
            view.setVisibility(View.INVISIBLE);
        }
    }
    public void setAutoConnect(boolean autoConnect) {
        // Uses a fresh editor and apply(), so the write is asynchronous and does not flush the
        // shared editor.
        sharedPrefs.edit().putBoolean("autoConnect", autoConnect).apply();
    }

    public boolean getAutoConnect() {
        return sharedPrefs.getBoolean("autoConnect", false);
    }

    public void  setCacheLocation(int location){
        sharedPrefs.edit().putInt(KEY_CACHE_LOCATION, location).apply();
    }
    public int  getCacheLocation(){
      // Returns 0 when no location has been cached.
      return   sharedPrefs.getInt(KEY_CACHE_LOCATION, 0);
    }

    public void setUserID(String email) {
        editor.putString("USER_ID", email);
        editor.commit();
    }

    public void setUserPassword(String pass) {
        editor.putString("USER_PASSWORD", pass);
        editor.commit();
    }

    public String GetPackage() {
        return sharedPrefs.getString("PackageName", null);
    }

    public void SetPackage(String packages) {
        editor.putString("PackageName", packages);
        editor.commit();
    }

    public void setProduct(Product packages) {
        // Stored as JSON, so the Product fields must be serialisable by Gson.
        final Gson gson = new Gson();
        editor.putString("product", gson.toJson(packages));
        editor.commit();
    }
    public Product getProduct(){
        final Gson gson = new Gson();
        // When nothing is stored, Gson receives a null string and returns null.
        return  gson.fromJson(sharedPrefs.getString("product", null),Product.class) ;
    }

    public String getPassword() {
        return sharedPrefs.getString("USER_PASSWORD", null);
    }

    public void setUserPasswordLogin(String pass) {
        editor.putString("USER_PASSWORD_LOGIN", pass);
        editor.commit();
    }

    public String getPasswordLogin() {
        return sharedPrefs.getString("USER_PASSWORD_LOGIN", null);
    }

    public void setUserEmail(String email) {
        editor.putString("USER_EMAIL", email);
        editor.commit();
    }

    public void setUserEmailLogin(String email) {
        editor.putString("USER_EMAIL_LOGIN", email);
        editor.commit();
    }

    public void setSubscription(boolean bb) {
        editor.putBoolean("USER_SUBSCRIPTION", bb);
        editor.commit();
    }

    public boolean getSubscription() {
        return sharedPrefs.getBoolean("USER_SUBSCRIPTION", false);
    }


    public void setServerList(List<Server> serverlist) {
        final Gson gson = new Gson();
        editor.putString("SERVER_LIST", gson.toJson(serverlist));
        editor.commit();
    }

    public List<Server> getServerList() {
        // A TypeToken keeps the List<Server> element type, which erasure would otherwise lose, so
        // Gson builds Server objects rather than maps.
        final Type listtype = new TypeToken<List<Server>>() {
        }.getType();
        final Gson gson = new Gson();
        return gson.fromJson(sharedPrefs.getString("SERVER_LIST", null), listtype);
    }

    public String getEmail() {
        return sharedPrefs.getString("USER_EMAIL", null);
    }

    public String getEmaiLogin() {
        return sharedPrefs.getString("USER_EMAIL_LOGIN", null);
    }

    public String getUserID() {
        return sharedPrefs.getString("USER_ID", null);
    }


    public void setUserObject(Userinfo objectNew) {
        Gson gson = new GsonBuilder().create();
        String myJson = gson.toJson(objectNew);
        editor.putString("USER_OBJECT", myJson);
        editor.commit();
    }

    public void setServerObject(Server objectNew) {
        Gson gson = new GsonBuilder().create();
        String myJson = gson.toJson(objectNew);
        editor.putString("SERVER_OBJECT", myJson);
        editor.commit();
    }

    public void setToken(String token) {
        editor.putString("USER_TOKEN", token);
        editor.commit();
    }

    public void setIpInfo(IpInfo ipInfo) {
        Gson gson = new GsonBuilder().create();
        String myJson = gson.toJson(ipInfo);
        editor.putString("USER_IPINFO", myJson);
        editor.commit();
    }


    public Server getServerObject() {
        String userObject = sharedPrefs.getString("SERVER_OBJECT", null);
        // A missing key gives null directly and skips parsing.
        if (userObject != null) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(userObject, Server.class);
        }
        return null;
    }

    public IpInfo getIpInfo() {
        String userObject = sharedPrefs.getString("USER_IPINFO", null);
        if (userObject != null) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(userObject, IpInfo.class);
        }
        return null;
    }


    public String getToken() {
        return sharedPrefs.getString("USER_TOKEN", null);
    }


    public Userinfo getUserObject() {
        String userObject = sharedPrefs.getString("USER_OBJECT", null);
        if (userObject != null) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(userObject, Userinfo.class);
        }
        return null;
    }


    /**
     * A null value for putString removes the key. Only password, email and user object are
     * cleared. Token, user ID, login credentials, package and settings stay.
     */
    public void clearUserInfo() {
        editor.putString("USER_PASSWORD", null);
        editor.putString("USER_EMAIL", null);
        editor.putString("USER_OBJECT", null);
        editor.commit();
    }



    public boolean isTcpSelected() {
        return sharedPrefs.getBoolean("TCP_SELECTED", false);
    }

    /**
     * Passing true selects TCP only. Passing false sets both UDP and IKEv2 true, so
     * getSelectedProtocol would then report UDP. PPTP and IPsec flags are untouched.
     */
    public void setTcpSelected(boolean tcp) {
        editor.putBoolean("TCP_SELECTED", tcp);
        editor.putBoolean("UDP_SELECTED", !tcp);
        editor.putBoolean("IKEV2_SELECTED", !tcp);
        editor.apply();
    }

    public boolean isUdpSelected() {
        return sharedPrefs.getBoolean("UDP_SELECTED", false);
    }

    public void setUdpSelected(boolean tcp) {
        editor.putBoolean("UDP_SELECTED", tcp);
        editor.putBoolean("TCP_SELECTED", !tcp);
        editor.putBoolean("IKEV2_SELECTED", !tcp);

        editor.apply();
    }

    public boolean isPptpSelected() {
        // Defaults to true when never set, unlike the TCP and UDP flags.
        return sharedPrefs.getBoolean("PPTP_SELECTED", true);
    }

    public void setPptpSelected(boolean tcp) {
        editor.putBoolean("PPTP_SELECTED", tcp);
        editor.apply();
    }

    public boolean isIkev2Selected() {
        return sharedPrefs.getBoolean("IKEV2_SELECTED", true);
    }

    public void setIkev2Selected(boolean tcp) {
        editor.putBoolean("IKEV2_SELECTED", tcp);
        editor.putBoolean("UDP_SELECTED", !tcp);
        editor.putBoolean("TCP_SELECTED", !tcp);

        editor.apply();
    }

    public boolean isIPsecSelected() {
        return sharedPrefs.getBoolean("IPSEC_SELECTED", true);
    }

    public void setIPsecSelected(boolean ipsec) {
        editor.putBoolean("IPSEC_SELECTED", ipsec);
        editor.apply();
    }

    /**
     * Checks TCP first, then UDP. With neither flag set, as on a fresh install, the result is
     * "IKEV2".
     */
    public String getSelectedProtocol() {
        if (isTcpSelected())
            return "TCP";
        else if (isUdpSelected())
            return "UDP";
            return "IKEV2";
    }

    public void setSelectedProtocol(String name) {
        // Matching is case-insensitive, so "udp" selects UDP. Any other name, including unknown
        // ones, selects IKEv2, and a null name throws.
        switch (name.toUpperCase()) {
            case "TCP":
                setTcpSelected(true);
                break;
            case "UDP":
                setUdpSelected(true);
                break;
            default:
                setIkev2Selected(true);
                break;
        }
    }

    public boolean isAlphabeticalSort() {
        return sharedPrefs.getBoolean("sort_alphabetical", true);
    }

    public void setIsAlphabeticalSort(boolean sort) {
        editor.putBoolean("sort_alphabetical", sort);
        editor.apply();
    }

    public boolean isSplitTunnelEnabled() {
        return sharedPrefs.getBoolean("isSplitTunnelEnabled", false);
    }

    public void setSplitTunnelEnabled(boolean enabled) {
        editor.putBoolean("isSplitTunnelEnabled", enabled);
        editor.apply();
    }

    public void setSplitTunneledApps(String apps) {
        if (apps == null) {
            // A null list removes the key, so the getter then returns null instead of an empty
            // string.
            editor.remove("selectedApps").apply();
            return;
        }
        editor.putString("selectedApps", apps);
        editor.apply();
    }

    public String getSplitTunneledApps() {
        // The contains() check separates "never set" (null) from a stored empty string.
        if (!sharedPrefs.contains("selectedApps"))
            return null;
        return sharedPrefs.getString("selectedApps", "");
    }

    public void setFailedRequest(String form) {
        if (form == null) {
            // A null form clears any stored request, so getFailedRequest returns null afterwards.
            editor.remove("failedRegisterLogApi").apply();
            return;
        }
        editor.putString("failedRegisterLogApi", form);
        editor.apply();
    }

    public String getFailedRequest() {
        if (!sharedPrefs.contains("failedRegisterLogApi"))
            return null;
        return sharedPrefs.getString("failedRegisterLogApi", null);
    }
}
