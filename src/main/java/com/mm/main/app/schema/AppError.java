/*
 * Carries an error report as a plain bean with get and set pairs: app code, exception, message,
 * stack, login attempt count, username and a mobile flag.
 */
package com.mm.main.app.schema;

public class AppError {
    //AppCode
    String AppCode;

    //Exception
    String Exception;

    //Message
    String Message;

    //Stack
    String Stack;

    //Login attempts
    int LoginAttempts;

    //Username
    String Username;

    //Mobile
    boolean IsMobile;

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getException() {
        return Exception;
    }

    public void setException(String exception) {
        Exception = exception;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStack() {
        return Stack;
    }

    public void setStack(String stack) {
        Stack = stack;
    }

    public int getLoginAttempts() {
        return LoginAttempts;
    }

    public void setLoginAttempts(int loginAttempts) {
        LoginAttempts = loginAttempts;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    /**
     * The accessor pair isMobile/setMobile reads and writes IsMobile. A new instance reports false
     * here and 0 login attempts.
     */
    public boolean isMobile() {
        return IsMobile;
    }

    public void setMobile(boolean mobile) {
        IsMobile = mobile;
    }
}
