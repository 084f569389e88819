package com.valtavo.fastestvpnservice.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtavo.fastestvpnservice.beans.AutoConnectModel;
import com.valtavo.fastestvpnservice.beans.IpInfo;
import com.valtavo.fastestvpnservice.beans.Product;
import com.valtavo.fastestvpnservice.beans.ProductFeatures;
import com.valtavo.fastestvpnservice.beans.Protocol;
import com.valtavo.fastestvpnservice.beans.Server;
import com.valtavo.fastestvpnservice.beans.ServerData;
import com.valtavo.fastestvpnservice.beans.TvDisableApps;
import com.valtavo.fastestvpnservice.beans.TvEnableApps;
import com.valtavo.fastestvpnservice.beans.UserResponse;
import com.valtavo.fastestvpnservice.beans.WireGuard;
import com.valtavo.fastestvpnservice.beans.Dark_Light_ThemeKt;
import com.valtavo.fastestvpnservice.constants.AppEnum;
import com.valtavo.fastestvpnservice.constants.ConstantsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored state: SharedPreferences, with objects kept as Gson JSON.
 * Each value has one key, used by its getter and its setter.
 */
public class BasePreferenceHelper {

    private static final String PREFS_NAME = "fastestvpn_prefs";

    private static final String KEY_AD_BLOCK_STATE = "ad_block_state";
    private static final String KEY_APP_DETAILS = "app_details";
    private static final String KEY_AUTO_CONNECT_LIST = "auto_connect_list";
    private static final String KEY_AUTO_CONNECT_STATE = "auto_connect_state";
    private static final String KEY_AUTO_OPEN_VPN_CONNECTED = "auto_open_vpn_connected";
    private static final String KEY_AVAILABLE_PROTOCOLS = "available_protocols";
    private static final String KEY_CONNECTED_SERVER = "connected_server";
    private static final String KEY_CONNECT_STATE = "connect_state";
    private static final String KEY_DISABLE_TV_APPS_SPLIT = "disable_tv_apps_split";
    private static final String KEY_ENABLED_PROTOCOLS = "enabled_protocols";
    private static final String KEY_ENABLE_TV_APPS_SPLIT = "enable_tv_apps_split";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_FEATURES_DATA = "features_data";
    private static final String KEY_FEEDBACK_STATE = "feedback_state";
    private static final String KEY_FILE_DETAILS = "file_details";
    private static final String KEY_FILTER_LIST = "filter_list";
    private static final String KEY_IP_INFO = "ip_info";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LAUNCH_STATE = "launch_state";
    private static final String KEY_LOGGED_IN_STATE = "logged_in_state";
    private static final String KEY_MOBILE_NETWORK_STATE = "mobile_network_state";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_RADIO_BTN_SPLIT_POS = "radio_btn_split_pos";
    private static final String KEY_RECENTLY_LIST = "recently_list";
    private static final String KEY_RECENTLY_LIST_ID = "recently_list_id";
    private static final String KEY_RECOMMENDED_LIST = "recommended_list";
    private static final String KEY_RECOMMENDED_SERVER_OBJECT = "recommended_server_object";
    private static final String KEY_SERVER_DATA = "server_data";
    private static final String KEY_SERVER_OBJECT = "server_object";
    private static final String KEY_SERVERS_ID = "servers_id";
    private static final String KEY_SMART_LIST = "smart_list";
    private static final String KEY_SMART_SERVER_OBJECT = "smart_server_object";
    private static final String KEY_SPLIT_POSITION = "split_position";
    private static final String KEY_SPLIT_TUNNELED_APPS = "split_tunneled_apps";
    private static final String KEY_SPLIT_TUNNELED_APPS_NOT_ALLOW = "split_tunneled_apps_not_allow";
    private static final String KEY_SPLIT_TUNNELED_APPS_NO_VPN = "split_tunneled_apps_no_vpn";
    private static final String KEY_SPLIT_TUNNEL_TV_APPS_NAME = "split_tunnel_tv_apps_name";
    private static final String KEY_SPLIT_TUNNEL_TV_APPS_PACKAGE_NAME = "split_tunnel_tv_apps_package_name";
    private static final String KEY_SUBSCRIPTION_SERVER_OBJECT = "subscription_server_object";
    private static final String KEY_THEME = "theme";
    private static final String KEY_USER = "user";
    private static final String KEY_WIRE_GUARD = "wire_guard";
    private static final String KEY_X_PLATFORM_TOKEN = "x_platform_token";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public BasePreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- storage helpers ----

