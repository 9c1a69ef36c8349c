/*
 * Posts one URL-encoded form field to whatever address Glob.GSM_link holds when the task runs, on
 * the AsyncTask background thread. The response body is never read.
 */
package videoplayer.xvideoplayer.Splashexit10.TokanData;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import videoplayer.xvideoplayer.Glob;

/**
 * Sends the app name, form field "app_name", in an HTTP POST to Glob.GSM_link. A failure is
 * swallowed: nothing shows on screen.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {

    public SendAppToken(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Glob.GSM_link).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Needs the name as the first execute argument; a call with none throws
            // ArrayIndexOutOfBoundsException, which the catch swallows. A name such as "XX Video
            // Player" is sent with its spaces form-encoded.
            out.write(("app_name=" + URLEncoder.encode(params[0], "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Asking for the response code waits for the server's answer before the connection is
            // dropped.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
        return null;
    }
}
