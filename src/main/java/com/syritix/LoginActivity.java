/*
 * Signs the user in against the server and hands over to HomeActivity. onCreate checks the stored
 * session first and skips the form when one exists. Otherwise a tap on the button calls login,
 * whose listener runs on the main thread. A status "1" reply stores name, email, image, ID and
 * currency in the session and opens the home screen. Any other status, an unreadable reply or a
 * network error shows an error toast and leaves the form for another try.
 */
package com.syritix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Util.AppController;
import com.syritix.app.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The launcher. A signed-in session goes straight on to HomeActivity. Otherwise it asks for user
 * name and password and posts them; status "1" stores the user in the session and opens
 * HomeActivity, any other status shows the server's message.
 */
public class LoginActivity extends AppCompatActivity {
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText et_username, et_password;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        // Checked before setContentView, so a signed-in user never sees the login layout. The
        // return keeps the view lookups below from running on an activity with no content.
        if (session.isLoggedIn()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        et_username = (EditText) findViewById(R.id.login_username);
        et_password = (EditText) findViewById(R.id.login_password);
        Button btn_login = (Button) findViewById(R.id.login_button);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user name is trimmed, but the password is sent exactly as typed, so its
                // spaces count.
                login(et_username.getText().toString().trim(), et_password.getText().toString());
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes this activity from the back stack, so Back from HomeActivity does not
        // return to the form.
        finish();
    }

    public void login(final String username, final String password) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                JSONObject user = obj.getJSONObject("resource");
                                // The arguments go in the order display_name, email, image, ID,
                                // currency. Any missing key makes getString throw before the call,
                                // so the session is not written and the catch shows the error.
                                session.createLoginSession(user.getString("display_name"), user.getString("email"),
                                        user.getString("image"), user.getString("ID"), user.getString("currency"));
                                openHome();
                            } else {
                                // The server's message text is shown as is for any status other
                                // than "1".
                                Toasty.error(LoginActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(LoginActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "Error: " + error.getMessage());
                        Toasty.error(LoginActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "user-login");
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest, this);
    }
}
