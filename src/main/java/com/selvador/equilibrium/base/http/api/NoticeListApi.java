/*
 * Fetches one page of portal messages, filtered by a read value, and models the paged reply.
 * Callers set pageNum, pageSize and read through chained setters, and the path comes from getApi.
 * The reply Bean holds paging counters and a list of RecordsBean messages. The request counters
 * are ints, but the reply's pageNum, total and size are strings, so callers must parse them before
 * doing arithmetic such as checking for a further page.
 */
package com.selvador.equilibrium.base.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 推送列表
 */
public class NoticeListApi implements IRequestApi {
    /**
     * All three request fields default to 0 when their setters are not called.
     */
    public int pageNum;
    public int pageSize;
    /**
     * This filter value is passed through unchanged, with no checking or mapping of its values
     * here.
     */
    public int read;

    /**
     * Each setter returns this so calls can be chained, as in new
     * NoticeListApi().setPageNum(1).setPageSize(20).setRead(0).
     */
    public NoticeListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public NoticeListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public NoticeListApi setRead(int read) {
        this.read = read;
        return this;
    }

    @Override
    public String getApi() {
        return "access-message/message/v1/web/portal/page";
    }

    public static final class Bean {

        /**
         * These are strings, unlike the int request fields, so comparing them needs something like
         * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
         */
        public String pageNum;
        public String total;
        public String size;
        /**
         * Stays null unless it is filled, and getRecords returns the stored list itself rather
         * than a copy.
         */
        public List<RecordsBean> records;

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Represents one message with its id, title, outline, body, type, read flag and sender,
         * plus its creation and read times kept as raw strings.
         */
        public static class RecordsBean {

            public String id;
            public String messageTitle;
            public String outline;
            public int messageType;
            public String createTime;
            /**
             * This field shares its name with the request's read field, but it belongs to a single
             * message.
             */
            public int read;
            public String sendUser;
            public String readTime;
            public String messageBody;
            /**
             * The list holds boxed Integers, so elements can be null and unboxing a null element
             * throws NullPointerException.
             */
            public List<Integer> channelType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getOutline() {
                return outline;
            }

            public void setOutline(String outline) {
                this.outline = outline;
            }

            public int getMessageType() {
                return messageType;
            }

            public void setMessageType(int messageType) {
                this.messageType = messageType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public String getSendUser() {
                return sendUser;
            }

            public void setSendUser(String sendUser) {
                this.sendUser = sendUser;
            }

            public String getReadTime() {
                return readTime;
            }

            public void setReadTime(String readTime) {
                this.readTime = readTime;
            }

            public String getMessageBody() {
                return messageBody;
            }

            public void setMessageBody(String messageBody) {
                this.messageBody = messageBody;
            }

            public List<Integer> getChannelType() {
                return channelType;
            }

            public void setChannelType(List<Integer> channelType) {
                this.channelType = channelType;
            }
        }
    }
}
