// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here).
package com.facebook.login;

public class LoginResult {
}
