/*
 * Shows the customer's stored name, email and phone in read-only fields, lets the user unlock each
 * one with its edit icon, and sends the edited values to the server. The fields start disabled and
 * are filled from AppPreferences. An edit icon enables its field and reveals the submit button.
 * Submitting validates the three fields in order. submitIfChanged then compares them with the
 * stored values and calls submitUpdate only when at least one differs. submitUpdate posts all
 * three values with the customer id through the shared Volley queue; a success status writes them
 * back to preferences, and a fail status resets the fields to the stored ones.
 */
package com.evretor.dini.myrestaurant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the montserrat and graphik typefaces and the init hooks from TypefaceActivity. session must
 * be set in initData before initToolbar, any listener or a callback reads it.
 */
public class MyAccountActivity extends TypefaceActivity {

    private static String logTag = "My Restaurant App";
    private ImageView backButton;
    private ImageView nameEditButton,mailEditButton,phoneEditButton;
    private TextView titleTextView;
    private EditText nameEditText,mailEditText,phoneEditText;
    private AppPreferences session;
    private Button submitButton;
    /**
     * Per-submit change flags, set by submitIfChanged and cleared again at its end, so they do not
     * carry over from one submit to the next.
     */
    private boolean nameChanged=false;
    private boolean mailChanged=false;
    private boolean phoneChanged=false;
    /**
     * Created anew on each submitUpdate call and dismissed by whichever Volley callback runs,
     * success or error.
     */
    private ProgressDialog progressDialog;

    /**
     * Returns false for null or empty input before trying the platform email pattern, so an empty
     * mail field fails validation.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }



    /**
     * Sends every field, not just the changed ones, trimmed, with the stored customer id as a JSON
     * POST to the server URL with method=registerCustomer. A non-cancelable progress dialog blocks
     * the screen until a callback dismisses it. Preferences are written only on a success status,
     * so the stored values stay the baseline that submitIfChanged compares against.
     */
    private void submitUpdate()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Verifying..."); // Setting Message
        progressDialog.setCancelable(false);
        progressDialog.show();

