/*
 * Checks SignatureInterceptor alone. A capturing interceptor placed after it records the request
 * it passes on. Each expected signature is rebuilt as the MD5 of a JSON object whose keys are put
 * in the order the interceptor signs them. setUp fixes the static AppConfig channel and version so
 * that expected values are known.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureInterceptorTest {
    private Request sent;

    @Before
    public void setUp() {
        AppConfig.channel = "xiaomi";
        AppConfig.appVersion = "2.1";
    }

    /** Sends the request through SignatureInterceptor and keeps what it hands on. */
    private Request send(Request request) throws Exception {
        // Interceptors run in the order added, so this second one sees the signed request. It
        // answers with a canned 200 and body "{}", so nothing goes to the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignatureInterceptor()).addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "{}")).build();
        }).build();
        // Closing the response releases its body.
        client.newCall(request).execute().close();
        return sent;
    }

    /** The fields both methods add, in the order they go into the signed JSON. */
    private static JSONObject added(JSONObject json, HttpUrl url) throws Exception {
        // Insertion order matters. The signature covers the JSON text, so the same fields in
        // another order give another digest.
        return json.put("timestamp", url.queryParameter("timestamp")).put("appversion", "2.1").put("apptype", "0")
                .put("channel", "xiaomi").put("brand", Build.BRAND);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, and %032x pads the hex back to 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void getSignsItsQueryLeavingOutPairsWithoutValue() throws Exception {
        // Of a=1, b=, c and %5Bx%5D, only a and the decoded d=[x] are signed. b stays in the URL
        // but is left out of the signature, and so is c.
        HttpUrl url = send(new Request.Builder().url("http://host.example/p?a=1&b=&c&d=%5Bx%5D").build()).url();
        assertEquals("", url.queryParameter("b"));
        assertNull(url.queryParameter("model"));
        JSONObject json = added(new JSONObject().put("a", "1").put("d", "[x]"), url);
        assertEquals(md5(json.toString()), url.queryParameter("signature"));
    }

    @Test
    public void formPostSignsModelAndEncodedFieldsKeepingItsBody() throws Exception {
        Request request = send(new Request.Builder().url("http://host.example/f")
                .post(new FormBody.Builder().add("content", "a b&c").add("contact", "").build()).build());
        HttpUrl url = request.url();
        // For a form POST, model follows the common fields. Form fields are signed URL-encoded, so
        // "a b&c" enters as "a+b%26c". The empty contact is kept.
        JSONObject json = added(new JSONObject(), url).put("model", Build.MODEL)
                .put("content", URLEncoder.encode("a b&c")).put("contact", "");
        assertEquals(Build.MODEL, url.queryParameter("model"));
        assertEquals(md5(json.toString()), url.queryParameter("signature"));
        // The body still holds the original field value. Only the URL gained parameters.
        assertEquals("a b&c", ((FormBody) request.body()).value(0));
    }

    @Test
    public void otherMethodsAndNonFormPostsPassUntouched() throws Exception {
        String url = "http://host.example/p?a=1";
        // A PUT and a JSON POST keep their URL exactly, with no timestamp or signature added.
        assertEquals(url, send(new Request.Builder().url(url).put(RequestBody.create(null, "x")).build()).url().toString());
        RequestBody json = RequestBody.create(MediaType.get("application/json"), "{}");
        assertEquals(url, send(new Request.Builder().url(url).post(json).build()).url().toString());
    }
}
