/*
 * Shared helpers for screens that talk to the server and keep the signed-in user's details.
 * Requests are form POSTs sent through a new Volley queue per call; the response body, or a fixed
 * error text, goes to a RequestInterface callback. Account data lives in the private
 * SharedPreferences file "LocalData". The login helpers write it, userdata and uid read it, and
 * logout removes part of it. context has no default and must be set before any method that
 * requests or reads preferences, or those methods throw.
 */
package com.rensalia.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    public static final String MyPREFERENCES = "LocalData";
    /**
     * Looked up again on each preferences call, so it holds nothing between calls.
     */
    SharedPreferences sharedpreferences;
    public Context context;
    public SharedPreferences pref;
    public Boolean is_check = false;
    ProgressDialog dialog;
    public String HttpError = "0";
    /**
     * Last successful response body from HttpRequest; RequestTask reads it back, so it links the
     * two request paths.
     */
    public String HttpResponse;
    public String HttpResp = "0";
    /**
     * dates is milliseconds since the epoch; it is formatted in the device's default time zone and
     * locale with SimpleDateFormat pattern letters.
     */
    public String getDate(long dates, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date(dates));
    }

    public String getUrl(String url_method){
        // The base is the live API unless the "api.base" setting points elsewhere.
        String url = System.getProperty("api.base", "https://lottery-api.example")+"/api/V1/"+url_method;
        Log.i("LOG_URL", url);
        return url;
    }
    // HTTP REQUEST
    public void HttpRequest(String url, final Map<String, String> param, final RequestInterface callback) {
        // Volley delivers both listeners on the main thread, so the callback may update views
        // directly.
        RequestQueue queue = Volley.newRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse = response;
                callback.onRequestFinished(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure sends this same text, with resp set to error, so callers tell
                // failure from success by that field, not by a separate callback.
                String err = "{'resp':'error';'data':'Something is wrong!', 'msg':'Something is wrong!'}";
                callback.onRequestFinished(err);
                if (error == null) {
                    Log.i("ERROR_REQUEST" , "Not Connect");
                } else {
                    Log.i("ERROR_REQUEST" , error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map becomes the form-encoded POST body.
                return param;
            }
        };

        // Each attempt waits 10 seconds before timing out; Volley's default retry count and
        // backoff multiplier decide how many retries follow and how much longer each one waits.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                // Each call makes its own queue, so its dispatcher threads end with its request.
                queue.stop();
            }
        });
    }

    // ASYNCTASK
    public class RequestTask extends AsyncTask<RequestParams, Void, String> {

        /**
         * Receives the stored response on the main thread in onPostExecute.
         */
        RequestInterface callback;

        RequestTask(RequestInterface callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestParams... params) {
            // No request is made here: the task returns whatever HttpResponse last held, which is
            // null until an HttpRequest has succeeded.
            return HttpResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            callback.onRequestFinished(result);
        }
    }

    public static class RequestParams {

        public RequestParams(String url, Map<String, String> param, Context context) {
            this.url = url;
            this.param = param;
            this.context = context;
        }

        String url;
        Map<String, String> param;
        Context context;
    }

    /**
     * Runs the callable and catches any exception, printing its stack trace, so the caller never
     * learns that it failed.
     */
    public static void superMethod(String stringParam, Callable<Void> methodParam) {
        try {
            methodParam.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Delivers the currently stored response to the callback on the main thread; requestParams
     * does not change the result.
     */
    public void sendRequest(RequestParams requestParams, RequestInterface callback) {
        new RequestTask(callback).execute(requestParams);
    }

    public void login(JSONObject data) {
        // Copies the listed fields from the server's user object into preferences as strings.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        try {
            editor.putString("uid", data.getString("id"));
            editor.putString("name", data.getString("full_name"));
            editor.putString("username", data.getString("username"));
            editor.putString("country", data.getString("country"));
            editor.putString("email", data.getString("email"));
            editor.putString("password", data.getString("password"));
            editor.putString("status", data.getString("status"));
            editor.putString("credits", data.getString("credits"));
            editor.putString("image", data.getString("image"));
            editor.putString("refer", data.getString("refer"));

            editor.putString("usd_to_credits", data.getString("usd_to_credits"));
            editor.putString("pkr_to_credits", data.getString("pkr_to_credits"));
            editor.putString("baht_to_credits", data.getString("baht_to_credits"));
            editor.putString("inr_to_credits", data.getString("inr_to_credits"));
            editor.putString("taka_to_credits", data.getString("taka_to_credits"));
            editor.putString("lira_to_credits", data.getString("lira_to_credits"));
            editor.putString("usa_to_credits", data.getString("usa_to_credits"));
            editor.putString("min_withdrawl_limit", data.getString("min_withdrawl_limit"));
            editor.putString("max_withdrawl_limit", data.getString("max_withdrawl_limit"));
            editor.putString("ustd_account", data.getString("ustd_account"));

            editor.putString("thai_bank", data.getString("thai_bank"));
            editor.putString("thai_account", data.getString("thai_account"));
            editor.putString("thai_title", data.getString("thai_title"));

            editor.putString("india_bank", data.getString("india_bank"));
            editor.putString("india_account", data.getString("india_account"));
            editor.putString("india_title", data.getString("india_title"));

            editor.putString("bangla_bank", data.getString("bangla_bank"));
            editor.putString("bangla_account", data.getString("bangla_account"));
            editor.putString("bangla_title", data.getString("bangla_title"));

            editor.putString("italy_bank", data.getString("italy_bank"));
            editor.putString("italy_account", data.getString("italy_account"));
            editor.putString("italy_title", data.getString("italy_title"));

            editor.putString("usa_bank", data.getString("usa_bank"));
            editor.putString("usa_account", data.getString("usa_account"));
            editor.putString("usa_title", data.getString("usa_title"));

            editor.putString("easy_till", data.getString("easy_till"));
            editor.putString("easy_title", data.getString("easy_title"));

            editor.putString("jazz_till", data.getString("jazz_till"));
            editor.putString("jazz_title", data.getString("jazz_title"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Stores any key synchronously, replacing any existing value.
     */
    public void updateUserData(String Key, String Value){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public String userdata(String Key){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key returns "", never null.
        return sharedpreferences.getString(Key, "");
    }
    /**
     * Only these ten account keys are removed; the rate, limit, bank and till values stored at
     * login stay in the file.
     */
    public void logout(){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("uid");
        editor.remove("name");
        editor.remove("username");
        editor.remove("country");
        editor.remove("password");
        editor.remove("status");
        editor.remove("credits");
        editor.remove("email");
        editor.remove("refer");
        editor.remove("image");
        editor.commit();
    }
    /**
     * Signed in means a non-empty uid is stored; login writes it and logout removes it.
     */
    public boolean is_login(){
        return !uid().isEmpty();
    }
    public String uid(){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedpreferences.getString("uid", "");
    }

}
