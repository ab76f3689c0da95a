/*
 * Requests the file type list from a fixed path with no parameters. Each Bean in the reply holds
 * an id, a typeName and a list of strings named extendsList.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class FileTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "resource/v2/properties/getFileTypeList";
    }

    public final static class Bean implements Serializable {

        /**
         * May be null or empty in a reply; the getter returns the stored list rather than a copy.
         */
        public List<String> extendsList;

        public String id;

        public String typeName;

        public List<String> getExtendsList() {
            return extendsList;
        }

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setExtendsList(List<String> extendsList) {
            this.extendsList = extendsList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
