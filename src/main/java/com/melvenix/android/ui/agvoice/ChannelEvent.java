/*
 * Parses a channel message into a typed event. The account string's prefix selects the kind:
 * person_ accounts carry a PersonMessage with a person's status, and meeting_ accounts carry a
 * MeetingMessage with the meeting's speaking mode, each read from JSON with Gson. Both nested
 * classes can also build and serialize messages, and their parsers always return a message,
 * falling back to a default.
 */
package com.melvenix.android.ui.agvoice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelEvent {
    public static final String PERSON_ = "person_";
    public static final String MEETING_ = "meeting_";
    public static final int TYPE_PERSON = 0;
    public static final int TYPE_MEETING = 1;
    private String mMsgAccount;
    private String mSendByAccount;
    private int mMsgType;//0-person;1-meeting
    private PersonMessage mPersonMessage;
    private MeetingMessage mMeetingMessage;
    /**
     * Example: "person_abc" gives type TYPE_PERSON, msg account "abc" and the sender from the
     * parsed JSON. A meeting_ account keeps mMsgAccount null. A null account or any other prefix
     * leaves the type at 0, the same value as TYPE_PERSON, with both messages and both accounts
     * null.
     */
    public ChannelEvent(String msgAccount,String jsonMessage){
        if(msgAccount!=null&&msgAccount.startsWith(PERSON_)){
            mMsgType = TYPE_PERSON;
            mPersonMessage = PersonMessage.parseJson(jsonMessage);
            mMsgAccount = msgAccount.substring(PERSON_.length());
            // parseJson always returns a message, so this read has an object to call even for bad
            // JSON.
            mSendByAccount = mPersonMessage.getSendAccount();
        }else if(msgAccount!=null&&msgAccount.startsWith(MEETING_)){
            mMsgType = TYPE_MEETING;
            mMeetingMessage = MeetingMessage.parseJson(jsonMessage);
            mSendByAccount = mMeetingMessage.getSendAccount();
        }
    }
    public String getSendByAccount(){
        return mSendByAccount;
    }
    public String getMsgAccount(){
        return mMsgAccount;
    }
    public int getType(){
        return mMsgType;
    }
    public PersonMessage getPersonMessage(){
        return mPersonMessage;
    }
    public MeetingMessage getMeetingMessage(){
        return mMeetingMessage;
    }
    public static final String CHANNEL_EVENT_DEL_TYPE = "del";
    public static final String CHANNEL_EVENT_UPDATE_TYPE = "update";
    public static class PersonMessage{
        public static final int PERSON_SPEAK_STATUS = 0;
        public static final int PERSON_MUTE_STATUS = 1;
        public static final int PERSON_HANDUP_STATUS = 2;
        public static final int PERSON_CANCEL_HANDUP_STATUS = 3;
        @Expose
        @SerializedName("personStatus")
        private int personStatus;
        @Expose
        @SerializedName("sendBy")
        private String sendBy;
        public PersonMessage(String sendBy,int status){
            this.sendBy = sendBy;
            this.personStatus = status;
        }
        public int getPersonStatus(){
            return personStatus;
        }
        public String getSendAccount(){
            return sendBy;
        }
        public String toJson(){
            Gson gson = new Gson();
            String msg = gson.toJson(this);
            return msg;
        }
        /**
         * Invalid JSON is logged and, like null or empty input, yields a message with a null
         * sender and PERSON_MUTE_STATUS.
         */
        public static PersonMessage parseJson(String json){
            PersonMessage msg = null;
            try{
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = gsonBuilder.create();
                msg = gson.fromJson(json, PersonMessage.class);
            }catch(Exception e){
                e.printStackTrace();
            }
            if(msg == null){
                msg = new PersonMessage(null,PersonMessage.PERSON_MUTE_STATUS);
            }
            return msg;
        }
    }
    public static class MeetingMessage{
        public static final int FREE_SPEAK_TYPE = 0;
        public static final int MUTE_ALL_TYPE = 1;
        public static final int HOST_SPEAK_TYPE = 2;
        @Expose
        @SerializedName("meetingType")
        private int meetingType;
        @Expose
        @SerializedName("sendBy")
        private String sendBy;
        public MeetingMessage(String sendBy,int meetingType){
            this.sendBy = sendBy;
            this.meetingType = meetingType;
        }
        public int getMeetingType(){
            return meetingType;
        }
        public String getSendAccount(){
            return sendBy;
        }
        public String toJson(){
            Gson gson = new Gson();
            String msg = gson.toJson(this);
            return msg;
        }
        /**
         * Falls back to a null sender with HOST_SPEAK_TYPE both when parsing throws and when it
         * yields null, for example on null or empty input.
         */
        public static MeetingMessage parseJson(String json){
            MeetingMessage msg = null;
            try{
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = gsonBuilder.create();
                msg = gson.fromJson(json, MeetingMessage.class);
            }catch(Exception e){
                msg = new MeetingMessage(null,HOST_SPEAK_TYPE);
                e.printStackTrace();
            }
            if(msg == null){
                msg = new MeetingMessage(null,HOST_SPEAK_TYPE);
            }
            return msg;
        }
    }

}
