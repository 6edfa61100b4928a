/*
 * Runs one HTTP POST of a JSON object on a new background thread and hands the parsed reply to an
 * OnResult callback through a Handler on the main looper. getData can show a blocking progress
 * dialog and then starts the thread. The thread calls post to send params and read the body, then
 * posts a runnable that dismisses the dialog and calls one of OnSuccess or OnFail. post throws
 * StatusException for a non-2xx status, and getData passes that exception's message on; other IO
 * failures and unparsable bodies become fixed messages. An instance keeps its url and params, so
 * calling getData again repeats the same request.
 */
package talritra.videostatus.config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One call to the web API. It posts the params as a JSON body off the main thread and reports
 * back on the main thread.
 */
public class WebService {

    /**
     * Callback pair: getData calls one of them per call, on the main thread.
     */
    public interface OnResult {
        void OnSuccess(JSONObject result);

        void OnFail(String error);
    }

    private final String url;
    private final JSONObject params;
    private final boolean showProgress;
    private final Activity activity;

    public WebService(String url, JSONObject params, boolean showProgress, Activity activity) {
        this.url = url;
        this.params = params;
        this.showProgress = showProgress;
        this.activity = activity;
    }

    /**
     * method 1 is a POST of the params as a JSON body, the only kind the app sends.
     */
    public void getData(final int method, final OnResult onResult) {
        // Passing true and then false makes the dialog indeterminate and not cancelable, so the
        // user can't close it while the request runs. It is null when showProgress is false, and
        // the main-thread step checks for that.
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(activity, null, null, true, false) : null;
        // Bound to the main looper rather than the caller's thread, so the callback runs on the UI
        // thread wherever getData was called from.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                String error = null;
                try {
                    result = new JSONObject(post());
                } catch (StatusException e) {
                    error = e.getMessage();
                } catch (IOException e) {
                    error = "Could not reach the server";
                } catch (JSONException e) {
                    error = "The server sent an unreadable reply";
                }
                // Copied to finals so the anonymous runnable can capture them; on success result
                // is set, and each catch sets error instead.
                final JSONObject finalResult = result;
                final String finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked before dismissing, so a dialog that is no longer showing is left
                        // alone.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (finalResult != null) {
                            onResult.OnSuccess(finalResult);
                        } else {
                            onResult.OnFail(finalError);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A reply whose HTTP status is not 2xx.
     */
    private static class StatusException extends IOException {
        StatusException(String message) {
            super(message);
        }
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 15 s for each read. A timeout is an IOException and so
            // reaches the callback as "Could not reach the server".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, which otherwise won't open a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // The status is checked before getInputStream, which throws for error codes. For
            // example, 404 becomes a StatusException with "The server answered with status 404".
            if (code < 200 || code > 299) {
                throw new StatusException("The server answered with status " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is collected in 8 KB chunks as raw bytes and decoded as UTF-8 only at the
            // end, so a multi-byte character split between chunks still decodes correctly.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs both after a normal return and after any exception, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
