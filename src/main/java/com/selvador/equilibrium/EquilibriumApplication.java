/*
 * Application entry class whose onCreate only calls BaseApplication's onCreate.
 */
package com.selvador.equilibrium;

import com.selvador.equilibrium.base.application.BaseApplication;

public class EquilibriumApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }


}
