/*
 * Requests the feedback types with no parameters; each reply item is a Bean pairing a type id with
 * its display name, which is FeedBackTipApi's shape plus the id.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

/**
 * 资源反馈类型
 */
public class FeedBackTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/suggestion/types";
    }

    public static final class Bean {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
