// Stand-in for the Instagram client library's constants (see Instagram4Android). The API base URL
// comes from the system property instagram.api.
package dev.daltalor.com.instagram4android;

public class InstagramConstants {
    public static final String API_URL = System.getProperty("instagram.api", "https://i.instagram.com/api/v1/");
    public static final String USER_AGENT = "Instagram4Android stand-in (Android)";
}
