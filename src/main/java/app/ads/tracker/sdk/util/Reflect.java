/*
 * Static helpers for working with other SDKs: checking a class is present, looking up fields and
 * methods up the superclass chain and making them accessible, parsing query strings, and searching
 * an activity's view tree depth-first for WebViews. Lookups return null instead of throwing when
 * nothing matches, so every caller must check for null.
 */
package app.ads.tracker.sdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the ad SDKs' internals. Fields and methods are found up the class chain and made
 * accessible; a missing one is returned as null.
 */
public class Reflect {

    /**
     * Class.forName also initializes a class it finds, so that class's static initializers run.
     * Linkage errors are not caught and propagate.
     */
    public static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The named field of an object's class, or of the class itself when a Class is given.
     */
    public static Field getField(Object target, String name) {
        // Passing a Class looks the name up on that class itself, not on java.lang.Class; a null
        // target throws from getClass.
        return findField(target instanceof Class ? (Class<?>) target : target.getClass(), name);
    }

    public static Field findField(Class<?> cls, String name) {
        // Walks from the given class up to Object, and the first declaration found wins, so a
        // subclass field hides a superclass field with the same name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Lets private fields be read and written. Only NoSuchFieldException is caught, so
                // any failure here propagates.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        // parameterTypes must match the declared signature exactly. Only the superclass chain is
        // searched, not interfaces.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    public static Map<String, List<String>> parseQuery(URL url) {
        // Needs a URL that has a query: getQuery returns null otherwise, and parseQueryString
        // splits its argument without a null check.
        return parseQueryString(url.getQuery());
    }

    /**
     * Each decoded key with its decoded values, in the order they appear.
     */
    public static Map<String, List<String>> parseQueryString(String query) {
        // LinkedHashMap keeps keys in the order they first appear; repeated keys collect all their
        // values in order.
        Map<String, List<String>> parameters = new LinkedHashMap<>();
        // Example: a=1&b&a=%202 gives a -> [1, " 2"] and b -> [""]. An empty query gives one empty
        // key holding one empty value.
        for (String pair : query.split("&")) {
            // Only the first = splits the pair, so x=a=b yields x -> [a=b].
            int eq = pair.indexOf('=');
            String key = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            // A key with no = gets an empty value rather than null.
            String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            parameters.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return parameters;
    }

    public static String urlDecode(String s) {
        try {
            // URLDecoder also turns + into a space, so AdGroup+Creative+ID+0 becomes "AdGroup
            // Creative ID 0". A malformed % escape throws IllegalArgumentException, which is not
            // caught.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static List<WebView> findWebViews(Activity activity) {
        ArrayList<WebView> webViews = new ArrayList<>();
        // Starting from the decor view covers everything in the activity's window, the content
        // view included.
        collectWebViews(activity.getWindow().getDecorView(), webViews);
        return webViews;
    }

    public static void collectWebViews(View view, List<WebView> webViews) {
        // A WebView is added without visiting its children. Groups are visited in child index
        // order, so the results come out in depth-first order.
        if (view instanceof WebView) {
            webViews.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectWebViews(group.getChildAt(i), webViews);
        }
    }
}
