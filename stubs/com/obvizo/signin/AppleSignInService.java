// Stand-in for Sign in with Apple (Apple's sign-in service at appleid.apple.com), an outside sign-in service
// that can't be reached here. It refuses every sign-in with a message.
package com.obvizo.signin;

import android.app.Activity;

public class AppleSignInService {

    public interface Callback {
        void onSignedIn(String identityToken);

        void onFailure(String message);
    }

    public static void signIn(Activity activity, Callback callback) {
        callback.onFailure("Sign in with Apple is not available");
    }
}
