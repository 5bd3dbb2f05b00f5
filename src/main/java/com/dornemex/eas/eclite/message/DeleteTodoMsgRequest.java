package com.dornemex.eas.eclite.message;

/** Deletes the to-do message of the group (of the public account publicId, if any). */
public class DeleteTodoMsgRequest extends DeleteMsgRequest {

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "todo/delete");
    }
}
