package com.syritix.Bean;

/**
 * A row chosen in a list: its position and the id of the item it shows.
 */
public class MsgSelected {
    public int position;
    public String id;
}
