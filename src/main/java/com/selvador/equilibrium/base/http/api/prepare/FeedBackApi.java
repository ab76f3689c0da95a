/*
 * Sends one feedback entry as a JSON body to a fixed path. Chainable setters fill the text fields,
 * and addAttachment appends file name and path pairs to a list that starts out empty. No field is
 * @HttpIgnore, so every public field, including the attachments list, goes into the body.
 */
package com.selvador.equilibrium.base.http.api.prepare;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.util.ArrayList;
import java.util.List;

public class FeedBackApi extends RequestServer implements IRequestApi {

    public String bookPeriod;

    public String bookPeriodName;

    public String fileId;

    public String fileName;

    /**
     * Preset to android so callers need not set it; setOrigin replaces it, and passing null clears
     * it.
     */
    public String origin = "android";

    public String suggestType;

    public String suggestTypeName;

    public String text;

    /**
     * Created empty when the object is built, so addAttachment can append without a null check; an
     * entry with no attachments sends an empty list.
     */
    public List<Attachment> attachments = new ArrayList<>();

    @Override
    public String getApi() {
        return "resource/v2/suggestion";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public FeedBackApi setBookPeriod(String bookPeriod) {
        this.bookPeriod = bookPeriod;
        return this;
    }

    public FeedBackApi setBookPeriodName(String bookPeriodName) {
        this.bookPeriodName = bookPeriodName;
        return this;
    }

    public FeedBackApi setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public FeedBackApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public FeedBackApi setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public FeedBackApi setSuggestType(String suggestType) {
        this.suggestType = suggestType;
        return this;
    }

    public FeedBackApi setSuggestTypeName(String suggestTypeName) {
        this.suggestTypeName = suggestTypeName;
        return this;
    }

    public FeedBackApi setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Appends a new entry on each call with no duplicate check, so adding the same file twice
     * sends it twice; entries keep the order of the calls.
     */
    public FeedBackApi addAttachment(String fileName, String filePath) {
        Attachment attachment = new Attachment();
        attachment.setFileName(fileName);
        attachment.setFilePath(filePath);
        attachments.add(attachment);
        return this;
    }

    /**
     * One attachment as it appears inside the body: only a file name and a file path.
     */
    public final static class Attachment {

        public String fileName;

        public String filePath;

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
