package com.solverex.seller.activity.login;

/**
 * Opened when a screen needs a logged-in user. No sign-up request exists, so it shows the login
 * form; once logged in it returns RESULT_OK to the screen that opened it instead of opening the
 * main screen.
 */
public class RegisterActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        // Backing out instead leaves the caller with Android's default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