        JSONObject jsonParams = new JSONObject();
        try {
            String customerName=nameEditText.getText().toString().trim();
            String customerMail=mailEditText.getText().toString().trim();
            String customerPhone=phoneEditText.getText().toString().trim();

            jsonParams.put("customer_name",customerName);
            jsonParams.put("customer_email",customerMail);
            jsonParams.put("customer_phone",customerPhone);
            jsonParams.put("customer_id",session.getCustomerId());
            System.out.println("REQ :" + jsonParams.toString());
        } catch (JSONException ex) {
            Log.e(logTag, ex.getMessage());
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, session.getServerUrl() + "?method=registerCustomer", jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(logTag, response.toString());
                        // Stays empty when the response has no status key, which falls through to
                        // the last else and toasts the raw response.
                        String  currentstatus = "";
                        try {
                            if (response.has("status")) {
                                currentstatus = response.getString("status");

                                Log.i("currentstatus",currentstatus);

                            }
                            if(currentstatus.equalsIgnoreCase("success"))
                            {
                                Log.v("resp", response.toString());

                                nameEditButton.setVisibility(View.VISIBLE);
                                mailEditButton.setVisibility(View.VISIBLE);
                                phoneEditButton.setVisibility(View.VISIBLE);

                                // Saves the trimmed field values into preferences; these become
                                // the baseline for the next submitIfChanged comparison.
                                session.setMyRestaurantMail(mailEditText.getText().toString().trim());
                                session.setMyRestaurantPhone(phoneEditText.getText().toString().trim());
                                session.setCustomerName(nameEditText.getText().toString().trim());



                                final Dialog dialog = new Dialog(MyAccountActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dini_alert_dialog_layout);
                                dialog.setCancelable(false);
                                // Reloads the fields from preferences, so the user now sees the
                                // trimmed form that was saved.
                                nameEditText.setText(session.getCustomerName());
                                mailEditText.setText(session.getMyRestaurantMail());
                                phoneEditText.setText(session.getMyRestaurantPhone());

                                TextView alertTextView = (TextView)dialog.findViewById(R.id.alert_text_view);
                                alertTextView.setText(R.string.credential_update_success_text);
                                alertTextView.setTypeface(graphikRegular);
                                Button alertOkButton = (Button)dialog.findViewById(R.id.ok_dialog_button);
                                alertOkButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });
                                dialog.show();

                            } else if(currentstatus.equalsIgnoreCase("fail")) {


                                final Dialog dialog = new Dialog(MyAccountActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dini_alert_dialog_layout);
                                dialog.setCancelable(false);

                                // On a fail status the edits are dropped: the fields go back to
                                // the last stored values.
                                nameEditText.setText(session.getCustomerName());
                                mailEditText.setText(session.getMyRestaurantMail());
                                phoneEditText.setText(session.getMyRestaurantPhone());

                                TextView alertTextView = (TextView)dialog.findViewById(R.id.alert_text_view);
                                alertTextView.setText(R.string.credential_update_failure_text);
                                alertTextView.setTypeface(graphikRegular);
                                Button alertOkButton = (Button)dialog.findViewById(R.id.ok_dialog_button);
                                alertOkButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            else if(currentstatus.equalsIgnoreCase("used_mail_id"))
                            {
                                // A mail already in use only shows a toast; the fields keep the
                                // edited values and preferences are not touched.
                                Toast.makeText(getApplicationContext(), "Already registered mail", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(getApplicationContext(),response.toString(),Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),response.toString(),Toast.LENGTH_SHORT).show();

                        }
                        // Runs after any of the status branches and after the JSONException catch,
                        // so the dialog closes once a response has been handled.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first so the dialog closes whatever kind of error follows.
                progressDialog.dismiss();
                error.printStackTrace();
                Log.d(logTag, "onErrorResponse: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                // Without a response or body, only the generic network error toast is shown.
                if(response != null && response.data!= null) {
                    switch(response.statusCode){
                        case 400:
                            // For 400 the body is parsed as JSON and its message field shown; if
                            // the body is not JSON or lacks the key, extractJsonField returns null
                            // and the raw body is shown instead. The bytes are decoded with the
                            // platform default charset.
                            String json = new String(response.data);

                            String message = extractJsonField(json, "message");
                            showToast(message != null ? message : json);
                            break;

                        case 404:
                            String json2 = new String(response.data);
                            if(json2 != null)
                                showToast(json2);
                            break;
                        // Status 113 gets the same generic toast as a missing response.
                        case 113:
                            Toast.makeText(MyAccountActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                            break;

                        // Any other status, like 404 above, shows the raw body text.
                        default:
                            String json3 = new String(response.data);
                            if(json3 != null)
                                showToast(json3);
                    }
                }else {
                    Toast.makeText(MyAccountActivity.this,"Network error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<String, String>();
                String credentials = "API_USER_PLACEHOLDER:";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);

                return params;
            }
        };
        // The timeout is 1000*20 = 20000 ms per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000*20, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // AppController holds the shared request queue; the listeners above run once the queue
        // delivers the result.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Returns the string value of jsonKey, or null when the text is not a JSON object or the key
     * is absent; parse errors are only printed.
     */
    public String extractJsonField(String json, String jsonKey) {
        String value = null;
        try {
            JSONObject jObject = new JSONObject(json);
            value = jObject.getString(jsonKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }


    @Override
    public void initViews() {
        // The window feature and fullscreen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_account);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        backButton = (ImageView)findViewById(R.id.my_account_back_button);
        titleTextView = (TextView)findViewById(R.id.my_account_title_text_view);
        nameEditButton = (ImageView)findViewById(R.id.name_edit_button);
        mailEditButton = (ImageView)findViewById(R.id.mail_edit_button);
        phoneEditButton = (ImageView)findViewById(R.id.phone_edit_button);
        nameEditText = (EditText)findViewById(R.id.acc_name_edittext);
        mailEditText = (EditText)findViewById(R.id.acc_mail_edittext);
        phoneEditText = (EditText)findViewById(R.id.acc_phone_edittext);
        submitButton = (Button)findViewById(R.id.account_submit_button);
    }
    /**
     * Uses the long toast duration, unlike the short toasts elsewhere in this class.
     */
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void initData() {
        // Creates the preferences wrapper that initToolbar, the listeners and submitUpdate all
        // read; anything reading session before this line finds it null.
        session = new AppPreferences(this);
        titleTextView.setTypeface(montserratRegular);
        submitButton.setTypeface(montserratBold);
        // Fields start read-only; only the edit icons or a failed validation enable them.
        nameEditText.setEnabled(false);
        mailEditText.setEnabled(false);
        phoneEditText.setEnabled(false);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each edit icon hides itself, shows submit, enables its field with the cursor at the end
        // and switches the text to black for editing; the three listeners differ only in which
        // field and icon they touch.
        nameEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameEditButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                nameEditText.setEnabled(true);
                nameEditText.setSelection(nameEditText.length());
                nameEditText.setTextColor(Color.parseColor("#000000"));
            }
        });
        mailEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mailEditButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                mailEditText.setEnabled(true);
                mailEditText.setSelection(mailEditText.length());
                mailEditText.setTextColor(Color.parseColor("#000000"));
            }
        });
        phoneEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                phoneEditText.setEnabled(true);
                phoneEditText.setSelection(phoneEditText.length());
                phoneEditText.setTextColor(Color.parseColor("#000000"));
            }
        });
        // Checks name, email and phone in that order and flags only the first field that fails,
        // keeping it editable. Phone only has to be non-empty. When all three pass,
        // submitIfChanged decides whether a request is needed.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                        nameEditText.setError("Enter name");
                        nameEditText.setEnabled(true);
                        nameEditButton.setVisibility(View.GONE);
                }else if(!isValidEmail(mailEditText.getText().toString())) {
                    mailEditText.setError("Enter valid email");
                    mailEditText.setEnabled(true);
                    mailEditButton.setVisibility(View.GONE);
                }else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                        //phone number is not valid show an error to the UI
                        phoneEditText.setError("Enter phone number");
                        phoneEditText.setEnabled(true);
                        phoneEditButton.setVisibility(View.GONE);
                }else {
                    submitIfChanged();
                    //submit credentials to server
                }
            }
        });
    }

    /**
     * Fills the fields from preferences, so it depends on session from initData.
     */
    @Override
    public void initToolbar() {

        nameEditText.setText(session.getCustomerName());
        mailEditText.setText(session.getMyRestaurantMail());
        phoneEditText.setText(session.getMyRestaurantPhone());
    }

    /**
     * Compares the raw, untrimmed field text with the stored values. For example, stored name Ann
     * and field text "Ann " count as changed, while submitUpdate would send Ann. Each changed
     * field is locked again and its edit icon shown. A field that was unlocked but left unchanged
     * keeps its state unless nothing changed at all.
     */
    public void submitIfChanged()
    {
        if(!session.getCustomerName().equals(nameEditText.getText().toString()))
        {
            nameChanged = true;
            nameEditText.setEnabled(false);
            nameEditText.setTextColor(Color.parseColor("#bab7b8"));
            nameEditButton.setVisibility(View.VISIBLE);
        }
        if(!session.getMyRestaurantMail().equals(mailEditText.getText().toString()))
        {
            mailChanged = true;
            mailEditText.setEnabled(false);
            mailEditText.setTextColor(Color.parseColor("#bab7b8"));
            mailEditButton.setVisibility(View.VISIBLE);
        }
        if(!session.getMyRestaurantPhone().equals(phoneEditText.getText().toString()))
        {
            phoneChanged = true;
            phoneEditText.setEnabled(false);
            phoneEditText.setTextColor(Color.parseColor("#bab7b8"));
            phoneEditButton.setVisibility(View.VISIBLE);
        }


        // With no differences no request is made: all fields are locked, the submit button is
        // hidden and every edit icon comes back.
        if(!nameChanged&&!mailChanged&&!phoneChanged)
        {
            Toast.makeText(getApplicationContext(),"No values changed",Toast.LENGTH_SHORT).show();
            nameEditText.setEnabled(false);
            mailEditText.setEnabled(false);
            phoneEditText.setEnabled(false);
            submitButton.setVisibility(View.GONE);
            nameEditButton.setVisibility(View.VISIBLE);
            mailEditButton.setVisibility(View.VISIBLE);
            phoneEditButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // The request is asynchronous, so the flags and colours below are reset before the
            // server answers.
            submitUpdate();
            submitButton.setVisibility(View.GONE);

        }
        // Clearing the flags here keeps the next submit from seeing this one's changes; all three
        // fields get the read-only colour whatever the outcome.
        nameChanged=false;
        mailChanged=false;
        phoneChanged=false;
        nameEditText.setTextColor(Color.parseColor("#bab7b8"));
        mailEditText.setTextColor(Color.parseColor("#bab7b8"));
        phoneEditText.setTextColor(Color.parseColor("#bab7b8"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
