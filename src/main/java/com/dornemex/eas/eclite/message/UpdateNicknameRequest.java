package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets the nickname the signed-in user gives another person (by id); an empty one clears it.
 */
public class UpdateNicknameRequest extends Request {

    private String id;
    private String nickname;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("id", id).p("nickname", nickname).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "person/nickname");
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
