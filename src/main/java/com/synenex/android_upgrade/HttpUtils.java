/*
 * Fetches a URL with a blocking GET on the calling thread and returns the whole response body as
 * one string, or null if any step fails.
 */
package com.synenex.android_upgrade;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String get(String url){
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;  
        try {  
            URL url_con = new URL(url);  
            conn = (HttpURLConnection) url_con.openConnection();
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            // readLine drops line terminators and nothing is added back, so the lines are joined
            // with no separator; for example, a body of "a\nb" becomes "ab".
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();  
  
        } catch (Exception e) {  
            Log.e("UpdateChecker", "http post error");
        } finally {
            // The reader, the stream and then the connection are closed; close failures are
            // ignored so the remaining cleanup still runs.
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null){
                conn.disconnect();
            }
        }  
        return result;
    }
}
