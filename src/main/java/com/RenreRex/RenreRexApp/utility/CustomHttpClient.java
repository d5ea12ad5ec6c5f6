/*
 * Sends blocking HTTP requests with Apache HttpClient and returns the response body as a string,
 * or null when the request fails. Each call builds its own DefaultHttpClient and shuts down its
 * connection manager in finally, so calls share no connection state. Both methods log the URL and
 * the outcome to standard output.
 */
package com.RenreRex.RenreRexApp.utility;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {
    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) {

        String responeString = "";
        String parametersStr = "";
        HttpClient client = new DefaultHttpClient();
        try {
            // Only parameter names go into the log text, never their values; a null list throws
            // here and the method returns null.
            for (NameValuePair nvp : postParameters) {
                parametersStr += nvp.getName() + " ";
            }
            HttpPost post = new HttpPost(url);
            // The pairs are form-encoded as the request body.
            post.setEntity(new UrlEncodedFormEntity(postParameters));
            final HttpResponse resp = client.execute(post);
            responeString = EntityUtils.toString(resp.getEntity());
            if (responeString != null) {
                System.out.println("From " + url + " paramertes "
                        + parametersStr + " get " + responeString);
                return responeString;
            }

        } catch (Exception e) {
            System.out.println(url + "  " + parametersStr);
            e.printStackTrace();
        } finally {
            // Runs even after the early return, once the body has already been read into a string.
            client.getConnectionManager().shutdown();
        }
        // Reached after any caught exception or a null body.
        return null;
    }

    /**
     * Works like the POST method but sends no body and logs no parameters.
     */
    public static String executeHttpGet(String url) {

        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            final HttpResponse resp = client.execute(get);
            String resultStr = EntityUtils.toString(resp.getEntity());
            if (resultStr != null) {
                System.out.println("From " + url + " get " + resultStr);
                return resultStr;
            } else
                System.out.println("From " + url + " get null");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("From " + url + " get Exception"
                    + e.getMessage());
            System.out.print(e.getMessage());

        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }

}
