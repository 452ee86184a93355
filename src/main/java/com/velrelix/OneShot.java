/*
 * Contract: set the listener, start with credentials, then destroy when done.
 */
package com.velrelix;

public interface OneShot {

    void setOneShotListener(LSDUDPHelper.OneShotListener oneShotListener);

    void startConnect(String account, String pwd);

    void destroy();
}
