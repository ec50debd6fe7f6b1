package app.net;

import android.os.Build;

import com.galbevel.lib_net.JNIUtils;

import j.f0;
import j.j0;
import j.k0;
import j.v;
import j.y;
import j.z;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Adds timestamp, appversion, apptype, channel, brand and a signature to POST and GET requests;
 * requests with other methods pass through unchanged.
 */
public class SignatureInterceptor implements z {
    public String appType = "0";
    public String brand = Build.BRAND;

    @Override
    public j0 a(z.a chain) {
        f0 request = chain.d();
        // A POST is signed only when d_4 is a v; any other POST body is sent without the added
        // fields.
        if ("POST".equals(request.b)) {
            if (request.d_4 instanceof v) {
                String urlData = request.a_4.i;
                // Everything after the last "?" counts as the query, so "/p?a=1&b=2" puts a=1 and
                // b=2 into the JSON.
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
                                // A pair with no "=" or an empty value, such as "a" or "a=", stays
                                // in the URL but is left out of the JSON.
                                String[] kv = item.split("=");
                                if (kv != null && kv.length > 1) {
                                    jsonObject.put(kv[0], kv[1]);
                                }
                            }
                        }
                    }
                    long time = System.currentTimeMillis();
                    // With an existing query the new fields follow "&"; without one they follow
                    // the "?" added above, giving "/p?timestamp=...".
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

                    // The JSON repeats the exact values written into the URL, reusing the same
                    // time, so both sides carry one timestamp.
                    jsonObject.put("timestamp", time + "");
                    jsonObject.put("appversion", AppConfig.appVersion);
                    jsonObject.put("apptype", appType);
                    jsonObject.put("channel", AppConfig.channel);
                    jsonObject.put("brand", brand);
                    jsonObject.put("model", Build.MODEL);

                    //add the decoded form body params to the json
                    v body = (v) request.d_4;
                    // Each form name and value passes through y.a, and the value is then
                    // URL-encoded again before it goes into the JSON.
                    int s = body == null ? 0 : body.a.size();
                    for (int i = 0; i < s; i++) {
                        String childUrlData = y.a(body.a.get(i), true);
                        String childUrlValue = y.a(body.b.get(i), true);
                        jsonObject.put(childUrlData, URLEncoder.encode(childUrlValue));
                    }
                    stringBuilder.append("&");
                    // The signature is computed over the whole JSON text and its length, so every
                    // put must come before this line.
                    stringBuilder.append("signature").append("=").append(new JNIUtils().stringFromJNI(jsonObject.toString(), jsonObject.toString().length()));
                    //append signature value to reset a request
                    f0.a newBuilder = new f0.a(request);
                    // If anything above throws, this rebuild is skipped and the request goes out
                    // as it arrived.
                    request = newBuilder.a(stringBuilder.toString()).a();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("GET".equals(request.b)) {
            String urlData = request.a_4.i;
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
                                // In the JSON, GET values have %5B and %5D turned back into "["
                                // and "]", while the URL keeps them encoded.
                                jsonObject.put(kv[0], kv[1].replace("%5B", "[").replace("%5D", "]"));
                            }
                        }
                    }
                }
                long time = System.currentTimeMillis();
                if (index >= 0) {
                    stringBuilder.append("&");
                }
                // The GET path adds no model field, unlike POST.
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

            // This rebuild also runs after a failure in signing, so the URL keeps whatever was
            // appended before the exception.
            f0.a newBuilder = new f0.a(request);
            request = newBuilder.a(stringBuilder.toString()).a();
        }
        j0 response = chain.a(request);
        try {
            Charset UTF8 = Charset.forName("UTF-8");

            // read a peeked copy of the response body
            k0 responseBody = response.a(Long.MAX_VALUE);
            InputStreamReader reader = new InputStreamReader(responseBody.a(), UTF8);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null)
                result.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
