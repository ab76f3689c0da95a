/*
 * Deletes a video by appending its id to the path, so setId must be called before getApi. The
 * reply body is not read.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

public class DeleteVideoApi implements IRequestApi {
    public String id;
    
    public DeleteVideoApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "app/teacher/v1/video/del/"+id;
    }


    public final static class Bean {

    }
}
