/*
 * Adds client fields and a signature to outgoing POST form requests and to GET requests. For each
 * one, it collects the existing query parameters into a JSON object. It appends timestamp, app
 * version, app type, channel and brand to both the URL and the JSON; POST also adds model, and
 * puts the form fields into the JSON only. It passes the JSON text and its length to a native
 * routine and appends the returned string as a signature parameter. The response is returned
 * unchanged after a peeked copy of its body is read.
 */
package app.net;

import android.os.Build;

import com.galbevel.lib_net.JNIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SignatureInterceptor implements Interceptor {
    /**
     * Sent as apptype in both the URL and the JSON; being public, it can be changed per instance.
     */
    public String appType = "0";
    /**
     * Read once when the instance is created, whereas the device model is read on every POST.
     */
    public String brand = Build.BRAND;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // A POST is signed only when its body is a FormBody; any other POST body is sent without the added
        // fields.
        if ("POST".equals(request.method())) {
            if (request.body() instanceof FormBody) {
                String urlData = request.url().toString();
                int index = urlData.lastIndexOf("?");
                StringBuilder stringBuilder = new StringBuilder(urlData);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Without a query string a '?' starts one, so the first added field takes no
                    // leading '&'.
                    if (index == -1) {
                        stringBuilder.append("?");
                    } else {
                        // Example: for .../list?page=2&q=a the items are page=2 and q=a, and the
                        // JSON starts as {"page":"2","q":"a"}.
                        String[] items = urlData.substring(index + 1).split("&");
                        if (items != null && items.length > 0) {
                            for (String item : items) {
                                String[] kv = item.split("=");
                                // Items with no '=' or with an empty value are skipped; for a=b=c
                                // only b is kept as the value.
                                if (kv != null && kv.length > 1) {
                                    jsonObject.put(kv[0], kv[1]);
                                }
                            }
                        }
                    }
                    // The same time value goes into both the URL and the JSON.
                    long time = System.currentTimeMillis();
                    if (index >= 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append("timestamp").append("=").append(time);
                    stringBuilder.append("&");
                    stringBuilder.append("appversion").append("=").append(AppConfig.appVersion);
                    stringBuilder.append("&");
                    stringBuilder.append("apptype").append("=").append(appType);
                    stringBuilder.append("&");
                    stringBuilder.append("channel").append("=").append(AppConfig.channel);
                    stringBuilder.append("&");
                    stringBuilder.append("brand").append("=").append(brand);
                    stringBuilder.append("&");
                    stringBuilder.append("model").append("=").append(Build.MODEL);

                    // put replaces an existing key, so these client fields override a same-named
                    // query parameter in the JSON, while the URL keeps both.
                    jsonObject.put("timestamp", time + "");
                    jsonObject.put("appversion", AppConfig.appVersion);
                    jsonObject.put("apptype", appType);
                    jsonObject.put("channel", AppConfig.channel);
                    jsonObject.put("brand", brand);
                    jsonObject.put("model", Build.MODEL);

                    //add the decoded form body params to the json
                    FormBody body = (FormBody) request.body();
                    // Each form name and value is percent-decoded, and the value is then
                    // URL-encoded again before it goes into the JSON.
                    int s = body == null ? 0 : body.size();
                    for (int i = 0; i < s; i++) {
                        String name = body.name(i);
                        String value = body.value(i);
                        // Form fields are put last, so they override any query or client field of
                        // the same name; they go only into the JSON, and the body itself is sent
                        // unchanged.
                        jsonObject.put(name, URLEncoder.encode(value));
                    }
                    stringBuilder.append("&");
                    // The JSON text and its character count go to the native routine, and its
                    // result is appended as is.
                    stringBuilder.append("signature").append("=").append(new JNIUtils().stringFromJNI(jsonObject.toString(), jsonObject.toString().length()));
                    //append signature value to reset a request
                    Request.Builder newBuilder = request.newBuilder();
                    // Because the rebuild sits inside the try, any exception above lets the
                    // original request proceed without the added fields.
                    request = newBuilder.url(stringBuilder.toString()).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("GET".equals(request.method())) {
            String urlData = request.url().toString();
            int index = urlData.lastIndexOf("?");
            StringBuilder stringBuilder = new StringBuilder(urlData);
            try {
                JSONObject jsonObject = new JSONObject();
                if (index == -1) {
                    stringBuilder.append("?");
                } else {
                    String[] items = urlData.substring(index + 1).split("&");
                    if (items != null && items.length > 0) {
                        for (String item : items) {
                            String[] kv = item.split("=");
                            if (kv != null && kv.length > 1) {
                                // Unlike POST, %5B and %5D in query values become brackets in the
                                // JSON: tag=%5Bnew%5D is signed as "[new]" while the URL keeps the
                                // encoded form.
                                jsonObject.put(kv[0], kv[1].replace("%5B", "[").replace("%5D", "]"));
                            }
                        }
                    }
                }
                long time = System.currentTimeMillis();
                if (index >= 0) {
                    stringBuilder.append("&");
                }
                stringBuilder.append("timestamp");
                stringBuilder.append("=");
                stringBuilder.append(time);
                stringBuilder.append("&");
                stringBuilder.append("appversion");
                stringBuilder.append("=");
                stringBuilder.append(AppConfig.appVersion);
                stringBuilder.append("&");
                stringBuilder.append("apptype");
                stringBuilder.append("=");
                stringBuilder.append(appType);
                stringBuilder.append("&");
                stringBuilder.append("channel");
                stringBuilder.append("=");
                stringBuilder.append(AppConfig.channel);
                stringBuilder.append("&");
                stringBuilder.append("brand");
                stringBuilder.append("=");
                stringBuilder.append(brand);

                // GET adds no model field to either the URL or the JSON.
                jsonObject.put("timestamp", time + "");
                jsonObject.put("appversion", AppConfig.appVersion);
                jsonObject.put("apptype", appType);
                jsonObject.put("channel", AppConfig.channel);
                jsonObject.put("brand", brand);
                stringBuilder.append("&");
                stringBuilder.append("signature");
                stringBuilder.append("=");
                stringBuilder.append(new JNIUtils().stringFromJNI(jsonObject.toString(), jsonObject.toString().length()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This rebuild is outside the try, so whatever the builder holds when an exception
            // stops it is still used as the URL.
            Request.Builder newBuilder = request.newBuilder();
            request = newBuilder.url(stringBuilder.toString()).build();
        }
        // Requests other than POST and GET, and POSTs without a form body, reach here unchanged.
        Response response = chain.proceed(request);
        try {
            Charset UTF8 = Charset.forName("UTF-8");

            // read a peeked copy of the response body
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            // peekBody buffers a copy of the body, so reading it here leaves the returned
            // response's own body unread for the caller.
            InputStreamReader reader = new InputStreamReader(responseBody.byteStream(), UTF8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined without them.
            while ((line = bufferedReader.readLine()) != null)
                result.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response from the chain is returned as received; nothing read above alters it.
        return response;
    }

}
