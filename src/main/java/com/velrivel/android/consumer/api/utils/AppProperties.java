/*
 * Reads app settings from the "pricelessfoods.properties" file and turns them into endpoint URLs,
 * keys, ids and feature flags, plus one OkHttp cache. Each getter makes its own PropertiesReader,
 * asks it for that file, and returns the value of one key. If the key is absent it falls back to a
 * default: "" for most strings, null from getValue, false for most flags and true for useFirebase.
 * apiUri is the only method that combines several sources: property keys, the current environment
 * stored in Preferences, apiVersion, and for WORDPRESS the stored store Configuration.
 */
package com.velrivel.android.consumer.api.utils;

import android.content.Context;

import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.PropertiesReader;
import com.google.gson.JsonObject;

import java.util.Properties;

import okhttp3.Cache;

public class AppProperties
{
    /**
     * The cache lives in the app's cache directory. Its size limit is 10 * 1024 * 1024 = 10485760
     * bytes.
     */
    public static Cache okhttpCache(Context context)
    {
        //cache in 10MB
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);
    }

    /**
     * Picks which base URL apiUri builds and which key appKey returns. API_2 shares API's host
     * keys and differs only in the "/2/" segment. WORDPRESS is built from the stored store
     * configuration rather than from the properties file.
     */
    public enum VelrivelURIType
    {
        API,
        ASSET,
        API_2,
        WORDPRESS
    }

    /**
     * Returns "" when the chosen property key is missing, including for an unmatched or null type.
     * For WORDPRESS it returns null when there is no configuration, no "wordpress" object or no
     * "url". Only one branch can match, because type equals at most one constant.
     */
    public static String apiUri(Context context, VelrivelURIType type)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");
        if (type == VelrivelURIType.API)
        {
            // The "pre_prod_api" host is used only when the stored environment is exactly
            // "pre-production". Any other value, or null, falls to "api_environment".
            if (Preferences.getCurrentEnv(context) != null && Preferences.getCurrentEnv(context).equals("pre-production")) {
                if (properties.containsKey("pre_prod_api")) {
                    // Only whether api_version is empty matters, not its value. With a host of "H"
                    // and an api_version of "3", the result is "H/1/". With an empty api_version
                    // it is just "H".
                    value = properties.getProperty("pre_prod_api") + (!apiVersion(context).isEmpty() ? "/1/" : "");
                }
            } else {
                if (properties.containsKey("api_environment")) {
                    value = properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? "/1/" : "");
                }
            }
        }
        if (type == VelrivelURIType.ASSET)
        {
            // Assets ignore the pre-production switch and always use "asset_environment" with the
            // "/1/" segment.
            if (properties.containsKey("asset_environment")) {
                value = properties.getProperty("asset_environment") + (!apiVersion(context).isEmpty() ? "/1/" : "");
            }
        }
        if (type == VelrivelURIType.API_2)
        {
            if (Preferences.getCurrentEnv(context) != null && Preferences.getCurrentEnv(context).equals("pre-production")) {
                if (properties.containsKey("pre_prod_api")) {
                    // Same choice of host as the API branch, but with "/2/". With a host of "H"
                    // and a non-empty api_version, the result is "H/2/".
                    value = properties.getProperty("pre_prod_api") + (!apiVersion(context).isEmpty() ? "/2/" : "");
                }
            } else {
                if (properties.containsKey("api_environment")) {
                    value = properties.getProperty("api_environment") + (!apiVersion(context).isEmpty() ? "/2/" : "");
                }
            }
        }
        if(type == VelrivelURIType.WORDPRESS)
        {
            // Resets the "" default so that a WORDPRESS request with no usable url returns null
            // instead of an empty string.
            value = null;
            Configuration configuration = Preferences.getStoreConfiguration(context);
            JsonObject jsonObject = configuration != null ? configuration.getJson() : null;
            if(jsonObject != null && jsonObject.has("wordpress"))
            {
                JsonObject wordpressObject = jsonObject.getAsJsonObject("wordpress");
                if(wordpressObject != null && wordpressObject.has("url"))
                {
                    // A "url" of "W" yields "W/wp-json/velrivel/v1/", whether or not api_version is
                    // set.
                    value = wordpressObject.get("url").getAsString()+"/wp-json/velrivel/v1/";
                }
            }
        }
        return value;
    }

    /**
     * Only API and ASSET have keys. Any other type returns null, while a missing key for API or
     * ASSET returns "".
     */
    public static String appKey(Context context, VelrivelURIType type)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(type == VelrivelURIType.API)
        {
            if(properties.containsKey("api_key"))
            {
                value = properties.getProperty("api_key");
            }
        }
        if(type == VelrivelURIType.ASSET)
        {
            if(properties.containsKey("asset_key"))
            {
                value = properties.getProperty("asset_key");
            }
        }
        return type == VelrivelURIType.API || type == VelrivelURIType.ASSET ? value : null;
    }

    /**
     * Unlike the named getters, returns null rather than "" for an absent key, so callers can tell
     * a missing key apart from an empty value.
     */
    public static String getValue(Context context, String key)
    {
        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");
        if(properties.containsKey(key))
        {
            return properties.getProperty(key);
        }
        return null;
    }

    /**
     * apiUri calls this for each API, API_2 and ASSET URL it builds. An empty result there drops
     * the version path segment completely.
     */
    public static String apiVersion(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("api_version"))
        {
            value = properties.getProperty("api_version");
        }
        return value;
    }

    public static String apiBuild(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("api_build"))
        {
            value = properties.getProperty("api_build");
        }
        return value;
    }

    public static String trackerId(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("analytics_id"))
        {
            value = properties.getProperty("analytics_id");
        }
        return value;
    }

    public static String firebaseAppId(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("firebase_app_id"))
        {
            value = properties.getProperty("firebase_app_id");
        }
        return value;
    }

    /**
     * Defaults to true when "use_firebase" is absent. Boolean.valueOf gives true only for "true"
     * in any letter case, so a present value such as "yes" or "1" turns the feature off.
     */
    public static boolean useFirebase(Context context)
    {
        boolean value = true;

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("use_firebase"))
        {
            value = Boolean.valueOf(properties.getProperty("use_firebase"));
        }
        return value;
    }

    /**
     * Reads the key spelled "firebas_api_key". Renaming it here without changing the properties
     * file makes this return "".
     */
    public static String firebaseApiKey(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("firebas_api_key"))
        {
            value = properties.getProperty("firebas_api_key");
        }
        return value;
    }

    public static String splashBackground(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("splash_background"))
        {
            value = properties.getProperty("splash_background");
        }
        return value;
    }

    public static String splashLogo(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("splash_logo"))
        {
            value = properties.getProperty("splash_logo");
        }
        return value;
    }

    /**
     * Returned as the raw string from the file. No parsing or checking of the color happens here.
     */
    public static String splashColorBackgroundValue(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("color_background_value"))
        {
            value = properties.getProperty("color_background_value");
        }
        return value;
    }

    /**
     * Boolean.valueOf never returns null, so value is null only when the key is absent. The method
     * therefore always returns a non-null Boolean.
     */
    public static Boolean splashColorBackground(Context context)
    {
        Boolean value = null;

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("color_background"))
        {
            value = Boolean.valueOf(properties.getProperty("color_background"));
        }
        return value != null ? value : false;
    }
    
    /**
     * A null context returns false without reading the file. This guard exists only here and in
     * the two methods that follow; the other getters pass context straight to PropertiesReader.
     */
    public static Boolean storeSelectorRequired(Context context)
    {
        Boolean value = null;

        if(context != null)
        {
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("pricelessfoods.properties");
            if(properties.containsKey("store_selector"))
            {
                value = Boolean.valueOf(properties.getProperty("store_selector"));
            }
        }

        return value != null ? value : false;
    }
    
    /**
     * Reads the camel-case key "hideStoreTitle". It returns false for a null context, a missing
     * key, or any value other than "true" in any letter case.
     */
    public static Boolean hideStoreTitle(Context context)
    {
        Boolean value = null;

        if(context != null)
        {
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("pricelessfoods.properties");
            if(properties.containsKey("hideStoreTitle"))
            {
                value = Boolean.valueOf(properties.getProperty("hideStoreTitle"));
            }
        }

        return value != null ? value : false;
    }

    /**
     * Same rules as hideStoreTitle, using the key "hideCategoriesCount".
     */
    public static Boolean hideCategoriesCount(Context context)
    {
        Boolean value = null;

        if(context != null)
        {
            PropertiesReader propertiesReader = new PropertiesReader(context);
            Properties properties = propertiesReader.getProperties("pricelessfoods.properties");
            if(properties.containsKey("hideCategoriesCount"))
            {
                value = Boolean.valueOf(properties.getProperty("hideCategoriesCount"));
            }
        }

        return value != null ? value : false;
    }

    /**
     * Reads the same "asset_key" as appKey with ASSET.
     */
    public static String assetKey(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("asset_key"))
        {
            value = properties.getProperty("asset_key");
        }
        // A missing or empty asset_key falls back to "velrivel". This differs from appKey with
        // ASSET, which returns "" in that case.
        return value.isEmpty() ? "velrivel" : value;
    }

    /**
     * Returns "" when "facebook_app_id" is absent, so callers must treat an empty id as unset.
     */
    public static String facebookAppId(Context context)
    {
        String value = "";

        PropertiesReader propertiesReader = new PropertiesReader(context);
        Properties properties = propertiesReader.getProperties("pricelessfoods.properties");

        if(properties.containsKey("facebook_app_id"))
        {
            value = properties.getProperty("facebook_app_id");
        }
        return value;
    }
}
