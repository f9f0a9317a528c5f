/*
 * Callbacks to open message details from a Bundle and delete a Message by id at a list position.
 */
package com.obvanix.app.account.listener;

import android.os.Bundle;

import com.obvanix.app.account.bean.Message;

public interface OnFragmentInteractionListener {

    public void intoMessageInfo(Bundle bundle );

    public void deleteMessageListener(String id, Message messageInfo, int position );

}
