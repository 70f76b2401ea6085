// Stand-in for the Baidu search SDK, which no registry serves (its searches ask Baidu's servers):
// only what the app uses. The place search asks the place service of the backend stand-in, at the
// root that the Java system property "carfriend.server" gives (as the Application's servers):
// GET ROOT/lbs/place/search?query=KEYWORD answers {"status":0,"results":[{name,address,city,lat,
// lng}]}, every place whose name or address holds the keyword. Like the SDK, places in the city
// asked for are a NO_ERROR result (10 a page); with none there but some in other cities the result
// is AMBIGUOUS_KEYWORD with those cities; else RESULT_NOT_FOUND. Without the setting (a phone) no
// place service answers and every search finds nothing. The result comes on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final String SERVER_PROPERTY = "carfriend.server";
    private static final int PAGE_SIZE = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when there is nothing to search for. */
    public boolean searchInCity(final PoiCitySearchOption option) {
        if (option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onGetPoiResult(result);
                        }
                    }
                });
            }
        }, "poi-search").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        String root = System.getProperty(SERVER_PROPERTY);
        if (root == null) {
            return result;
        }
        List<String> otherCities = new ArrayList<String>();
        int index = 0;
        try {
            JSONArray places = new JSONObject(get(root + "/lbs/place/search?query="
                    + URLEncoder.encode(option.keyword, "UTF-8"))).getJSONArray("results");
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String city = place.optString("city");
                if (option.city == null || city.startsWith(option.city) || option.city.startsWith(city)) {
                    if (index >= option.pageNum * PAGE_SIZE && index < (option.pageNum + 1) * PAGE_SIZE) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = place.optString("name");
                        poi.address = place.optString("address");
                        poi.location = new LatLng(place.getDouble("lat"), place.getDouble("lng"));
                        result.pois.add(poi);
                    }
                    index++;
                } else if (!otherCities.contains(city)) {
                    otherCities.add(city);
                }
            }
        } catch (Exception e) {
            // no answer from the place service: nothing found
            return result;
        }
        if (!result.pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } else if (index == 0 && !otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            for (String city : otherCities) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCities.add(info);
            }
        }
        return result;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