    private void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putObject(String key, Object value) {
        putString(key, value == null ? null : gson.toJson(value));
    }

    private <T> T getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- clearing ----

    public void clearAllData() {
        preferences.edit().clear().apply();
    }

    public void clearServerObject() {
        preferences.edit().remove(KEY_SERVER_OBJECT).apply();
    }

    // ---- account ----

    public boolean getLoggedInState() {
        return preferences.getBoolean(KEY_LOGGED_IN_STATE, false);
    }

    public void setLoggedInState(boolean value) {
        putBoolean(KEY_LOGGED_IN_STATE, value);
    }

    public UserResponse getUser() {
        return getObject(KEY_USER, UserResponse.class);
    }

    public void saveUser(UserResponse user) {
        putObject(KEY_USER, user);
    }

    public String getPassword() {
        return getString(KEY_PASSWORD, null);
    }

    public void savePassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public String getXPlatformToken() {
        return getString(KEY_X_PLATFORM_TOKEN, "");
    }

    public void saveXPlatformToken(String token) {
        putString(KEY_X_PLATFORM_TOKEN, token);
    }

    public String getFcmToken() {
        return getString(KEY_FCM_TOKEN, "");
    }

    public void saveFcmToken(String token) {
        putString(KEY_FCM_TOKEN, token);
    }

    public Product getProduct() {
        return getObject(KEY_PRODUCT, Product.class);
    }

    public void saveProduct(Product product) {
        putObject(KEY_PRODUCT, product);
    }

    public WireGuard getWireGuard() {
        return getObject(KEY_WIRE_GUARD, WireGuard.class);
    }

    public void saveWireGuard(WireGuard wireGuard) {
        putObject(KEY_WIRE_GUARD, wireGuard);
    }

