/*
 * Builds and caches the single Retrofit Api used for the app's web calls. Each getInstance call
 * sets up an OkHttp builder, the TLS settings, the platform name and the version strings, but this
 * work is used only on the first call, while the cached instance is still null. The header
 * interceptor reads preferences on every request, so changes to the user token, platform token or
 * language reach later calls without a rebuild. On Android 8.1 and older, the client gets a TLS
 * context built on the platform's default X509 trust manager.
 */
package com.valtavo.fastestvpnservice.retrofit;

import android.os.Build;

import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;
import com.valtavo.fastestvpnservice.retrofit.entities.GsonFactory;
import com.valtavo.fastestvpnservice.utils.StaticMethods;

import com.valtavo.fastestvpnservice.application.App;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceFactory {
    /**
     * Header names that the interceptor sets on every outgoing request.
     */
    private static final String KEY_HEADER_AUTHORIZATION = "Authorization";
    private static final String PLATFORM = "platform";
    private static final String VERSION = "version";
    private static final String X_PLATFORM = "X-PLATFORM";
    private static final String X_PLATFORM_TOKEN = "X-PLATFORM-TOKEN";
    private static final String X_LOCALE = "Content-Language";
    private static final String X_APPLICATION_BUILD_NUMBER = "X-Application-Build-Number";
    private static final String X_PLATFORM_BUILD_NUMBER = "X-PLATFORM-Build-Number";
    static final String TAG = "WebServiceFactory";
    private static Api instance2;

    /**
     * Null until the first getInstance call and never reset in this class, so every later call
     * returns the same client.
     */
    private static Api instance;

    public static Api getInstance() {
        // The interceptor of the first build keeps this helper, so preference reads go through it
        // for the whole life of the cached client.
        final BasePreferenceHelper prefHelper = new BasePreferenceHelper(App.getApplication());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each wait up to 120 seconds before failing.
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);

        // O_MR1 is API 27, so devices up to Android 8.1 get an explicit "TLS" socket factory and
        // the default hostname verifier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            builder.sslSocketFactory(getSslContext().getSocketFactory(), getTrustManager());
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }

        String platform = "";
        // Sent as the X-PLATFORM header, either "TV" or "android".
        if(StaticMethods.isTV(App.getContext().getApplicationContext())) {
            platform = "TV";
        } else {
            platform = "android";
        }


        String versionName = "";
        try {
            // If the package lookup throws, versionName stays "" and the build-number header is
            // sent empty.
            versionName = App.getContext().getApplicationContext().getPackageManager().getPackageInfo(App.getContext().getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {;}


        String osVersion = android.os.Build.VERSION.RELEASE;

        if (instance == null) {

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

            // The anonymous interceptor can capture only effectively final locals, and platform
            // and versionName are assigned more than once, so final copies are made.
            String finalPlatform = platform;
            String finalVersionName = versionName;
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    String token = prefHelper.getXPlatformToken();
                    Request request = original.newBuilder()
                            .header(X_PLATFORM, finalPlatform)
                            .header(KEY_HEADER_AUTHORIZATION, (prefHelper.getUser() != null) ? "Bearer " + prefHelper.getUser().getToken() : "")
                            .header(X_PLATFORM_TOKEN, prefHelper.getXPlatformToken())
                            .header(X_LOCALE, prefHelper.getLanguage())
                            .header(X_APPLICATION_BUILD_NUMBER, finalVersionName)
                            .header(X_PLATFORM_BUILD_NUMBER, osVersion)
                            .build();

                    return chain.proceed(request);
                }
            });

            // The logging interceptor is added after the header interceptor, so it sees the added
            // headers; at OkHttp's default level NONE it logs nothing.
            OkHttpClient client = builder
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
            // Requests resolve against WebServiceConstants.BASE_URL, and bodies convert through
            // the app's GsonFactory Gson.
            Retrofit retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(WebServiceConstants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.getSimpleGson()))
                    .build();
            instance = retrofit.create(Api.class);
        }
        return instance;
    }

    private static SSLContext getSslContext() {
        try {
// Create an ssl socket factory with the platform trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, so only server trust is set
            // up here.
            sslContext.init(null, new TrustManager[]{getTrustManager()}, new SecureRandom());

            return sslContext;
        }catch (Exception e){
            // Any failure becomes unchecked, so it surfaces from the first getInstance call on an
            // affected device.
            throw new RuntimeException(e);
        }
    }

    private static X509TrustManager getTrustManager() {
        try {
            // Passing a null KeyStore to init loads the system default trust store; the first
            // X509TrustManager found is returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            // This is thrown inside the try block, so the catch below wraps it in a
            // RuntimeException too.
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
