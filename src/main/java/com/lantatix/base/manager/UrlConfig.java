/*
 * Holds the app's endpoint addresses behind a lazily created singleton; the web page address
 * points at port 60184, the same port MainActivity starts its LocalServer on.
 */
package com.lantatix.base.manager;

public class UrlConfig {

    private static UrlConfig instance;

    private String baseUrl = "https://test.site.example";

    public static UrlConfig getInstance() {
        synchronized (UrlConfig.class) {
            if (instance == null) {
                instance = new UrlConfig();
            }
        }
        return instance;
    }

    public String getApiUrl(){
        return "http://api.example/api/";
    }

    public String getWebUrl(){

        return "http://127.0.0.1:60184/web-mobile/index.html";
    }
}