    public ArrayList<String> getEnabledProtocols() {
        ArrayList<String> list = getObject(KEY_ENABLED_PROTOCOLS, new BasePreferenceHelperEnabledProtocolsType().getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveEnabledProtocols(ArrayList<String> protocols) {
        putObject(KEY_ENABLED_PROTOCOLS, protocols);
    }

    public ArrayList<String> getAvailableProtocols() {
        ArrayList<String> list = getObject(KEY_AVAILABLE_PROTOCOLS, new BasePreferenceHelperAvailableProtocolsType().getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveAvailableProtocols(ArrayList<String> protocols) {
        putObject(KEY_AVAILABLE_PROTOCOLS, protocols);
    }

    public List<ProductFeatures> getFeaturesData() {
        List<ProductFeatures> list = getObject(KEY_FEATURES_DATA, new BasePreferenceHelperFeaturesListType().getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveFeaturesData(ArrayList<ProductFeatures> features) {
        putObject(KEY_FEATURES_DATA, features);
    }

    // ---- servers ----

    public ArrayList<ServerData> getServerData() {
        ArrayList<ServerData> list = getObject(KEY_SERVER_DATA, new BasePreferenceHelperServerDataListType().getType());
        return list != null ? list : new ArrayList<>();
    }

    public void saveServerData(ArrayList<ServerData> serverData) {
        putObject(KEY_SERVER_DATA, serverData);
    }

    public Server getServerObject() {
        return getObject(KEY_SERVER_OBJECT, Server.class);
    }

    public void setServerObject(Server server) {
        putObject(KEY_SERVER_OBJECT, server);
    }

    public Server getConnectedServer() {
        return getObject(KEY_CONNECTED_SERVER, Server.class);
    }

    public void setConnectedServer(Server server) {
        putObject(KEY_CONNECTED_SERVER, server);
    }

    public Server getSmartServerObject() {
        return getObject(KEY_SMART_SERVER_OBJECT, Server.class);
    }

    public void setSmartServerObject(Server server) {
        putObject(KEY_SMART_SERVER_OBJECT, server);
    }

    public Server getRecommendedServerObject() {
        return getObject(KEY_RECOMMENDED_SERVER_OBJECT, Server.class);
    }

    public void setRecommendedServerObject(Server server) {
        putObject(KEY_RECOMMENDED_SERVER_OBJECT, server);
    }

    public Server getSubscriptionServerObject() {
        return getObject(KEY_SUBSCRIPTION_SERVER_OBJECT, Server.class);
    }

    public void setSubscriptionServerObject(Server server) {
        putObject(KEY_SUBSCRIPTION_SERVER_OBJECT, server);
    }

    public ArrayList<Server> getRecommendedList() {
        return getObject(KEY_RECOMMENDED_LIST, new BasePreferenceHelperRecommendedListType().getType());
    }

    public void setRecommendedList(ArrayList<Server> list) {
        putObject(KEY_RECOMMENDED_LIST, list);
    }

    public ArrayList<Server> getRecentlyList() {
        return getObject(KEY_RECENTLY_LIST, new BasePreferenceHelperRecentListType().getType());
    }

    public void setRecentlyList(ArrayList<Server> list) {
        putObject(KEY_RECENTLY_LIST, list);
    }

    public ArrayList<Integer> getRecentlyListId() {
        return getObject(KEY_RECENTLY_LIST_ID, new BasePreferenceHelperRecentIdsType().getType());
    }

    public void setRecentlyListId(ArrayList<Integer> list) {
        putObject(KEY_RECENTLY_LIST_ID, list);
    }

    // favourite server ids
    public ArrayList<Integer> getServersId() {
        return getObject(KEY_SERVERS_ID, new BasePreferenceHelperFavServerIdsType().getType());
    }

    public void setServersId(ArrayList<Integer> list) {
        putObject(KEY_SERVERS_ID, list);
    }

    public IpInfo getIpinfo() {
        return getObject(KEY_IP_INFO, IpInfo.class);
    }

    public void saveIpInfo(IpInfo ipInfo) {
        putObject(KEY_IP_INFO, ipInfo);
    }

    // ---- connection ----

    public Protocol getProtocol() {
        Protocol protocol = getObject(KEY_PROTOCOL, Protocol.class);
        if (protocol == null) {
            protocol = new Protocol(AppEnum.AUTO_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 0);
        }
        return protocol;
    }

    public void saveProtocol(Protocol protocol) {
        putObject(KEY_PROTOCOL, protocol);
    }

    // 0 disconnected, 1 connecting, 2 connected
    public int getConnectState() {
        return preferences.getInt(KEY_CONNECT_STATE, 0);
    }

    public void setConnectState(int state) {
        putInt(KEY_CONNECT_STATE, state);
    }

    public boolean isAutoOpenVpnConnected() {
        return preferences.getBoolean(KEY_AUTO_OPEN_VPN_CONNECTED, false);
    }

    public void setAutoOpenVpnConnected(boolean value) {
        putBoolean(KEY_AUTO_OPEN_VPN_CONNECTED, value);
    }

    public boolean getFeedbackState() {
        return preferences.getBoolean(KEY_FEEDBACK_STATE, false);
    }

    public void setFeedbackState(boolean value) {
        putBoolean(KEY_FEEDBACK_STATE, value);
    }

    public String getSmartList() {
        return getString(KEY_SMART_LIST, ConstantsKt.getSmartConnect().get(0));
    }

    public void saveSmartList(String value) {
        putString(KEY_SMART_LIST, value);
    }

    // ---- settings ----

    public boolean getAdBlockState() {
        return preferences.getBoolean(KEY_AD_BLOCK_STATE, false);
    }

    public void saveAdBlockState(boolean value) {
        putBoolean(KEY_AD_BLOCK_STATE, value);
    }

    public boolean getAutoConnectState() {
        return preferences.getBoolean(KEY_AUTO_CONNECT_STATE, false);
    }

    public void saveAutoConnectState(boolean value) {
        putBoolean(KEY_AUTO_CONNECT_STATE, value);
    }

    public boolean getMobileNetworkState() {
        return preferences.getBoolean(KEY_MOBILE_NETWORK_STATE, false);
    }

    public void setMobileNetworkState(boolean value) {
        putBoolean(KEY_MOBILE_NETWORK_STATE, value);
    }

    public ArrayList<AutoConnectModel> getAutoConnectList() {
        return getObject(KEY_AUTO_CONNECT_LIST, new BasePreferenceHelperAutoConnectListType().getType());
    }

    public void setAutoConnectList(ArrayList<AutoConnectModel> list) {
        putObject(KEY_AUTO_CONNECT_LIST, list);
    }

    public String getFilterList() {
        return getString(KEY_FILTER_LIST, Dark_Light_ThemeKt.getFilterList().get(0));
    }

    public void saveFilterList(String value) {
        putString(KEY_FILTER_LIST, value);
    }

    public String getTheme() {
        return getString(KEY_THEME, Dark_Light_ThemeKt.getThemesList().get(0));
    }

    public void saveTheme(String theme) {
        putString(KEY_THEME, theme);
    }

    // language identifier, e.g. "en"
    public String getLanguage() {
        String language = getString(KEY_LANGUAGE, "en");
        return language != null ? language : "en";
    }

    public void saveLanguage(String language) {
        putString(KEY_LANGUAGE, language);
    }

    public void saveLaunchState(boolean value) {
        putBoolean(KEY_LAUNCH_STATE, value);
    }

    // ---- assets ----

    public String getAppDetails() {
        return getString(KEY_APP_DETAILS, "");
    }

    public void saveAppDetails(String details) {
        putString(KEY_APP_DETAILS, details);
    }

    public void saveFileDetails(String details) {
        putString(KEY_FILE_DETAILS, details);
    }

    // ---- split tunnelling ----

    public String getSplitPosition() {
        return getString(KEY_SPLIT_POSITION, ConstantsKt.getSplitList().get(0));
    }

    public void saveSplitPosition(String value) {
        putString(KEY_SPLIT_POSITION, value);
    }

    public int getRadioBtnSplitPos() {
        return preferences.getInt(KEY_RADIO_BTN_SPLIT_POS, 0);
    }

    public void saveRadioBtnSplitPos(int value) {
        putInt(KEY_RADIO_BTN_SPLIT_POS, value);
    }

    // package names that use the VPN, as "[a, b]"; "" when none; null removes
    public String getSplitTunneledApps() {
        return getString(KEY_SPLIT_TUNNELED_APPS, "");
    }

    public void setSplitTunneledApps(String apps) {
        putString(KEY_SPLIT_TUNNELED_APPS, apps);
    }

    public String getSplitTunneledAppsNotAllow() {
        return getString(KEY_SPLIT_TUNNELED_APPS_NOT_ALLOW, "");
    }

    public void setSplitTunneledAppsNotAllow(String apps) {
        putString(KEY_SPLIT_TUNNELED_APPS_NOT_ALLOW, apps);
    }

    public String getSplitTunneledAppsNoVpn() {
        return getString(KEY_SPLIT_TUNNELED_APPS_NO_VPN, "");
    }

    public void setSplitTunneledAppsNoVpn(String apps) {
        putString(KEY_SPLIT_TUNNELED_APPS_NO_VPN, apps);
    }

    public ArrayList<TvEnableApps> getEnableTvAppsSplit() {
        return getObject(KEY_ENABLE_TV_APPS_SPLIT, new BasePreferenceHelperEnabledTvAppsListType().getType());
    }

    public void setEnableTvAppsSplit(ArrayList<TvEnableApps> list) {
        putObject(KEY_ENABLE_TV_APPS_SPLIT, list);
    }

    public ArrayList<TvDisableApps> getDisableTvAppsSplit() {
        return getObject(KEY_DISABLE_TV_APPS_SPLIT, new BasePreferenceHelperDisabledTvAppsListType().getType());
    }

    public void setDisableTvAppsSplit(ArrayList<TvDisableApps> list) {
        putObject(KEY_DISABLE_TV_APPS_SPLIT, list);
    }

    public ArrayList<String> getSplitTunnelTvAppsName() {
        return getObject(KEY_SPLIT_TUNNEL_TV_APPS_NAME, new BasePreferenceHelperSplitTvAppNamesType().getType());
    }

    public void setSplitTunnelTvAppsName(ArrayList<String> list) {
        putObject(KEY_SPLIT_TUNNEL_TV_APPS_NAME, list);
    }

    public ArrayList<String> getSplitTunnelTvAppsPackageName() {
        return getObject(KEY_SPLIT_TUNNEL_TV_APPS_PACKAGE_NAME, new BasePreferenceHelperSplitTvAppPackagesType().getType());
    }

    public void setSplitTunnelTvAppsPackageName(ArrayList<String> list) {
        putObject(KEY_SPLIT_TUNNEL_TV_APPS_PACKAGE_NAME, list);
    }
}
