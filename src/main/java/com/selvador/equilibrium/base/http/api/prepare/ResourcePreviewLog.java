/*
 * Sends a file preview log entry as a JSON body to a fixed path, carrying fileId, id, origin and
 * startTime set through chained setters. origin starts as "android" and is sent that way unless
 * setOrigin replaces it. Bean describes a reply that holds an id and a numeric startTime.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.io.Serializable;

/**
 * 记录资源预览日志
 */
public class ResourcePreviewLog extends RequestServer implements IRequestApi {

    public String fileId;

    public String id;

    /**
     * Preset on every new instance; setOrigin overwrites it, including with null.
     */
    public String origin = "android";

    public String startTime;

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ResourcePreviewLog setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public ResourcePreviewLog setId(String id) {
        this.id = id;
        return this;
    }

    public ResourcePreviewLog setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public ResourcePreviewLog setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    @Override
    public String getApi() {
        return "resource/v2/logs/saveAndUpdateFileLogs";
    }

    public final static class Bean implements Serializable{

        public String id;

        /**
         * The reply's startTime is a long while the request's startTime is a string, so a value
         * read here must be converted, for example with String.valueOf, before it is passed back
         * to setStartTime.
         */
        public long startTime;

        public String getId() {
            return id;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
