package com.evberio.clm.ui.note;

/**
 * Supplied by the player that hosts the note list: where the user is when a note is written.
 */
public interface NoteListener {

    /**
     * @return the id of the chapter (item) being played
     */
    long getNoteItemId();

    /**
     * @return the current play position
     */
    int getNotePlayTime();
}
