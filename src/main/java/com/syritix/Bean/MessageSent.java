package com.syritix.Bean;

/**
 * An element of the sent-message list (getMessageSent); no screen reads its fields yet.
 */
public class MessageSent {
}
