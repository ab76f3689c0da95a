/*
 * Requests the feedback page tips with no parameters and parses each reply item into a Bean
 * holding only the tip text in name.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 资源反馈页的提示语
 */
public class FeedBackTipApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/suggestion/tips";
    }

    public static final class Bean {
        public String name;

        public String getName() {
            return name;
        }
    }
}
