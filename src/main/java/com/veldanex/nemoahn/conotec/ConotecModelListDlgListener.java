/*
 * Each pick dialog calls one of these methods and then dismisses itself.
 */
package com.veldanex.nemoahn.conotec;

/**
 * Callback of the Conotec pick dialogs: the picked values (which slots are filled depends on the
 * dialog), or a cancel.
 */
public interface ConotecModelListDlgListener {
    void userSelectedValue(String[] value);

    void userCanceled();
}
