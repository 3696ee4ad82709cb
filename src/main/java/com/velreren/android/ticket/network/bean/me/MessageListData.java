/*
 * Wraps a page of messages two levels deep: the outer data field is a DataBeanX, whose own data
 * field is the list of DataBean messages, next to hasNext.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class MessageListData extends TkBaseData {
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        public List<DataBean> data;
        public boolean hasNext;

        public List<DataBean> getData() {
            return data;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public static class DataBean implements Serializable {
            public String content;
            public String title;
            /**
             * Read state is an int rather than a boolean; setIsRead lets a caller change it on the
             * held entry after loading.
             */
            public int isRead;
            public String timeDesc;
            public String link;
            public int size;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public int getIsRead() {
                return isRead;
            }

            public String getTimeDesc() {
                return timeDesc;
            }

            public String getLink() {
                return link;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            /**
             * Returns the stored size field rather than measuring anything; the name lacks the get
             * prefix the other accessors use.
             */
            public int size() {
                return size;
            }
        }
    }
}
