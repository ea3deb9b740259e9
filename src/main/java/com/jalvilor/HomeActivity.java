/*
 * Signs the member in at launch. The stored mobile and password are used when both are present;
 * otherwise the login form is shown. On success the credentials are saved, the form is hidden, and
 * the balance and bottom navigation appear with the Home tab. Login results are read from the
 * static ResponseString, not from the callback argument. The signedIn flag keeps onResume from
 * fetching the balance before a login has succeeded.
 */
package com.jalvilor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.LoginLib;
import com.norvalia.customView.IBubbleNavigation;
import com.norvalia.customView.listener.BubbleNavigationChangeListener;
import com.jalvilor.Fragment.HomeFragment;
import com.jalvilor.Fragment.ProfileFragment;

/**
 * The start: signs the member in with the stored credentials, or with the form when none are stored, then shows
 * the Home and Profile tabs under the balance.
 */
public class HomeActivity extends BaseActivity implements BubbleNavigationChangeListener {

    SessionManage session;
    EditText etMobile, etPassword;
    /**
     * Becomes true only in showHome, after a successful login; onResume checks it before
     * refreshing the balance.
     */
    boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        session = new SessionManage(this);
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        // The button always sends the form's current text. Trimming happens only when the values
        // are saved.
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn(etMobile.getText().toString(), etPassword.getText().toString()));
        // Auto sign-in needs both a stored user name and a stored password. If either is empty,
        // the form is shown instead.
        if (!session.getUserName().isEmpty() && !session.getPassword().isEmpty()) {
            signIn(session.getUserName(), session.getPassword());
        } else {
            findViewById(R.id.ll_login).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success means STCODE "0" in ResponseString. The credentials are saved trimmed, and only
     * after success, so a failed attempt never overwrites the stored ones.
     */
    void signIn(String mobile, String password) {
        LoginLib.doLogin(this, mobile, password, result -> {
            if ("0".equals(ResponseString.getStcode())) {
                session.setUserName(mobile.trim());
                session.setPassword(password.trim());
                showHome();
            } else {
                // A failed stored-credential login also ends here, so the form appears with the
                // server's message.
                findViewById(R.id.ll_login).setVisibility(View.VISIBLE);
                toastValidationMessage(this, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
            }
        });
    }

    void showHome() {
        signedIn = true;
        findViewById(R.id.ll_login).setVisibility(View.GONE);
        findViewById(R.id.ll_home).setVisibility(View.VISIBLE);
        // homebal is a field from the base class; it is pointed at the balance view so later
        // balance refreshes can update that view.
        homebal = findViewById(R.id.tv_balance);
        homebal.setText("₹\t" + ResponseString.getBal());
        ((IBubbleNavigation) findViewById(R.id.bottom_navigation)).setNavigationChangeListener(this);
        // Opens the Home tab directly, the same way a tap on the first navigation item would.
        onNavigationChanged(null, 0);
    }

    @Override
    public void onNavigationChanged(View view, int position) {
        // Each switch builds a new fragment, so the replaced tab's state is not kept.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, position == 0 ? new HomeFragment() : new ProfileFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (signedIn) fetchNewBalance(this);
    }
}
