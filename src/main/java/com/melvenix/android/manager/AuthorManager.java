package com.melvenix.android.manager;

import com.melvenix.android.domain.AtPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The file search's authors: those met in earlier results, which the author filter offers, and
 * the one chosen to search by (the key author; "" for anyone).
 */
public class AuthorManager {

    /** Told when the key author changes. */
    public interface Listener {
        void onKeyAuthorChanged();
    }

    private static final AuthorManager instance = new AuthorManager();

    private final List<AtPersonInfo> authorInfos = new ArrayList<AtPersonInfo>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private String keyAuthor = "";
    /** The contact search's chosen label, "" for none. */
    private String labelName = "";

    public static AuthorManager getInstance() {
        return instance;
    }

    public synchronized List<AtPersonInfo> getAuthorInfos() {
        return authorInfos;
    }

    /** Remembers the author, once. */
    public synchronized void addAuthor(AtPersonInfo author) {
        for (AtPersonInfo known : authorInfos) {
            if (known.id.equals(author.id)) {
                return;
            }
        }
        authorInfos.add(author);
    }

    public String getKeyAuthor() {
        return keyAuthor;
    }

    public void setKeyAuthor(String keyAuthor) {
        this.keyAuthor = keyAuthor == null ? "" : keyAuthor;
    }

    /** Searches by the author from now on and tells the listeners. */
    public void chooseKeyAuthor(String authorId) {
        setKeyAuthor(authorId);
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onKeyAuthorChanged();
        }
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName == null ? "" : labelName;
    }
}
