package com.dornemex.eas.eclite.message;

/** The push notice that to-do messages were deleted: one item each. */
public class TodoDeleteNotice {

    /** One deleted to-do message. */
    public static class Item {

        private final String msgId;

        public Item(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return msgId;
        }
    }
}
